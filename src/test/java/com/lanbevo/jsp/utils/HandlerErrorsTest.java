/*
 * Checks both ways HandlerErrors are mapped onto beans: a HandlerErrors built with a position goes
 * to the bean at that position in the target list, and a container's errors go to the target at
 * its origPosInDataList.
 */
package com.lanbevo.jsp.utils;

import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HandlerErrorsTest {

  private OrderBean first = new OrderBean()
                  , second = new OrderBean();
  private List      targets = Arrays.asList(new Object[] {first, second});

  @Test
  public void handlerErrorsGoToTheContainerAtTheirOriginalPosition() {
    HandlerErrors secondsErrors = new HandlerErrors(1);

    HandlerErrors.mapHandlerErrors(targets, Arrays.asList(new Object[] {secondsErrors}));

    assertSame(secondsErrors, second.getHandlerErrors());
  }

  @Test
  public void containersHandTheirErrorsToTheTargetAtTheirOriginalPosition() {
    OrderBean source = new OrderBean();
    source.setOrigPosInDataList(0);

    HandlerErrors.mapHandlerErrorContainers(targets, Arrays.asList(new Object[] {source}));

    assertSame(source.getHandlerErrors(), first.getHandlerErrors());
  }
}
