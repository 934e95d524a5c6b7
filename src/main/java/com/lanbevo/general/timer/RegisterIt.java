/*
 * Starts a HelloServer and publishes it by name: main takes the JNDI path, which binds the object
 * at /HelloServer and then looks it up and calls it once as a round-trip check. The registry path
 * is a separate entry that main does not call.
 */
package com.lanbevo.general.timer;

import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.Hashtable;

import javax.naming.InitialContext;

public class RegisterIt {

  public static void main(String args[]) {
    try {
      // The constructor exports the object, so it can be bound right away.
      HelloServer obj = new HelloServer();
System.out.println("Object instantiated: " + obj);

      connectToOrionRmi(obj);

    } catch (Exception e) {
      System.out.println(e);
    }
  }

  public static void connectToSunRmi(HelloServer obj)
    throws Exception {
      LocateRegistry.createRegistry(1099);
      // rebind replaces any object already bound under this name instead of failing.
      Naming.rebind("//localhost:1099/HelloServer", obj);
      System.out.println("HelloServer bound in registry");
  }

  public static void connectToOrionRmi(HelloServer obj)
    throws Exception {

      Hashtable env = new Hashtable();
      env.put(InitialContext.INITIAL_CONTEXT_FACTORY, "com.evermind.server.rmi.RMIInitialContextFactory");
      // XXX Hardcoded
      env.put(InitialContext.PROVIDER_URL, "ormi://localhost:23792");
      // XXX Hardcoded
      env.put(InitialContext.SECURITY_PRINCIPAL, "admin");
      // XXX Hardcoded
      env.put(InitialContext.SECURITY_CREDENTIALS, "CHANGE_ME");

      InitialContext ctx = new InitialContext(env);
      ctx.rebind("/HelloServer", obj);
      System.out.println("HelloServer bound in registry");

      HelloInterface h = (HelloInterface) ctx.lookup("/HelloServer");
      System.out.println("\nMessage is: " + h.sayHello());
  }

  public static void connectToOrionCustom(HelloServer obj)
    throws Exception {
  }

}
