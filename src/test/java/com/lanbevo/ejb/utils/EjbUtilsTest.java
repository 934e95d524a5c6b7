package com.lanbevo.ejb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.ejb.EJBException;
import javax.naming.Context;

import org.junit.BeforeClass;
import org.junit.Test;

public class EjbUtilsTest {

    // held here: a registry of this JVM keeps what is bound in it only weakly, until a client looks it up
    private static Remote home;

    /**
    * Starts an RMI registry on a free port with a GreeterHome bound as "Greeter";
    * the home's create() returns the bean itself, whose greet(name) answers "Hello " + name.
    * @return the port of the registry
    */
    public static int startGreeterRegistry() throws Exception {
        // Port 0 takes a free port; the socket is closed so the registry can bind it.
        int port;
        try (ServerSocket socket= new ServerSocket(0)) {
            port= socket.getLocalPort();
        }
        // One proxy is both home and bean: create returns the proxy itself; any other call answers
        // "Hello " plus its first argument.
        InvocationHandler bean= (proxy, method, args) -> method.getName().equals("create") ? proxy : "Hello " + args[0];
        home= (Remote) Proxy.newProxyInstance(GreeterHome.class.getClassLoader(),
                                                     new Class[] {GreeterHome.class, Greeter.class}, bean);
        Registry registry= LocateRegistry.createRegistry(port);
        // Export on port 0 takes an anonymous port; the registry binds the exported stub.
        registry.rebind("Greeter", UnicastRemoteObject.exportObject(home, 0));
        return port;
    }

    @BeforeClass
    public static void bindHome() throws Exception {
        int port= startGreeterRegistry();
        // EjbUtils' InitialContext picks up these system properties and looks names up in this
        // registry.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.rmi.registry.RegistryContextFactory");
        System.setProperty(Context.PROVIDER_URL, "rmi://localhost:" + port);
    }

    @Test
    public void remoteIsCreatedFromTheHomeFoundByJndiName() throws RemoteException {
        Greeter greeter= (Greeter) EjbUtils.getEjbRemote("Greeter", GreeterHome.class);

        assertEquals("Hello bob", greeter.greet("bob"));
    }

    @Test
    public void unknownNameIsReported() {
        try {
            EjbUtils.getEjbRemote("Nobody", GreeterHome.class);
            fail();
        } catch (EJBException expected) {
            // The message must begin with the name that was not found.
            assertTrue(expected.getMessage().startsWith("Could not find the EJB: Nobody"));
        }
    }
}
