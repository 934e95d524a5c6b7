package com.lanbevo.jsp.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 *	This class represents a custom tag for use on a JSP page for generation of
 *	checkboxes, which is usually a pretty boring and clutter-narsty task.
 */

public class CheckboxTag extends BodyTagSupport {
	// private variables
	private Boolean value;
	
	
	/**
	 *	This method is needed a JSP-custom-tag-method
	 */
	public void setValue(Boolean value){
		this.value = value;
	}
	
	/**
	 *	This method is needed a JSP-custom-tag-method
	 */
	public Boolean getValue(){
		return value;
	}
	
	
	/**
	 *	This method is called by the server when this tag is encountered.
	 *	Sets the "ischecked" page attribute according to value.
	 */  
	public int doStartTag() throws JspTagException{
		// Null counts as unchecked. The page-scope attribute remains set after the tag ends.
		if(Boolean.TRUE.equals(this.value)){
			pageContext.setAttribute("ischecked","checked");
		}else{
			pageContext.setAttribute("ischecked","unchecked");
		}
		// The body is buffered here and written only in doEndTag.
		return EVAL_BODY_BUFFERED;
	}
	
	
	/**
	 *	This method is called by the server after doStartTag and the optional
	 *	body of this tag is processed. Writes the buffered body to the
	 *	enclosing writer.
	 */  
	public int doEndTag() throws JspTagException {
		// bodyContent is null when the tag has no body; nothing is written then.
		if (bodyContent != null){
			try {
				bodyContent.getEnclosingWriter().write(bodyContent.getString());
			}
			catch (IOException ioException){
				throw new JspTagException(
								"Could not write to output. Nested Error: " +
								ioException.getMessage());
			}
		}
		return EVAL_PAGE; // Continues processing the rest of the page.
	}
	
}
