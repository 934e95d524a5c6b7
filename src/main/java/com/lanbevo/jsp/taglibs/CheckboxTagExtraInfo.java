/*
 * Declares the "ischecked" String scripting variable that CheckboxTag puts in the page context,
 * visible only within the tag's body.
 */
package com.lanbevo.jsp.taglibs;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class CheckboxTagExtraInfo extends TagExtraInfo {
	/**
	 *	Should return a scripting varinfo-object
	 */
	public VariableInfo[] getVariableInfo(TagData tagData){
      return new VariableInfo[]
			{
				new VariableInfo(
					"ischecked", "java.lang.String", true, VariableInfo.NESTED
				)
        };
    }
}
