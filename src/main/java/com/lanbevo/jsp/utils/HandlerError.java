/*
 * Serializable pair of an error message and an optional Throwable, stored per property in
 * HandlerErrors.
 */
package com.lanbevo.jsp.utils;

import java.io.Serializable;

public class HandlerError implements Serializable {
  public final static String CLASS_REVISION = "$Revision: 1.2 $";
  public final static String CLASS_ID = "$Id: HandlerError.java,v 1.2 2001/10/03 07:41:33 devuser Exp $";
  public final static String CLASS_LAST_AUTHOR = "$Author: devuser $";

  private String     message;
  /**
   * Stays null when the one-argument constructor is used.
   */
  private Throwable  except;

  public String getMessage() {
    return this.message;
  }
  public Throwable getThrowable() {
    return this.except;
  }

  public void setMessage(String message) {
    this.message = message;
  }
  public void setThrowable(Throwable except) {
    this.except = except;
  }


  public HandlerError(String message) {
    super();
    this.message = message;
  }

  /**
   * Used when the message wraps a caught exception, such as an invalid value passed to a bean
   * setter.
   */
  public HandlerError(String message, Throwable except) {
    super();
    this.message = message;
    this.except = except;
  }
}
