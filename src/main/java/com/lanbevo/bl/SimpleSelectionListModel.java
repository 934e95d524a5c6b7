package com.lanbevo.bl;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * This class is a simple implementation of the ListModel interface for a Simple Selection instance.  
 *
 */
public class SimpleSelectionListModel extends AbstractListModel {
    
    /**  The object list */
    List simpleSelectionList = null;
    
    /**
     * No listener is notified here, so code that swaps the list must make attached views refresh
     * itself.
     */
    public void setSimpleSelectionList(List simpleSelectionList) {
        this.simpleSelectionList = simpleSelectionList;
    }
    
    public Object getElementAt(int index) {
        return simpleSelectionList.get(index);
    }
    
    /**
     * Size comes straight from the current list, so it follows any later change made to that list.
     */
    public int getSize() {
        return simpleSelectionList.size();
    }
    
    public SimpleSelectionListModel(List simpleSelectionList) {
		
        setSimpleSelectionList(simpleSelectionList);
    }    
}
