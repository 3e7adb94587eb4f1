/*
 * Checks the id helpers on a list holding the ids 3, 7 and 5, in that order.
 */
package Identifiable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ArrayListIDToolsTest {

	List<Identifiable_2> list = Arrays.asList(new Identifiable_2(3), new Identifiable_2(7), new Identifiable_2(5));

	@Test
	public void nextFreeAndLowestId() {
		// The next free id is the highest id plus one (7 + 1 = 8), with 1 as the floor: an empty
		// list, or one whose only id is -4, gives 1. The lowest id of an empty list is 99999999.
		assertEquals(8, ArrayListIDTools.getNextFreeId(list));
		assertEquals(1, ArrayListIDTools.getNextFreeId(Collections.<Identifiable_2>emptyList()));
		assertEquals(1, ArrayListIDTools.getNextFreeId(Arrays.asList(new Identifiable_2(-4))));
		assertEquals(3, ArrayListIDTools.getLowestId(list));
		assertEquals(99999999, ArrayListIDTools.getLowestId(Collections.<Identifiable_2>emptyList()));
	}

	@Test
	public void lookupByStoredId() {
		// getByIndex matches the stored id, not the position: 7 finds the second element, and 1,
		// which no element carries, gives null.
		assertEquals(list.get(1), ArrayListIDTools.getByIndex(list, 7));
		assertNull(ArrayListIDTools.getByIndex(list, 1));
	}
}
