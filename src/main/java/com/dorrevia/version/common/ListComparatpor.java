package com.dorrevia.version.common;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the units of a textbook by their "index" (the number at the end of the unit's name),
 * by value where both are numbers, else as text. The app sorts in mode "2", ascending.
 */
public class ListComparatpor implements Comparator<Map<String, Object>> {

    public ListComparatpor(String mode) {
    }

    @Override
    public int compare(Map<String, Object> first, Map<String, Object> second) {
        String a = String.valueOf(first.get("index")).trim();
        String b = String.valueOf(second.get("index")).trim();
        try {
            return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
