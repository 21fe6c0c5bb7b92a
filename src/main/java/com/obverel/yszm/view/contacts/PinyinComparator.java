package com.obverel.yszm.view.contacts;

import java.util.Comparator;

/**
 * Orders contacts by their section letter, with "#" (names that start with no letter) after Z,
 * then by the pinyin of the name.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return order(o1, o2);
    }

    static int order(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        String p1 = o1.getPinYinName() == null ? "" : o1.getPinYinName();
        String p2 = o2.getPinYinName() == null ? "" : o2.getPinYinName();
        return p1.compareTo(p2);
    }
}
