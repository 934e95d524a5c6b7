package com.lanbevo.jsp.utils;

import java.sql.Timestamp;

/**
 * A data bean filled by JspUtils.createDataBean in the tests; it keeps its own HandlerErrors.
 **/

public class OrderBean implements HandlerErrorsContainer {

  private String         name;
  private Integer        quantity;
  private Timestamp      ordered
                       , delivered;
  private Boolean        gift;
  /**
   * Each bean starts with its own empty HandlerErrors, which setHandlerErrors can replace.
   */
  private HandlerErrors  handlerErrors     = new HandlerErrors();
  /**
   * Stays -1 until a position in the data list is set.
   */
  private int            origPosInDataList = -1;

  public void setName(String name) { this.name = name; }
  public void setQuantity(Integer quantity) { this.quantity = quantity; }
  public void setOrdered(Timestamp ordered) { this.ordered = ordered; }
  public void setDelivered(Timestamp delivered) { this.delivered = delivered; }
  public void setGift(Boolean gift) { this.gift = gift; }

  public int getOrigPosInDataList() { return origPosInDataList; }
  public void setOrigPosInDataList(int origPosInDataList) { this.origPosInDataList = origPosInDataList; }
  public HandlerErrors getHandlerErrors() { return handlerErrors; }
  public void setHandlerErrors(HandlerErrors handlerErrors) { this.handlerErrors = handlerErrors; }

  /**
   * Comma-separated fields in declaration order, with unset fields printed as null; the beans.jsp
   * expectations in TagLibraryTest compare against exactly this form.
   */
  public String toString() {
    return name + "," + quantity + "," + ordered + "," + delivered + "," + gift;
  }
}
