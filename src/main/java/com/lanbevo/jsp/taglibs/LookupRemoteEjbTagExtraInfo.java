/*
 * Tells the JSP translator that the lookup tag declares a scripting variable remoteObject of type
 * javax.ejb.EJBObject, visible only inside the tag body.
 */
package com.lanbevo.jsp.taglibs;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * The TagExtraInfo class associated with the
 * LookupRemoteEjbTag tag.
 **/

public class LookupRemoteEjbTagExtraInfo extends TagExtraInfo {

  public VariableInfo[] getVariableInfo(TagData data) {
    return new VariableInfo[] {
      new VariableInfo("remoteObject", "javax.ejb.EJBObject", true, VariableInfo.NESTED)
    };
  }
}
