/*
 * Declares the three scripting variables that the name/id list iterator exposes inside its body,
 * named by the nameRef, idRef and selectedRef attributes.
 */
package com.lanbevo.jsp.taglibs;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * The TagExtraInfo class associated with the
 * NameIdListIteratorTag tag.
 *
 **/

public class NameIdListIteratorTagExtraInfo extends TagExtraInfo {

  public VariableInfo[] getVariableInfo(TagData data) {
    // Missing names get the same defaults as the tag's getters (name, id, isSelected), so these
    // declarations match the page attributes the tag sets.
    if (data.getAttributeString("nameRef") == null) {
      data.setAttribute("nameRef", "name");
    }
    if (data.getAttributeString("idRef") == null) {
      data.setAttribute("idRef", "id");
    }
    if (data.getAttribute("selectedRef") == null) {
      data.setAttribute("selectedRef", "isSelected");
    }

    // The id variable is typed Long and the other two are typed String.
    return new VariableInfo[] {
      new VariableInfo(data.getAttributeString("nameRef"),
                       "java.lang.String",
                       true,
                       VariableInfo.NESTED),
      new VariableInfo(data.getAttributeString("idRef"),
                       "java.lang.Long",
                       true,
                       VariableInfo.NESTED),
      new VariableInfo(data.getAttributeString("selectedRef"),
                       "java.lang.String",
                       true,
                       VariableInfo.NESTED)
    };
  }
}
