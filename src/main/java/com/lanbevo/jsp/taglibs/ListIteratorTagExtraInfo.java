package com.lanbevo.jsp.taglibs;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class ListIteratorTagExtraInfo extends TagExtraInfo {
	/**
	 *	Should return a scripting varinfo-object
	 */
	public VariableInfo[] getVariableInfo(TagData tagData){
		
		// When no variableName attribute is given, this defaults it to "listObject", the same
		// default that ListIteratorTag.getVariableName uses at run time. The declared variable
		// then exists only within the tag body.
		if(tagData.getAttributeString("variableName") == null){
			tagData.setAttribute("variableName", "listObject");
		}
		
		return new VariableInfo[]
			{
				new VariableInfo(	
					tagData.getAttributeString("variableName"), "java.lang.Object", true, VariableInfo.NESTED
				)
			};
    }
}
