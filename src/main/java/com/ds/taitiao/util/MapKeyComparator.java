/*
 * Sorts String keys in natural compareTo order, so "B" precedes "a".
 */
package com.ds.taitiao.util;

import java.util.Comparator;

public class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);

    }
}
