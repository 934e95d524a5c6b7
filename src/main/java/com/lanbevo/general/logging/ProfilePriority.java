package com.lanbevo.general.logging;

import org.apache.log4j.Priority;

/**
* The PROFILE priority used by ProfileCategory.profile().
* Its level (10001) lies just above DEBUG, and its name "PROFILE" is the token
* the Profiler looks for in each line of the log.
* @see ProfileCategory
* @see com.lanbevo.general.logging.profiler.Profiler
*/
public class ProfilePriority extends Priority {
    public static final ProfilePriority PROFILE= new ProfilePriority(10001, "PROFILE", 7);

    protected ProfilePriority(int level, String levelStr, int syslogEquivalent) {
        super(level, levelStr, syslogEquivalent);
    }
}
