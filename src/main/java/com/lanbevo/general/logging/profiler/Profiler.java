package com.lanbevo.general.logging.profiler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;

/**
* This class is a small utility to analyze the output of the log4j file-based profiling.
* It is only responsible for making this into a tree output that is easily readable.
* The first step is to read in the PROFILE category. If there is no PROFILE category defined in the log,
* then no output will be generated.
* It will analyze the structure of the methods by representing each method call as a Node, who's children
* nodes represent the methods it calls. This way, the entire tree of methods can be built up depending on the
* number of sub-methods called by each method.
* <p>
* Usage: java com.lanbevo.general.logging.profiler.Profiler &lt;logfile&gt;
* <p>
* Each finished top-level method is written to standard output together with the methods it called,
* one line per method: the indentation for its nesting level, its duration, the class name and the method name.
* This version does not handle exceptions.  
*/ 

public class Profiler {
    public static final int INDENT= 6;
    public static final int MAX_INDENT_LEVELS= 100;
    
    public static final String PROFILE_CATEGORY= "PROFILE";
    public static final String EXIT_METHOD= "Exit";
    
    /**
     * Flushed after every line, so output appears as each top-level method finishes.
     */
    private BufferedWriter writer= new BufferedWriter(new OutputStreamWriter(System.out));
    
    private String[] indentArray;
    
    public static void main(String[] args) throws Exception {
        // The log file path is required as the only argument.
        File inputFile= new File(args[0]);
        
        BufferedReader reader= new BufferedReader(new FileReader(inputFile));
        Profiler profiler= new Profiler();
        
        profiler.displayTree(reader);
    }
    
    public void displayTree(BufferedReader reader) throws Exception {
        indentArray= buildIndentArray(); 
        
        // Holds the methods that have been entered but not yet exited, innermost on top.
        Stack inputStack= new Stack();
        Stack outputStack= new Stack();
        String s;
        ProfileNode node= null;
        ProfileNode topStackNode= null;
        int currentIndent= 0;
        while ((s= reader.readLine()) != null) {
            node= parseLogEvent(s);
            if (node != null) {
                if (node.isExitNode) {
                    if (inputStack.empty()) {
                        // The log began inside this method; there is no entry to match.
                        continue;
                    }
                    // An exit is matched to the latest open entry by position only; a name
                    // mismatch just prints a warning.
                    topStackNode= (ProfileNode) inputStack.pop();
                    // Do some simple checking to make sure that the methods match.
                    if (!topStackNode.methodName.equals(node.methodName)) {
                        System.err.println("Warning: Method " + topStackNode.methodName + " and " + node.methodName + " are not the same");
                    }
                    // Calculate method duration
                    topStackNode.duration= node.startTime - topStackNode.startTime;                    
                    // Taken before the decrement, so a top-level method gets level 1 and its
                    // callees 2, 3 and so on; nesting deeper than 99 runs past the indent table.
                    topStackNode.indentLevel= currentIndent;
                    currentIndent--;
                    // A tree is printed only when its outermost method closes; methods still open
                    // at the end of the log are never printed.
                    if (inputStack.empty()) {
                        outputBranch(topStackNode);
                    }
                } else {
                    // Children are linked at entry time, so they stay in call order.
                    if (!inputStack.empty()) {
                        // Add this to the children vector of the upper one.
                        ((ProfileNode)inputStack.peek()).children.add(node);
                    }
                    // Push the method on and increase the indent level.
                    inputStack.push(node);
                    currentIndent++;
                }
            }
        }
    }    

