/*
 * Static helpers that scan a list of Identifiable_2 items one by one by id. They give the highest
 * id plus one, the lowest id, or the first item whose id equals a given number.
 */
package Identifiable;

import java.util.List;

public class ArrayListIDTools {

    /**
     * <p>
     * Return the next valid ID of something in the List .</p>
     *
     * @param list
     * @return long
     */
    public static long getNextFreeId(List<? extends Identifiable_2> list) {
        // The maximum starts at 0, so an empty list, or one whose ids are all negative, yields 1;
        // ids {3, 7, 5} yield 8.
        long MaxId = 0;
        for (int i = 0; i < list.size(); i++) {
            Identifiable_2 lc = list.get(i);
            long idp = lc.getId();
            if (idp >= MaxId) {
                MaxId = idp;
            }
        }
        return MaxId + 1;
    }

    public static long getLowestId(List<? extends Identifiable_2> list) {
        // An empty list, or one whose ids all exceed this starting value, returns 99999999
        // unchanged.
        long MinId = 99999999;
        for (int i = 0; i < list.size(); i++) {
            Identifiable_2 lc = list.get(i);
            long idp = lc.getId();
            if (idp <= MinId) {
                MinId = idp;
            }
        }
        return MinId;
    }

    /**
     * Matches on getId(), not on list position, and returns the first hit or null when no id
     * equals index.
     */
    public static Identifiable_2 getByIndex(List<? extends Identifiable_2> list, int index) {
        for (int i = 0; i < list.size(); i++) {
            Identifiable_2 lc = list.get(i);
            long idp = lc.getId();
            if (idp == index) {
                return lc;
            }
        }
        return null;
    }
}
