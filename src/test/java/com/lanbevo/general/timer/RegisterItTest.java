package com.lanbevo.general.timer;

import static org.junit.Assert.assertTrue;

import java.rmi.registry.LocateRegistry;
import java.util.Hashtable;

import javax.naming.InitialContext;

import org.junit.Test;

public class RegisterItTest {

  @Test
  public void helloServerIsBoundAndAnswersThroughOrionSettings() throws Exception {
    // connectToOrionRmi must find a registry on this fixed port; the stub factory turns ormi: into
    // rmi:.
    LocateRegistry.createRegistry(23792);

    RegisterIt.connectToOrionRmi(new HelloServer());

    Hashtable env = new Hashtable();
    env.put(InitialContext.INITIAL_CONTEXT_FACTORY, "com.evermind.server.rmi.RMIInitialContextFactory");
    env.put(InitialContext.PROVIDER_URL, "ormi://localhost:23792");
    HelloInterface hello = (HelloInterface) new InitialContext(env).lookup("/HelloServer");
    // The server's answer must begin with "Hello World 2, ".
    assertTrue(hello.sayHello().startsWith("Hello World 2, "));
  }
}
