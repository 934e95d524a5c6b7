package com.lanbevo.jsp.taglibs;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Runs the body once per list element. The element is exposed under variableName, which defaults
 * to "listObject".
 */
public class ListIteratorTag extends BodyTagSupport {
	// private variables
	private List list;
	private Iterator iterator;
	private StringBuffer output;
	
	private String variableName;
	
	public List getList(){
		return this.list;
	}
    
	public String getVariableName(){
		System.out.println("getVariableName: " + variableName);
		// This default must match ListIteratorTagExtraInfo, or the scripting variable reads a
		// different attribute.
		if(variableName == null)
			variableName = "listObject";
		return variableName;
	}
	
	public void setList(List list){
		this.list = list;
	}
	
	public void setVariableName(String variableName){
		System.out.println("Setting variableName: " + variableName);
		this.variableName = variableName;
	}
	
	/**
	 *	This method is called by the server when this tag is encountered.
	 *	Use it to set variables with help of setLoopVariables.
	 */  
	public int doStartTag() throws JspTagException{
		// A null or empty list skips the body, and iterator and output are not reset.
		if((list != null) && (list.size() > 0)){
			iterator = list.iterator();
			output = new StringBuffer();
			setLoopVariables();
			return EVAL_BODY_BUFFERED;
		}
		else
			return SKIP_BODY;
	}
	
	
	/**
	 *	This method is called by the server after doStartTag and the optional
	 *	body of this tag is processed. If body is processed and iterator has
	 *	more elements, latter will be rerolled and its new element set by 
	 *	setLoopVariables again.
	 */  
	public int doAfterBody() throws JspTagException{
		if(bodyContent != null){
			output.append(bodyContent.getString());
			try{
				bodyContent.clear();
			}
			catch (IOException ioExcept){
				throw new JspTagException(
							"Could not output tag body contents. " +
							"Nested error: " + ioExcept.getMessage() );
			}
		}
		
		// The iterator exists here because the body only runs after doStartTag set it.
		if(iterator.hasNext()){
			setLoopVariables();
			return EVAL_BODY_BUFFERED; /* Reenter loop */
		}
		else{
			return SKIP_BODY;
		}
	}
	
	
	/**
	 *	This method is called by the server after the last iteration of the
	 *	body. Writes the collected output to the enclosing writer.
	 */  
	public int doEndTag() throws JspTagException {
		if (bodyContent != null){
			try {
				bodyContent.getEnclosingWriter().write(output.toString());
			}
			catch (IOException ioException){
				throw new JspTagException(
								"Could not write to output. Nested Error: " +
								ioException.getMessage());
			}
		}
		return EVAL_PAGE; // Continues processing the rest of the page.
	}
	
	
	/**
	 *	Loads latest value from the list into pageContext for JSP
	 */
	protected void setLoopVariables(){
		// Called only after a check or a non-empty list guarantees a next element.
		Object listObject = iterator.next();
		pageContext.setAttribute(this.getVariableName(), listObject);
	}
	
}
