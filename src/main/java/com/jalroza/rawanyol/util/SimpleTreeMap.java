package com.jalroza.rawanyol.util;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A multimap sorted by key (natural order). Values of equal keys are all kept, in the order they
 * were added.
 */
public class SimpleTreeMap<K, V> {
    private final TreeMap<K, List<V>> mMap = new TreeMap<>();

    public void add(K key, V value) {
        List<V> values = mMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            mMap.put(key, values);
        }
        values.add(value);
    }

    /** A new list of all values, ordered by key. */
    public List<V> getValues() {
        List<V> all = new ArrayList<>();
        for (List<V> values : mMap.values()) {
            all.addAll(values);
        }
        return all;
    }
}
