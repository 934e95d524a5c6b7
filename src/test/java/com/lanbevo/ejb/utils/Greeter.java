package com.lanbevo.ejb.utils;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** The remote interface of a test EJB. */
public interface Greeter extends EJBObject {
    /**
     * RMI wants RemoteException declared on each remote method, or export fails.
     */
    String greet(String name) throws RemoteException;
}
