/*
 * Passes the tag's buffered body through to the page only when the requesting user has the given
 * role. Otherwise the body is dropped.
 */
package com.lanbevo.jsp.taglibs;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IfUserInRole extends BodyTagSupport{
	private String role = null;
	
	
	public final int doEndTag() throws JspTagException {		
		// The role check runs only when bodyContent is non-null, so an absent body writes nothing
		// whatever the role.
		if (bodyContent != null && ((HttpServletRequest) pageContext.getRequest()).isUserInRole(role)){
			try {
				bodyContent.getEnclosingWriter().write(bodyContent.getString());
				// The body is only written if the user has the specified role
			}
			catch (IOException ioException){
				throw new JspTagException(
								"Could not write to output. Nested Error: " +
								ioException.getMessage());
			}
			catch (Exception e){
				throw new JspTagException(
								"Error while checking user's role membership. " +
								"Nested Error: " +
								e.getMessage());
			}
		}
		
		return EVAL_PAGE; // Continues processing the rest of the page.
	}
	
	public final void setRole(String role){
		this.role = role;
	}
}
