/*
 * Stand-in for the Orion application server's JNDI factory (com.evermind.server.rmi.RMIInitialContextFactory).
 * Orion can't be had: this hands on to the JDK's own RMI registry JNDI provider, with the
 * ormi://host:port provider URL turned into rmi://host:port. The credentials are not checked.
 * The JDK's rmiregistry stands in for Orion's naming service.
 */
package com.evermind.server.rmi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class RMIInitialContextFactory implements InitialContextFactory {

  public Context getInitialContext(Hashtable environment) throws NamingException {
    Hashtable env = new Hashtable(environment);
    // Hands lookups to the JDK RMI registry, unlike Orion's ormi server.
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.rmi.registry.RegistryContextFactory");
    String url = (String) env.get(Context.PROVIDER_URL);
    if (url != null && url.startsWith("ormi:")) {
      env.put(Context.PROVIDER_URL, "rmi:" + url.substring("ormi:".length()));
    }
    return new InitialContext(env);
  }
}
