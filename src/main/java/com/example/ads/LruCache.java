/*
 * Synchronized wrapper around an LruMap sized for maxSize entries; every access takes the instance
 * lock.
 */
package com.example.ads;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

final class LruCache {

    int maxSize = 30;
    private LinkedHashMap map;

    @SuppressWarnings("unchecked")
    LruCache() {
        // Capacity for maxSize entries at a load factor of 0.75
        int capacity = (int)Math.ceil(maxSize / 0.75f) + 1;
        // The field initializer has already run, so maxSize is 30: 30 / 0.75 = 40, ceil keeps 40,
        // and adding 1 gives an initial capacity of 41.
        map = new LruMap(this, capacity, 0.75f);
    }

    synchronized final Object get(Object key) {
        return map.get(key);
    }

    @SuppressWarnings("unchecked")
    synchronized final void put(Object key, Object val) {
        map.put(key, val);
    }

    synchronized final int size() {
        return map.size();
    }

    synchronized final Collection entries() {
        // Copies the entries into a list built while the lock is held; keys() instead returns the
        // map's keySet directly.
        return new ArrayList(map.entrySet());
    }

    synchronized final Set keys() {
        return map.keySet();
    }

}
