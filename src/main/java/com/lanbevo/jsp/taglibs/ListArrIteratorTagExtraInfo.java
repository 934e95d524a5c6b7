/*
 * Declares the two nested scripting variables that ListArrIteratorTag sets on each pass: the
 * current element of every list and the zero-based row position.
 */
package com.lanbevo.jsp.taglibs;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class ListArrIteratorTagExtraInfo extends TagExtraInfo {
	/**
	 *	Should return a scripting varinfo-object
	 */
  public VariableInfo[] getVariableInfo(TagData tagData){
      return new VariableInfo[]
			{
				new VariableInfo(
					"listArrElements", "java.util.List", true, VariableInfo.NESTED
				),
				new VariableInfo(
					"listIteratorPos", "java.lang.Integer", true, VariableInfo.NESTED
				)
        };
    }
}
