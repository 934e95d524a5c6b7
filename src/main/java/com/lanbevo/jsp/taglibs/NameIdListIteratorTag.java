package com.lanbevo.jsp.taglibs;

import com.lanbevo.general.stateholder.NameIdPair;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * A tag that loops through a java.util.List with name/Id pairs in it
 *
 */
public class NameIdListIteratorTag extends BodyTagSupport {

    private List          list;
    private Iterator      iterator;
    private StringBuffer  output;
    private Long          selected;
    private String        nameRef
                        , idRef
                        , selectedRef;

    // Constructor
    public NameIdListIteratorTag() {
    }

    public List getList () { return list; }
    public Long getSelected() { return selected; }
    /**
     * When the attribute is not set, the getters fall back to "name", "id" and "isSelected". These
     * must stay equal to the defaults in NameIdListIteratorTagExtraInfo.
     */
    public String getNameRef() { 
      if (this.nameRef == null) {
        this.nameRef = "name";
      }
      return this.nameRef; 
    }
    public String getIdRef() { 
      if (this.idRef == null) {
        this.idRef = "id";
      }
      return this.idRef; 
    }
    public String getSelectedRef() { 
      if (this.selectedRef == null) {
        this.selectedRef = "isSelected";
      }
      return this.selectedRef; 
    }

    public void setList (List list) {
        this.list = list;
    }
    /**
     * select must not be null, because the comparison unboxes it. Any negative value, for example
     * -1, clears the selection.
     */
    public void setSelected (Long select) {
        //A negative value for the selected id signals that there should not be
        //a selected element at all
        if (select < 0) {
          this.selected = null;
        } else {
          this.selected = select;
        }
    }
    public void setNameRef (String nameRef) {
        this.nameRef = nameRef;
    }
    public void setIdRef (String idRef) {
        this.idRef = idRef;
    }
    public void setSelectedRef (String selectedRef) {
        this.selectedRef = selectedRef;
    }

    // This tag intercepts the evaluation of the body.

    public int doStartTag() throws JspTagException {
        // list must not be null. An empty list skips the body and exports no variables.
        if (list.size() > 0) {
            this.iterator = list.iterator();
            this.output   = new StringBuffer();

	    // The first element is exposed before the first body pass, so the body always sees the
	    // current element.
	    setLoopVariables();

	    // Evaluate body
            return EVAL_BODY_TAG;
        } else {
            // Skip body and loop
            return SKIP_BODY;
        }
    }

    /**
     * Each pass's body output is appended to output, and bodyContent is cleared so the next pass
     * does not repeat it.
     */
    public int doAfterBody() throws JspTagException {

        // Grab all of the results from the body and cache them away
        if (bodyContent != null) {
	    output.append(bodyContent.getString());
            try {
                // Get rid of body for next iteration
                bodyContent.clear();
                } catch (java.io.IOException ioExcept) {
                throw new JspTagException(
                "Could not output tag body contents. Nested error: "
                + ioExcept.getMessage());
                }
            }
        // The variables for the next element are set before the body runs again. Once the iterator
        // is exhausted the loop stops.
        if (iterator.hasNext()) {

	    setLoopVariables();

            // More elements to process, execute the body
            return EVAL_BODY_TAG;
        } else {
            // Done processing elements, no need to loop
            return SKIP_BODY;
        }
    }

    public int doEndTag() throws JspTagException {
        // bodyContent is null when the body never ran, as with an empty list, and then nothing is
        // written.
        if (bodyContent != null) {
            try {
                JspWriter out = bodyContent.getEnclosingWriter();
                out.write(output.toString());
            } catch (java.io.IOException ioException) {
                throw new JspTagException(
                "Could not write to output. Nested Error: "
                 + ioException.getMessage());
            }
        }

        return EVAL_PAGE;
    }

    /**
     * This advances the iterator by one element. isSelected is set only when selected is non-null:
     * "SELECTED" for the matching id and a single space otherwise. Long.equals matches only when
     * getId() returns a Long of equal value.
     */
    protected void setLoopVariables () {
            NameIdPair nameIdPair = (NameIdPair)iterator.next();
            // Expose these in the page scope
            pageContext.setAttribute(getNameRef(), nameIdPair.getName());
            pageContext.setAttribute(getIdRef(), nameIdPair.getId());
            if (selected != null) {
              if (selected.equals(nameIdPair.getId())) { 
                pageContext.setAttribute(getSelectedRef(), new String("SELECTED"));
              } else {
                pageContext.setAttribute(getSelectedRef(), new String(" "));
              }
            }
    }
}
