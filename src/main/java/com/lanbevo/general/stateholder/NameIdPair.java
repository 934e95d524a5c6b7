package com.lanbevo.general.stateholder;

/**
* An interface representing a simple business object that can be used with NameIdPairList classes.
* Currently, only the NameIdPairImpl object is likely to implement this.
* @see NameIdPairImpl
* @see NameIdPairList
*/
public interface NameIdPair {
    void setId(Long id);
    void setName(String name); 
    
    /**
     * NameIdPairList writes this as a primitive long, so it must not be null there.
     */
    Long getId();
    String getName();
}
