/*
 * Looks up /HelloServer through a JNDI context built from fixed settings, calls sayHello once and
 * prints the reply; any failure is caught and printed to standard error.
 */
package com.lanbevo.general.timer;

import java.rmi.RMISecurityManager;
import java.util.Hashtable;

import javax.naming.InitialContext;

public class HelloClient {
  public HelloClient() {
  }

  public static void main(String args[]) {
    // Installs an RMI security manager only when none is set, so one already in place is kept.
    if (System.getSecurityManager() == null) {
      System.setSecurityManager(new RMISecurityManager());
    }

    try {
      Hashtable env = new Hashtable();
      env.put(InitialContext.INITIAL_CONTEXT_FACTORY, "com.evermind.server.rmi.RMIInitialContextFactory");
      // XXX Hardcoded
      env.put(InitialContext.PROVIDER_URL, "ormi://localhost:23792");
      // XXX Hardcoded
      env.put(InitialContext.SECURITY_PRINCIPAL, "admin");
      // XXX Hardcoded
      env.put(InitialContext.SECURITY_CREDENTIALS, "CHANGE_ME");

      InitialContext ctx = new InitialContext(env);

      HelloInterface h = (HelloInterface) ctx.lookup("/HelloServer");
      System.out.println("\nMessage is: " + h.sayHello());
    } catch (Exception e) {
      System.err.println("HelloClient exception: " + e);
    }
  }
}
