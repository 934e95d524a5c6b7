/*
 * Covers StopWatch nesting, TimeUtils conversions and two XmlUtils helpers. The interval helper
 * takes a new mark from markStartTime and overwrites its start, length and description, so the
 * nesting that toString prints depends only on the numbers passed in.
 */
package com.lanbevo.general.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class UtilsTest {

	private static void interval(StopWatch stopWatch, long startTime, long interval, String description){
		// markStartTime returns the index of the new Interval in intervalList.
		StopWatch.Interval mark = (StopWatch.Interval) stopWatch.intervalList.get(stopWatch.markStartTime());
		mark.startTime = startTime;
		mark.interval = interval;
		mark.description = description;
	}
	
	
	@Test
	public void stopWatchNestsIntervalsThatLieInsideOthers(){
		StopWatch stopWatch = new StopWatch();
		interval(stopWatch, 0, 100, "outer");
		interval(stopWatch, 10, 50, "inner");
		interval(stopWatch, 20, 10, "innermost");
		interval(stopWatch, 70, 10, "inner2");
		interval(stopWatch, 110, 10, "outer2");
		
		// inner (10 to 60) lies inside outer (0 to 100), innermost (20 to 30) inside inner, inner2
		// (70 to 80) only inside outer, and outer2 at 110 inside none; each line gives depth,
		// length and description, indented two spaces per level.
		assertEquals("\n0 100  outer\n  1 50  inner\n    2 10  innermost\n  1 10  inner2\n0 10  outer2",
					 stopWatch.toString());
		stopWatch.reset();
		assertEquals("", stopWatch.toString());
	}
	
	
	@Test
	public void timeUtilsSplitsSecondsAndTruncatesDays(){
		// 3725 s = 1 h (3600 s) + 2 min (120 s) + 5 s.
		assertArrayEquals(new int[] {1, 2, 5}, TimeUtils.getSecondsToHMS(3725));
		// The 5000 ms past the start of day 3 are dropped.
		assertEquals(3 * TimeUtils.MILLI_TO_DAY_DIVISOR,
					 TimeUtils.truncateDay(3 * TimeUtils.MILLI_TO_DAY_DIVISOR + 5000));
	}
	
	
	@Test
	public void xmlTagIndentsOpeningChildTags(){
		// With true the child is indented by a tab; the overload with attributes leaves it
		// unindented.
		assertEquals("<order>\n\t<item>a</item>\n</order>\n",
					 XmlUtils.xmlTag("order", new StringBuffer("<item>a</item>\n"), true).toString());
		assertEquals("<order id=\"1\">\n<item>a</item>\n</order>\n",
					 XmlUtils.xmlTag("order", "id=\"1\"", "<item>a</item>\n"));
	}
	
	
	@Test
	public void listsNodesAndReadsElementValues() throws Exception{
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
				new ByteArrayInputStream("<order><item>a</item><box><size> 2 </size></box></order>".getBytes()));
		
		// Values are trimmed, so " 2 " reads as 2, and size is found even though it lies below box
		// rather than directly under the root.
		assertEquals("\norder\n\titem - a\n\tbox\n\t\tsize - 2", XmlUtils.listAllNodes(document));
		assertEquals("2", XmlUtils.getElementValue(document.getDocumentElement(), "size"));
	}
}
