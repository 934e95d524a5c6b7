/*
 * Logs PROFILE lines through a ProfileCategory into a StringWriter and feeds that text to the
 * Profiler. The first test checks that Enter/Exit pairs become a tree in which the nested call is
 * indented by Profiler.INDENT, and that other log lines between them are ignored. The second
 * checks that profile writes nothing once the category's priority is INFO.
 */
package com.lanbevo.general.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanbevo.general.logging.profiler.Profiler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class ProfileCategoryTest {

    private StringWriter log= new StringWriter();

    private ProfileCategory profileCategory(String name) {
        ProfileCategory category= (ProfileCategory) ProfileCategory.getInstance(name);
        // The layout puts the priority name after the elapsed time, where the Profiler looks for
        // the PROFILE token; each test instance has its own writer, so no output is shared.
        category.addAppender(new WriterAppender(new PatternLayout("%r %p [%t] %c - %m%n"), log));
        return category;
    }

    @Test
    public void profilerShowsTheCalleeIndentedUnderItsCaller() throws Exception {
        ProfileCategory category= profileCategory("com.lanbevo.Shop");
        category.profile("checkout Enter");
        category.profile("pay Enter");
        // An error line with a stack trace, written between the calls, must not show up in the
        // tree.
        category.error("card refused", new IllegalStateException("the card of this customer was refused"));
        category.profile("pay Exit");
        category.profile("checkout Exit");

        ByteArrayOutputStream out= new ByteArrayOutputStream();
        PrintStream systemOut= System.out;
        // displayTree prints to System.out, so the output is captured here and the original stream
        // is restored in finally.
        System.setOut(new PrintStream(out, true));
        try {
            new Profiler().displayTree(new BufferedReader(new StringReader(log.toString())));
        } finally {
            System.setOut(systemOut);
        }

        String[] lines= out.toString().split("\\R");
        assertEquals(2, lines.length);
        // Each tree line is padded digits, then the category and the call name with its Enter or
        // Exit suffix removed.
        assertTrue(lines[0].matches(" +\\d+ com\\.lanbevo\\.Shop - checkout"));
        assertTrue(lines[1].matches(" +\\d+ com\\.lanbevo\\.Shop - pay"));
        assertEquals(Profiler.INDENT, lines[1].indexOf("com.") - lines[0].indexOf("com."));
    }

    @Test
    public void profileWritesNothingAtInfo() {
        ProfileCategory category= profileCategory("com.lanbevo.Quiet");
        category.setPriority(Priority.INFO);

        category.profile("checkout Enter");

        // INFO lies above PROFILE (10001, just above DEBUG), so the event is dropped before it
        // reaches the appender.
        assertEquals("", log.toString());
    }
}
