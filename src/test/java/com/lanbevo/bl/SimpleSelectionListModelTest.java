/*
 * Checks that a SimpleSelectionListModel built from a list can back a Swing JList: the JList sees
 * both elements, and selecting index 1 yields the second one.
 */
package com.lanbevo.bl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JList;

import org.junit.Test;

public class SimpleSelectionListModelTest {

    @Test
    public void swingListShowsTheElementsOfTheList() {
        JList jList = new JList(new SimpleSelectionListModel(new ArrayList(Arrays.asList(new Object[] {"red", "green"}))));

        jList.setSelectedIndex(1);

        assertEquals(2, jList.getModel().getSize());
        assertEquals("green", jList.getSelectedValue());
    }
}
