package com.lanbevo.general.logging.profiler;

import java.util.Vector;

/**
* This is a node object to hold information for outputting later by the Profiler. 
* It contains basic data about the method start time and the class/method name.
* In addition to the class/method info, it also contains any children nodes representing
* the sub-methods that are called by this method. The duration of the method is stored
* along with the nesting level (for indentation purposes).
*/
public class ProfileNode {
    /**
     * Both are in the log's time units; duration is exit time minus entry time.
     */
    public int startTime;
    public int duration;
    public String className;
    public String methodName;
    /**
     * Index into Profiler's indent table, so it must stay below MAX_INDENT_LEVELS.
     */
    public int indentLevel;
    public boolean isExitNode= false;
    
    /**
     * Holds ProfileNode children in call order.
     */
    public Vector children= new Vector();
}
