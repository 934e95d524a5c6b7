/*
 * Checks how NameIdPairList and NameIdPairImpl order and serialize their pairs. pair(id, name)
 * builds a pair, names renders a list as one id-plus-name token per pair, and copy round-trips an
 * object through Java serialization. The tests cover sorting by name or id in both directions, the
 * natural order and the three comparators with their tie-breaks, equality and hashing after a
 * copy, and a 200-pair list read from a stream that reports nothing available.
 */
package com.lanbevo.general.stateholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class NameIdPairListTest {

    private static NameIdPairImpl pair(long id, String name) {
        return new NameIdPairImpl(new Long(id), name);
    }

    private static String names(List list) {
        StringBuffer names= new StringBuffer();
        for (int i= 0; i < list.size(); i++) {
            NameIdPair pair= (NameIdPair) list.get(i);
            // The id is followed directly by the name, so pair(3, "b") shows as 3b and the
            // expected strings show both keys in list order.
            names.append(pair.getId()).append(pair.getName()).append(' ');
        }
        return names.toString().trim();
    }

    private static Object copy(Object object) throws Exception {
        ByteArrayOutputStream bytes= new ByteArrayOutputStream();
        ObjectOutputStream out= new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void ordersByNameAndIdBothWays() {
        // Names and ids are each distinct, so every order has a single possible result; going back
        // to ascending after descending checks that each call re-sorts from the current order.
        NameIdPairList list= new NameIdPairList(new ArrayList(Arrays.asList(new Object[] {pair(3, "b"), pair(1, "c"), pair(2, "a")})));

        list.orderByName();
        assertEquals("2a 3b 1c", names(list.getList()));
        list.orderByNameDesc();
        assertEquals("1c 3b 2a", names(list.getList()));
        list.orderByName();
        assertEquals("2a 3b 1c", names(list.getList()));
        list.orderById();
        assertEquals("1c 2a 3b", names(list.getList()));
        list.orderByIdDesc();
        assertEquals("3b 2a 1c", names(list.getList()));
        list.orderById();
        assertEquals("1c 2a 3b", names(list.getList()));
    }

    @Test
    public void comparatorsOrderByTheirKeyThenTheOther() {
        // Two ids combined with two names create ties on each key, so the expected orders below
        // reveal each comparator's tie-break.
        List list= new ArrayList(Arrays.asList(new Object[] {pair(2, "a"), pair(1, "b"), pair(1, "a"), pair(2, "b")}));

        Collections.sort(list);
        // Natural order: by id first, then by name.
        assertEquals("1a 1b 2a 2b", names(list));
        Collections.sort(list, new NameIdPairImpl.NameComparator());
        // NameComparator: by name first, then by id.
        assertEquals("1a 2a 1b 2b", names(list));
        Collections.sort(list, new NameIdPairImpl.NameComplComparator());
        // NameComplComparator: by name descending, with ties kept in ascending id order.
        assertEquals("1b 2b 1a 2a", names(list));
        Collections.sort(list, new NameIdPairImpl.IdComplComparator());
        // IdComplComparator: by id descending, with ties kept in ascending name order.
        assertEquals("2a 2b 1a 1b", names(list));
    }

    @Test
    public void pairsAndListsSurviveSerialization() throws Exception {
        NameIdPairList list= new NameIdPairList(new ArrayList(Arrays.asList(new Object[] {pair(2, "a"), pair(1, "b")})));
        list.orderById();

        NameIdPairList copy= (NameIdPairList) copy(list);

        assertEquals(list.getList(), copy.getList());
        // The deserialized list must come back as an ArrayList, not as some other List type.
        assertEquals(ArrayList.class, copy.getList().getClass());
        assertEquals(pair(7, "seven"), copy(pair(7, "seven")));
        // Finding the copy in a HashSet shows that hashCode agrees with equals across
        // serialization.
        assertTrue(new HashSet(Arrays.asList(new Object[] {pair(7, "seven")})).contains(copy(pair(7, "seven"))));
    }

    @Test
    public void aLongListSurvivesAStreamThatTellsNothingOfWhatIsToCome() throws Exception {
        List pairs= new ArrayList();
        for (int i= 0; i < 200; i++) {
            pairs.add(pair(i, "pair" + i));
        }
        ByteArrayOutputStream bytes= new ByteArrayOutputStream();
        ObjectOutputStream out= new ObjectOutputStream(bytes);
        out.writeObject(new NameIdPairList(pairs));
        out.close();

        // like a socket's, the channel's stream has nothing available before it is read
        NameIdPairList copy= (NameIdPairList) new ObjectInputStream(Channels.newInputStream(
                Channels.newChannel(new ByteArrayInputStream(bytes.toByteArray())))).readObject();

        // All 200 pairs must come back in order, even though the stream cannot say in advance how
        // many bytes are ready.
        assertEquals(pairs, copy.getList());
    }
}
