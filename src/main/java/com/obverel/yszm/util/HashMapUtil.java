/*
 * Holds one instance method, which ignores both arguments and returns a new empty list.
 */
package com.obverel.yszm.util;

import com.obverel.yszm.view.contacts.SortModel;

import java.util.ArrayList;
import java.util.List;

public class HashMapUtil {

    public List<Object> getWbcPoolValue(SortModel[] workItems, Object[] data) {
        List<Object> returnList = new ArrayList<>();
        return returnList;
    }

}
