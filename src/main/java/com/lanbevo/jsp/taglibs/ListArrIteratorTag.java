package com.lanbevo.jsp.taglibs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Walks several lists in step. Each pass exposes the next element of every list as
 * listArrElements, with null for exhausted lists, and the pass count from 0 as listIteratorPos.
 */
public class ListArrIteratorTag extends BodyTagSupport {
	public static final String CLASS_REVISION = "$Revision: 1.4 $";
	public static final String CLASS_ID = "$Id: ListArrIteratorTag.java,v 1.4 2001/11/08 12:34:06 devuser Exp $";
	public static final String CLASS_LAST_AUTHOR = "$Author: devuser $";
	
	// private variables
	private List[] listArr;
	private List listElements;
	private Iterator[] iteratorArr;
	private StringBuffer output;
	private int iteratorPos;
	
	
	public List[] getListArr(){
		return this.listArr;
	}
	
	public void setListArr(List[] listArr){
		this.listArr = listArr;
	}
	
	
	/**
	 *	This method is called by the server when this tag is encountered.
	 *	Use it to set variables with help of setLoopVariables.
	 *	@post Will not allow bodyContent if listArr is null or if no sublist
	 *	has any elements.
	 */  
	public int doStartTag() throws JspTagException{
		if(listArr == null)
			return SKIP_BODY;
		
		List list = null;
		boolean atLeastOneList = false;
		// Fresh iterators, buffer and position on each start, so a reused tag instance does not
		// continue an earlier run.
		this.iteratorArr = new Iterator[listArr.length];
		output = new StringBuffer();
		this.iteratorPos = 0;
		
		for(int count = 0; count < listArr.length; ++count){
			list = listArr[count];
			// Null or empty lists keep a null iterator and give null on every pass.
			if((list != null) && (list.size() > 0)){
				this.iteratorArr[count] = list.iterator();
				atLeastOneList = true;
			}
		}
		
		if(atLeastOneList){
			setLoopVariables();
			return EVAL_BODY_BUFFERED;
		}
		else{
			return SKIP_BODY;
		}
	}
	
	
	/**
	 *	This method is called by the server after doStartTag and the optional
	 *	body of this tag is processed. If body is processed and the first list
	 *	has more elements, latter will be rerolled and its new elements set by 
	 *	setLoopVariables again.
	 */
	public int doAfterBody() throws JspTagException{
		if(bodyContent != null){
			// Collects each pass and clears the buffer, so the output of earlier passes is not
			// repeated.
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
		
		// Only the first list sets the number of passes. Elements beyond it in longer lists are
		// never shown. A null or empty first list gives exactly one pass.
		if((iteratorArr[0] != null) && iteratorArr[0].hasNext()){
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
		// The collected output is written once, here.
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
	 *	Sets variables by taking the next element of every list, or null for
	 *	lists without further elements.
	 */
	protected void setLoopVariables(){
		listElements = new ArrayList();
		for(int count = 0; count < listArr.length; ++count){
			if((this.iteratorArr[count] != null) && (iteratorArr[count].hasNext()))
				listElements.add(this.iteratorArr[count].next());
			else
				listElements.add(null);
		}
		pageContext.setAttribute("listArrElements", listElements);
		pageContext.setAttribute("listIteratorPos", new Integer(this.iteratorPos));
		// Incremented after publishing, so the first pass sees 0.
		++this.iteratorPos;
	}
	
}
