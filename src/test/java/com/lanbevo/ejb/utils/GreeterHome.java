package com.lanbevo.ejb.utils;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** The home interface of a test EJB. */
public interface GreeterHome extends EJBHome {
    /**
     * The proxy answers create with itself, the Greeter bean.
     */
    Greeter create() throws RemoteException, CreateException;
}
