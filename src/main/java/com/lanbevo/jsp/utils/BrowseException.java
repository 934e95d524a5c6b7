/*
 * Checked exception for failures while building data beans from a request.
 */
package com.lanbevo.jsp.utils;

public class BrowseException extends Exception {
  public final static String CLASS_REVISION = "$Revision: 1.6 $";
  public final static String CLASS_ID = "$Id: BrowseException.java,v 1.6 2001/09/19 10:42:39 devuser Exp $";
  public final static String CLASS_LAST_AUTHOR = "$Author: devuser $";

  /**
   * Folds the nested message into this one and prints the nested stack trace to standard output;
   * nestedExcept must not be null.
   */
  public BrowseException(String message, Exception nestedExcept) {
    this(message + ". Nested Error: " + nestedExcept.getMessage());
    System.out.println(message + ". Nested Error: ");
    nestedExcept.printStackTrace(System.out);
  }

  public BrowseException(String message) {
    super(message);
  }
}
