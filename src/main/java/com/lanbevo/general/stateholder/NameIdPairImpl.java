/*
 * Holds a Long id and a String name, treats two pairs as equal when both fields are equal and
 * hashes from both, sorts naturally by id then name, and offers three comparators for other
 * orders. Custom serialization writes the name as UTF and then the id as a long, and readObject
 * reads them back in that same order.
 */
package com.lanbevo.general.stateholder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

public class NameIdPairImpl implements NameIdPair, Serializable, Comparable {
    private Long id;
    private String name;

    public boolean equals(Object obj) {
        if (obj instanceof NameIdPairImpl) {
            // Both fields of this object are dereferenced, so id and name must be set before
            // equals is called; a 5/"a" pair equals any other 5/"a" pair.
            return id.equals(((NameIdPairImpl)obj).getId()) && name.equals(((NameIdPairImpl)obj).getName());
        }
        return false;
    }

    // Equal pairs hash alike.
    public int hashCode() {
        return Objects.hash(id, name);
    }

    // Orders by id first, then by name.
    public int compareTo(NameIdPairImpl anotherNameIdPairImpl) {
        long _thisid = id.longValue();
        long _otherid = anotherNameIdPairImpl.id.longValue();
        // Ids 2 and 3 give -1; ids 3 and 3 with names "b" and "a" fall through to the name
        // comparison and give a positive result.
        return(_thisid<_otherid ? -1 : (_thisid==_otherid ? name.compareTo(anotherNameIdPairImpl.name) : 1));
    }
    
    /**
     * Raw Comparable passes an Object, which is cast to the typed overload; a non-NameIdPairImpl
     * argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        return compareTo((NameIdPairImpl)o);
    }
    
    public Long getId() {return id;}
    public String getName() {return name;}
    public void setId(Long id) {this.id = id;}
    public void setName(String name) {this.name = name;}

    // Custom serialization of the two simple fields.
    // Note these are also entirely dependent on the order of serialization of the object.
    private final void writeObject(ObjectOutputStream out) throws IOException {
        // The order here, name then id, must stay in step with readObject.
        out.writeUTF(name);
        out.writeLong(id.longValue());
    }
    
    private final void readObject(ObjectInputStream in)  throws IOException,ClassNotFoundException {
        name = in.readUTF();
        // Must convert from long to Long
        id = new Long(in.readLong());        
    }

    public NameIdPairImpl() {}
    
    public NameIdPairImpl(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    // Inner classes to do comparison sort on Name or Id or the combination.
    public static class NameComparator implements Comparator {
        /**
         * Sorts by ascending name, and equal names by ascending id.
         */
        public int compare(NameIdPairImpl o1, NameIdPairImpl o2) {
            long id1 = o1.id.longValue();
            long id2 = o2.id.longValue();
            int retval = 0;
            if ((retval = o1.name.compareTo(o2.name))==0) {
                return(id1<id2 ? -1 : (id1==id2 ? 0 : 1));
            }
            return retval;
        }
        public int compare(Object o1, Object o2) {
            return compare((NameIdPairImpl)o1, (NameIdPairImpl)o2);
        }
        
    }

    public static class NameComplComparator implements Comparator {
        public int compare(NameIdPairImpl o1, NameIdPairImpl o2) {
            // Note this only redefines name compare order.
            long id1 = o1.id.longValue();
            long id2 = o2.id.longValue();
            int retval = -1;
            // Multiplying -1 by the name comparison reverses it, so "b" sorts before "a"; equal
            // names still fall back to ascending id.
            if ((retval *= o1.name.compareTo(o2.name))==0) {
                return(id1<id2 ? -1 : (id1==id2 ? 0 : 1));
            }
            return retval;
        }
        public int compare(Object o1, Object o2) {
            return compare((NameIdPairImpl)o1, (NameIdPairImpl)o2);
        }
        
    }

    public static class IdComplComparator implements Comparator {
        public int compare(NameIdPairImpl o1, NameIdPairImpl o2) {
            long id1 = o1.id.longValue();
            long id2 = o2.id.longValue();
            // Sorts by descending id: ids 5 and 3 give -1, so 5 comes first. Equal ids are ordered
            // by ascending name.
            return(id1>id2 ? -1 : (id1==id2 ? o1.name.compareTo(o2.name) : 1));
        }
        public int compare(Object o1, Object o2) {
            return compare((NameIdPairImpl)o1, (NameIdPairImpl)o2);
        }
        
    }
}
