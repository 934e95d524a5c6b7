package com.lanbevo.jsp.utils;

/**
 * Interface required by classes that use HandlerErrors
 * period. Having this field sometimes helps make
 * the connection between the contents from a list of 
 * databeans and a corresponding list of handlerErrors;
 **/

public interface HandlerErrorsContainer {

  /**
   * The index of this bean in the list it came from. HandlerErrors uses it to look up the matching
   * target container.
   */
  public int getOrigPosInDataList(); 

  public void setOrigPosInDataList(int origPosInDataList); 


  public HandlerErrors getHandlerErrors();

  /**
   * Receives the errors that HandlerErrors maps onto this bean.
   */
  public void setHandlerErrors(HandlerErrors handlerErrors);

}
