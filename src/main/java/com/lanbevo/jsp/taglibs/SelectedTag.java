/*
 * Prints the word selected into the page when attributes s1 and s2 hold equal strings, and always
 * skips its body.
 */
package com.lanbevo.jsp.taglibs;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SelectedTag extends BodyTagSupport  {
 
  private String s1 = null
               , s2 = null;

  public void setS1(String val) {
    this.s1 = val;
  }

  public String getS1() {
    return(this.s1);
  }

  public void setS2(String val) {
    this.s2 = val;
  }

  public String getS2() {           
    return(this.s2);
  }

  public int doStartTag() throws JspTagException {
    try {
      // A null s1 never matches, even when s2 is also null.
      if (s1 != null && s1.equals(s2)) {
        pageContext.getOut().print("selected");
      }
    } catch (Exception ex) {
      System.err.println("IO Exception thrown in SelectedTag.dostartTag():");
      System.err.println(ex.toString());
    }
    return SKIP_BODY;
  }
}
