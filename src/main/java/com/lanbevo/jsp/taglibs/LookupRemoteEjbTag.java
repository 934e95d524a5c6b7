/*
 * Looks up a session bean's home object through JNDI when the tag opens, creates a remote instance
 * from it and puts that instance in the page attribute remoteObject for the body to use. The
 * naming context is closed whatever the outcome, and doEndTag copies the buffered body to the
 * enclosing writer.
 */
package com.lanbevo.jsp.taglibs;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag used for looking up home interface and creating
 * remote ref to a Session Bean.
 **/
public class LookupRemoteEjbTag extends BodyTagSupport {

  private String contextName
               , className;

  public LookupRemoteEjbTag() {};
  
  public String getContextName() {
    return (contextName);
  }
  public void setContextName(String contextName) {
    this.contextName = contextName;
  }
  public String getClassName () {
      return( className );
  }
  public void setClassName (String className) {
      this.className = className;
  }

  public int doStartTag() throws JspTagException {
    Context context = null;
    try {
      context = new InitialContext();
      Object home = context.lookup(contextName);

      // The home interface name is className plus Home, so a className of com.example.Cart loads
      // com.example.CartHome.
      Class homeClass = Class.forName(className + "Home");

      // After narrowing, a public no-argument create() is looked up on the home's runtime class
      // and invoked reflectively.
      Object homeRef = javax.rmi.PortableRemoteObject.narrow(home, homeClass);
      //nastepna linia jest nieelegancka, ale chyba dziala poprawnie
      Object remoteInstance = homeRef.getClass().getMethod("create", null).invoke(homeRef, null);
      pageContext.setAttribute("remoteObject", remoteInstance);
      
    } catch(java.lang.Throwable throwable) {
      // Any failure, including Errors from class loading or reflection, becomes a JspTagException
      // that keeps only the cause's text.
      throw new JspTagException(
        "Error trying to access EJB. " +
        "Either unable to " +
        "a) create an initial context " +
        "OR " +
        "b) get home object " +
        "OR " +
	"c) get reference to remote instance. " +
        "Nested Exception: " +
        throwable.toString());
    } finally {
      // A failure while closing is ignored, so it cannot replace the result or the exception
      // above.
      try {
        if (context != null) {
          context.close();
        }
      } catch (javax.naming.NamingException namingException) {
        // ignore
      }
    }
    return(EVAL_BODY_BUFFERED);
  }

  public int doEndTag() throws JspTagException {
    // bodyContent stays null when the tag has no evaluated body, and then nothing is written.
    if (bodyContent != null) {
      try {
        bodyContent.getEnclosingWriter().write(bodyContent.getString());
      } catch (java.io.IOException ioException) {
        throw new JspTagException(
          "Could not write to output. Nested Error: " +
          ioException.getMessage());
      }
    }
    return(EVAL_PAGE);
  }
}
