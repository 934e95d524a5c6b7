package com.lanbevo.ejb.utils;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
* Utility methods for the EJB classes and interfaces.
*/
public class EjbUtils {
    //
    // Baseins information about this class
    //
    public static final String CLASS_REVISION = "$Revision: 1.2 $";
    public static final String CLASS_ID = "$Id: EjbUtils.java,v 1.2 2001/09/13 14:05:58 devuser Exp $";
    public static final String CLASS_LAST_AUTHOR = "$Author: devuser $";

    /**
    * This method (static) obtains an instance of an EJB given its home interface and JNDI name.
    * It is defined as follows:
    *<center> Object obj= getEjbRemote(String jndiName, Class homeClass);</center>
    * It will 'lookup' the home at the JNDI name, narrow it to the home class,
    * and then call its create() method to return:
    * <center>Object remote= (EjbRemote interface) home.create();</center>
    * This is a wrapper for some common tasks needed to obtain an EJB Remote object.
    * The main task is to get the Home interface of the EJB, and then convert it from
    * the raw naming service handle to the actual code handle (using PortableRemoteObject.narrow()).
    * Since it does not know what the Home and Remote interfaces look like,
    * it has to rely on Reflection to find those methods and invoke them.
    * Its usage is as follows:
    *<center> Object remote= getEjbRemote("ejb/SomeBean", SomeBeanHome.class);</center>
    * @param jndiName - The JNDI name to lookup the home interface
    * @param homeClass - The class definition of the EJB's Home object.
    */
    static public Object getEjbRemote(String jndiName, Class homeClass) throws EJBException {
        // Failures from new InitialContext() are NamingExceptions too, so they are reported as
        // "Could not find" like a failed lookup.
        try {
            Context context= new InitialContext();
            // narrow converts the raw naming handle to homeClass, so the reflective lookup below
            // runs on the home stub's class.
            Object homeObject= PortableRemoteObject.narrow(context.lookup(jndiName), homeClass);
            // Try to find a default 'create()' method and invoke it.
            return homeObject.getClass().getMethod("create", null).invoke(homeObject, null);
        } catch (NamingException nException) {
            // This catch must stay before the general one, because Exception would also catch
            // NamingException.
            throw new EJBException("Could not find the EJB: " + jndiName + ". Detailed Error: " + nException.toString());
        } catch (Exception anything) {
            // Also catches reflection failures; an exception thrown inside create() arrives
            // wrapped in an InvocationTargetException.
            throw new EJBException("Could not create or get reference to EJB: " + jndiName + ". Detailed Error: " + anything.toString());
        }
    }
}