    /**
    * Parse the logging event to extract various pieces of info.
    * To parse the event, use a StringTokenizer looking for whitespace,
    * and extract the relevant info from the parts of the string.
    */
    protected ProfileNode parseLogEvent(String logEvent) {
        StringTokenizer tokenizer= new StringTokenizer(logEvent);
        String lastToken= null;

        // A profile line needs at least 7 tokens; this also guarantees lastToken is set below.
        if (tokenizer.countTokens() < 7) {
            return null;
        }
        ProfileNode node= new ProfileNode();
            
        try {
            // A first token that is not an int, including a time beyond int range, marks the line
            // as not an event.
            node.startTime= Integer.parseInt(tokenizer.nextToken());
        } catch (NumberFormatException notAnEvent) {
            return null;
        }
        if (!tokenizer.nextToken().equals(PROFILE_CATEGORY)) {
            return null;   
        }
        // Token layout: time, category, skipped, class, skipped, method, and the last token
        // decides entry or exit.
        tokenizer.nextToken();
        node.className= tokenizer.nextToken().trim();
        tokenizer.nextToken();
        node.methodName= tokenizer.nextToken().trim();
            
        // Get the remaining tokens and read the last one,
        // which should be the only one.  
        while (tokenizer.hasMoreTokens()) {
            lastToken= tokenizer.nextToken();
        }
        // Only a last token of exactly "Exit" marks an exit; anything else is an entry.
        if (lastToken.equals(EXIT_METHOD)) {
            node.isExitNode= true;
        } else {
            node.isExitNode= false;
        }
        
        return node;
    }
   
    /**
     * Pre-order walk: a method is printed before its callees, recursion depth equal to the nesting
     * depth.
     */
    protected void outputBranch(ProfileNode node) throws Exception {
        outputNode(node);
        Iterator it= node.children.iterator();
        while (it.hasNext()) {
            outputBranch((ProfileNode) it.next());
        }
    }    

    protected void outputNode(ProfileNode node) throws Exception {
        writer.write(indentArray[node.indentLevel]);
        // The duration is right-aligned in 6 columns, e.g. "65" becomes "    65"; longer values
        // are not cut.
        writer.write(pad(Integer.toString(node.duration), INDENT, ' '));
        writer.write(" ");
        writer.write(node.className);
        writer.write(" - "); 
        writer.write(node.methodName);
        writer.newLine();
        writer.flush();
    }
    
    /**
    * This method pads out the given string with the specified character on the right hand side.
    * It returns a string of the specified length, including the original string.
    * The original string should be smaller than the specified length.
    * @param string String to be padded.
    * @param len The total length desired for the returned string.
    * @param padChar The character to pad with the string on the right hand side.
    * @return A string with length equal to len, starting with string.
    */
    public static String rightPad(String string, int len, char padChar) {
        StringBuffer sb= new StringBuffer(string);
        // If the string is already len or longer, it is returned unchanged.
        int extraChars= len - string.length();
        while (extraChars-- > 0) {
            sb.append(padChar);
        }
        return sb.toString();
    }
    
    /**
    * This method pads out the given string with the specified character on the left hand side.
    * It returns a string of the specified length, including the original string.
    * The original string should be smaller than the specified length.
    * @param string String to be padded.
    * @param len The total length desired for the returned string.
    * @param padChar The character to pad with the string on the left hand side.
    * @return A string with length equal to len, ending with string.
    */
    public static String pad(String string, int len, char padChar) {
        StringBuffer sb= new StringBuffer();
        // Same rule as rightPad, but the padding goes in front.
        int extraChars= len - string.length();
        while (extraChars-- > 0) {
            sb.append(padChar);
        }
        return sb.toString() + string;
    }

    /**
    * This is used by the Profiler to build a lookup table for indenting for a max nest level of
    * MAX_INDENT_LEVELS using the given default indent value (INDENT).
    * It is a String array version, so all the indentations can be reused.  Indentation up to level
    * X (MAX_INDENT_LEVELS) is represented by indentArray[X].
    */ 
    private final String[] buildIndentArray() {
        // indentArray[k] holds k * INDENT spaces, e.g. indentArray[2] is 12 spaces.
        String[] indentArray= new String[MAX_INDENT_LEVELS];
        String currentIndentString= "";
        String indent= "";

        // Build indent string
        for (int count= 0; count < INDENT; count++) {
            indent= indent.concat(" ");
        }
        // Loop through building the indent array string.
        for (int count= 0; count < MAX_INDENT_LEVELS; count++) {
            indentArray[count]= currentIndentString;
            currentIndentString= currentIndentString.concat(indent);
        }
        return indentArray;
    }
}
