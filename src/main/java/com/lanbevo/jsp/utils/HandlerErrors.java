package com.lanbevo.jsp.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class for holding multiple handler errors
 **/

public class HandlerErrors implements Serializable {

  /**
   * This holds one HandlerError per property. Adding a second error under the same property
   * replaces the first.
   */
  HashMap  hashmap = new HashMap();

  // This field is used if the container is part of a data list of errors
  int origPosInDataList = -1;

  public void add(String property, HandlerError handlerError) {
    hashmap.put(property, handlerError);
  }

  public HandlerError get(String property) {
    return (HandlerError)hashmap.get(property);
  }

  public void clear() {
    hashmap.clear();
  }

  public int size() {
    return hashmap.size();
  }

  public boolean isEmpty() {
    return hashmap.isEmpty();
  }

  /**
   * -1 means the object is not tied to a position in a data list.
   */
  public int getOrigPosInDataList() {
    return origPosInDataList;
  }
  public void setOrigPosInDataList(int origPosInDataList) {
    this.origPosInDataList = origPosInDataList;
  }

  /**
   * Moves each source container's errors to the target container at the source's original
   * position. Every position must be a valid index into targetContainerList, since List.get throws
   * for anything else, including the default -1.
   */
  public static void mapHandlerErrorContainers(List targetContainerList, List sourceContainerList) {
    //1. Iterate through the list of source containers
    Iterator               sourceContainerIt = sourceContainerList.iterator();

    HandlerErrorsContainer sourceContainer   = null;
    HandlerErrorsContainer container         = null;

    while (sourceContainerIt.hasNext()) {
      sourceContainer  = (HandlerErrorsContainer)sourceContainerIt.next();
      container        = (HandlerErrorsContainer)targetContainerList.get(sourceContainer.getOrigPosInDataList());
      // A null slot in the target list is skipped and its errors are dropped.
      if (container != null) {
        //2. Hand the source container's HandlerErrors to the target container
        container.setHandlerErrors(sourceContainer.getHandlerErrors());
      }
    }
  }

  /**
   * Like mapHandlerErrorContainers, except that the source list holds HandlerErrors objects that
   * each carry their own position.
   */
  public static void mapHandlerErrors(List targetContainerList, List sourceHandlerErrorList) {
    //1. Iterate through the list of errors
    Iterator           sourceErrorIt    = sourceHandlerErrorList.iterator();

    HandlerErrors        handlerErrors  = null;
    HandlerErrorsContainer container    = null;

    while (sourceErrorIt.hasNext()) {
      handlerErrors    = (HandlerErrors)sourceErrorIt.next();
      container        = (HandlerErrorsContainer)targetContainerList.get(handlerErrors.getOrigPosInDataList());
      if (container != null) {
	//2. Map the HandlerErrors object to the container object, if available
        container.setHandlerErrors(handlerErrors);
      }
    }
  }

  public HandlerErrors() {
  }

  /**
   * The position is used by mapHandlerErrors to find the target container.
   */
  public HandlerErrors(int origPosInDataList) {
    this.origPosInDataList = origPosInDataList;
  }

}
