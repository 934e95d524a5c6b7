package com.lanbevo.general.logging;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.CategoryFactory;
import org.apache.log4j.spi.OptionHandler;

/**
* ProfileCategory is a wrapper around the Category object that has functionality to profile methods and events.
* It only should contain the profile() method that uses the profile priority.
* It is derived from org.apache.log4j.Category so it can be compatible the framework of log4j.
* @see org.apache.log4j.Category
* @see org.apache.log4j.Hierarchy
* To do the same things as ProfileCategory, one could do any of the following:
<pre>
    Category profileCategory1= Category.getInstance("PROFILE").getInstance("");
    Category profileCategory1= Category.getInstance("PROFILE").getInstance("com.someClassName");
    ProfileCategory profileCategory3= ProfileCategory.getInstance(someClass);
    ProfileCategory profileCategory4= ProfileCategory.getInstance("com.someClassName");
</pre>
* enhanced ProfileCategory that has some profiling methods to log performance information.
*/
public class ProfileCategory extends Category implements OptionHandler {
    /**
     * Passed to forcedLog so that log4j's location information skips this class's frames and
     * reports the caller of profile().
     */
    private static final String FQCN = ProfileCategory.class.getName();

    /** Factory class which will reference this class.*/
    private static ProfileFactory factory= new ProfileFactory();

    public static final String SUFFIX_OPTION= "Suffix";
    
    String suffix = "";
    
    public void setOption(String option, String value) {}

    public String getOption(String option) {
        return null;
    }

    /**
     * No option names are reported, so a configurator has nothing to set here.
     */
    public String[] getOptionStrings() {
        return new String[0];
    }

    public void activateOptions() {;}

    //--------------- Useful routines ----------------------------------

    /**
    * Is the profile() method of this ProfileCategory enabled?
    * In general, the profiling method always should do some additional check like this.
    * This avoids the performance hit of formatting the string passed as the message
    * and outputting it through a severly restricted channel.
    * For example, if the output is a file, and the serialisation mechanism uses synchronization,
    * which will only allow one thread or process to write at a time.
    * @return true if messages with the PROFILE priority are enabled.
    */
    public boolean isProfileEnabled() {
        return isEnabledFor(ProfilePriority.PROFILE);
    }

    //---------------- Factory routines-----------------------------------
    /**
    * Get the ProfileCategory for the given name.
    */
    public static Category getInstance(String name) {
        // If a plain Category of this name already exists in the hierarchy, it is returned as is,
        // so a cast to ProfileCategory can fail.
        return getInstance(name, factory);
    }

    /**
    * Get the ProfileCategory for a given class.
    */
    public static Category getInstance(Class clazz) {
        return getInstance(clazz.getName(), factory);
    }

    /**
    * Log a message object with the <b>ProfilePriority.PROFILE</b> level.
    * <p>
    * This method first checks if this category is <b>PROFILE</b>
    * enabled by comparing the level of this category with the 
    * ProfilePriority.PROFILE level. If this category is
    * disabled, then the message is not formatted.
    *
    * @param message  the message string to log.
    * @param t the exception to log, including its stack trace.
    */
    public void profile(String message, Throwable t) {
        // The repository-wide threshold is checked first because it is cheaper than walking the
        // category chain.
        if(super.hierarchy.isDisabled(ProfilePriority.PROFILE.toInt())) {
                return;
        }

        // getChainedPriority returns the first priority set on this category or its ancestors; the
        // event is logged only if PROFILE is at or above it.
        if(ProfilePriority.PROFILE.isGreaterOrEqual(getChainedPriority())) {
                forcedLog(FQCN, ProfilePriority.PROFILE, message, t);
        }
    }

    /**
    * Log a message object with the ProfilePriority.PROFILE
    * level. 
    * <p>This method first checks if this category is
    * <b>PROFILE</b> enabled by comparing the level of this
    * category with the ProfilePriority.PROFILE level. If
    * this category is disabled, then the message is not formatted.
    *
    * @param message  the message string to log.
    */
    public void profile(String message) {
        // Same two checks as profile(String, Throwable), but no throwable is logged.
        if(super.hierarchy.isDisabled(ProfilePriority.PROFILE.toInt())) {
                return;
        }

        if(ProfilePriority.PROFILE.isGreaterOrEqual(getChainedPriority())) {
                forcedLog(FQCN, ProfilePriority.PROFILE, message, null);
        }
    }
    
    /**
     * Protected so instances come from ProfileFactory and are registered in the log4j hierarchy.
     */
    protected ProfileCategory(String name) {
        super(name);
    }


    //############## This is the embedded profile factory ----------------------
    public static class ProfileFactory implements CategoryFactory {
        public Category makeNewCategoryInstance(String name) {
            return new ProfileCategory(name);
        }
    }  
   
    //##################### End Inner Class and main ProfileCategory class. ---------------
}
