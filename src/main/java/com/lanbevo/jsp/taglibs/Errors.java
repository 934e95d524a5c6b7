/*
 * Writes the message of one handler error, picked by property, inside an em element with class
 * "error", HTML-escaped. The errors come from setHandlerErrors when set, otherwise from the
 * "errors" request attribute.
 */
package com.lanbevo.jsp.taglibs;

import com.lanbevo.jsp.utils.HandlerError;
import com.lanbevo.jsp.utils.HandlerErrors;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class Errors extends TagSupport{
	public static final String CLASS_REVISION = "$Revision: 1.3 $";
	public static final String CLASS_ID = "$Id: Errors.java,v 1.3 2001/10/03 07:42:48 devuser Exp $";
	public static final String CLASS_LAST_AUTHOR = "$Author: devuser $";
	
	public static final String	ERRORS_ATTRIB_NAME = "errors";
	
	// private variables
	private String message = null,
					property = null;
	private HandlerErrors handlerErrors = null;
	
	
	/**
	 * A missing or wrong-typed request attribute ends up in the catch, where it is logged to
	 * stderr. The tag then still writes an empty em element rather than failing the page.
	 */
	public final int doEndTag() throws JspTagException {
		HandlerError error = null;
		try{
			if(handlerErrors == null){
				error = 	((HandlerErrors) pageContext.getAttribute(
										Errors.ERRORS_ATTRIB_NAME,
										PageContext.REQUEST_SCOPE)).get(property);
			}
			else{
				error = handlerErrors.get(property);
			}
		}catch(Exception except){
			System.err.println(
						"Could not find the: " + Errors.ERRORS_ATTRIB_NAME +
						" attribute while trying to display errors. " +
						"Nested Error: " + except.toString());
		}
		
		if (error != null){
			message = error.getMessage();
		}
		else{
			message="";
		}
		
		try
		{
			(pageContext.getOut()).write("<em class=\"error\">" + escapeHtml(message) + "</em>");
		}
		catch (IOException ioException)
		{
			throw new JspTagException(
					"Could not write to output. Nested Error: " +
					ioException.toString());
		}
		catch(Exception e)
		{
			throw new JspTagException(
					"Error while trying to write a handler error. " +
					"Nested Error: " +
					e.toString());
		}
		
		// This clears the explicitly set errors so a reused handler falls back to the request
		// attribute on its next use.
		handlerErrors = null;
		return EVAL_PAGE; // Continues processing the rest of the page.
	}
	
	
	public final void setProperty(String property){
		this.property = property;
	}
	
	
	public final void setHandlerErrors(HandlerErrors handlerErrors){
		this.handlerErrors = handlerErrors;
	}
	
	
	/**
	 * This replaces the five HTML special characters, so "a<b" becomes "a&lt;b", and null becomes
	 * "".
	 */
	private static String escapeHtml(String text){
		if(text == null)
			return "";
		StringBuffer escaped = new StringBuffer(text.length());
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			switch(c){
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
