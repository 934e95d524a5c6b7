package com.lanbevo.ejb.utils;

import javax.ejb.EJBException;

/**
* This is a basic exception class to use for EJB applications, (used as a simple extension of EJBException).
* The message can be combined with the description of a nested exception,
* for example one from EJBException or RemoteException.
*/
public class EjbException extends EJBException {
    public static final String CLASS_REVISION = "$Revision: 1.1 $";
    public static final String CLASS_ID = "$Id: EjbException.java,v 1.1 2001/09/14 12:01:52 devuser Exp $";
    public static final String CLASS_LAST_AUTHOR = "$Author: devuser $";

    /**
     * The nested exception's toString() text is appended to the message and the exception itself
     * is not kept, so nestedExcept must not be null.
     */
    public EjbException(String errorMsg, Exception nestedExcept) {
        this(errorMsg + ". Nested Error: " + nestedExcept.toString());
    }
    public EjbException(String errorMsg) {
        super(errorMsg);
    }
}
