/*
 * Wraps a List of NameIdPair elements and sorts it in place by id or name, ascending or
 * descending. Bit flags record the current order, so a repeated request does nothing and a change
 * of direction on the same key only reverses the list. Serialization writes the order, the list's
 * class and the first element's class, then each pair's name and id. Deserialization rebuilds the
 * list by instantiating those classes through their no-argument constructors and reading pairs
 * until the data ends.
 */
package com.lanbevo.general.stateholder;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NameIdPairList implements Serializable {
    /**
     * Each order is a key bit (ID or NAME), plus a DESC bit when descending; ORDER_NONE means no
     * sort has run yet.
     */
    private static final int ORDER_NONE= 0;
    private static final int ORDER_ID= 1;
    private static final int ORDER_NAME= 2;
    private static final int ORDER_ID_DESC= 4;
    private static final int ORDER_NAME_DESC= 8;
    
    private List list;
    private int order;
    /**
     * Taken from the first element when written; it stays null for a list that was empty, which
     * tells readObject to read no pairs.
     */
    private Class elementClassType= null;
    private Class listClassType;

    public void orderByName() {
        // From ORDER_NAME|ORDER_NAME_DESC (10), only the DESC bit is cleared, leaving 2, and the
        // list is reversed rather than sorted again.
        if ((order & ORDER_NAME) != 0) {
            if ((order & ORDER_NAME_DESC) != 0) {
                order &= ~ORDER_NAME_DESC;
                Collections.reverse(list);
            }
            return;
        } else {
            order= ORDER_NAME;
            // NameComparator casts each element to NameIdPairImpl.
            Collections.sort(list, new NameIdPairImpl.NameComparator());
        }
    }

    public void orderById() {
        if ((order & ORDER_ID) != 0) {
            if ((order & ORDER_ID_DESC) != 0) {
                order &= ~ORDER_ID_DESC;
                Collections.reverse(list);
            }
            return;
        } else {
            order= ORDER_ID;
            // Uses the elements' natural ordering, which for NameIdPairImpl is id then name.
            Collections.sort(list);
        }
    }

    public void orderByNameDesc() {
        if ((order & ORDER_NAME) != 0) {
            if ((order & ORDER_NAME_DESC) == 0) {
                order |= ORDER_NAME_DESC;
                Collections.reverse(list);
            }
            return;
        } else {
            // From ORDER_NONE this sets 10, sorts ascending and then reverses; the reversal also
            // flips ties, so equal names end up in descending id order.
            order= ORDER_NAME | ORDER_NAME_DESC;
            Collections.sort(list, new NameIdPairImpl.NameComparator());
            Collections.reverse(list);
        }
    }

    public void orderByIdDesc() {
        if ((order & ORDER_ID) != 0) {
            if ((order & ORDER_ID_DESC) == 0) {
                order |= ORDER_ID_DESC;
                Collections.reverse(list);
            }
            return;
        } else {
            order= ORDER_ID | ORDER_ID_DESC;
            // As with names, the reversal leaves equal ids in descending name order.
            Collections.sort(list);
            Collections.reverse(list);
        }
    }

    public List getList() {
        // Returns the wrapped list itself, so reordering it directly is not reflected in the order
        // flags.
        return list;
    }

    private final void writeObject(ObjectOutputStream out) throws IOException {
        if (list.size() > 0) {
           elementClassType= list.get(0).getClass();
        }
        // The write order of order, list class, element class and then pairs must match
        // readObject.
        out.writeObject(new Integer(order));
        out.writeObject(listClassType);
        out.writeObject(elementClassType);
        
        NameIdPair nameIdpair= null;
        for (Iterator iterator= list.iterator(); iterator.hasNext(); ) {
            nameIdpair= (NameIdPair)iterator.next();
            out.writeUTF(nameIdpair.getName());
            out.writeLong(nameIdpair.getId().longValue());
        }
    }
    
    private final void readObject(ObjectInputStream in)  throws IOException,ClassNotFoundException {
        order= ((Integer)in.readObject()).intValue();
        listClassType= (Class) in.readObject();
        elementClassType= (Class) in.readObject();
        try {
            // The list class needs an accessible no-argument constructor; a failure surfaces as
            // ClassNotFoundException through the catches below.
            list= (List) listClassType.newInstance();
            if (elementClassType != null) {
                while (true) {
                    // Every element is created from the first element's class, so all pairs come
                    // back as that class.
                    NameIdPair nameIdPair= (NameIdPair) elementClassType.newInstance();
                    try {
                        nameIdPair.setName(in.readUTF());
                    } catch (EOFException endOfPairs) {
                        // the end of the pairs written by writeObject
                        break;
                    }
                    nameIdPair.setId(new Long(in.readLong()));
                    list.add(nameIdPair);
                }
            }
         } catch (IllegalAccessException accessExcept) {
            throw new ClassNotFoundException("Illegal access error while trying to create NameIdPair instance of: " + elementClassType.getName() + " to add to list. Nested Error: " + accessExcept.getMessage());
        } catch (InstantiationException instanceExcept) {
            throw new ClassNotFoundException("Could not create NameIdPair instance of: "+ elementClassType.getName()+ " to add to list. Nested Error: " + instanceExcept.getMessage());
         } catch (EOFException eofExcept) {
            throw new IOException("An EOF was reached while reading RMI-transferred objects from input stream. Nested error: " + eofExcept.getMessage());
        }
    }
    
    public NameIdPairList(List list) {
        this.order= ORDER_NONE;
        this.list= list;
        // Records the concrete list class so that readObject can rebuild the same kind of list.
        this.listClassType= list.getClass();
    }
}
