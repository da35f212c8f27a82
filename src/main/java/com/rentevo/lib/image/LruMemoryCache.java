package com.rentevo.lib.image;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded cache that evicts the least recently used entry first. Map and size changes happen
 * under the instance lock.
 */
public class LruMemoryCache<K, V> {
    private final LinkedHashMap<K, V> map;

    /** Size of this cache in units. Not necessarily the number of elements. */
    private int size;
    private int maxSize;

    private int putCount;
    private int createCount;
    private int evictionCount;
    private int hitCount;
    private int missCount;

    /**
     * @param maxSize for caches that do not override {@link #sizeOf2}, this is
     *     the maximum number of entries in the cache. For all other caches,
     *     this is the maximum sum of the sizes of the entries in this cache.
     */
    public LruMemoryCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // Access order (true) makes get and put move an entry to the end. Iteration then starts at
        // the least recently used entry, which trimToSize evicts.
        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    /**
     * Returns the value for {@code key} if it exists in the cache. If a value
     * was returned, it is moved to the head of the queue. This returns null if
     * a value is not cached.
     */
    public final V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        // A miss returns null. No value is created on a miss; only the hit and miss counters
        // change.
        V v = null;
        synchronized (this) {
            v = map.get(key);
            if (v != null) {
                hitCount++;
                return v;
            }
            missCount++;
        }

        return v;
    }

    /**
     * Caches {@code value} for {@code key}. The value is moved to the head of
     * the queue.
     *
     * @return the previous value mapped by {@code key}.
     */
    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        V previous;
        synchronized (this) {
            putCount++;
            // The new weight is added before the replaced value's weight is removed. Replacing a
            // value with one of equal weight leaves size unchanged.
            size += safeSizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }

        // Trimming runs outside the lock. Each eviction takes the lock on its own, so another
        // thread can briefly see size above maxSize.
        trimToSize(maxSize);
        return previous;
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or
     * below the requested size.
     *
     * @param maxSize the maximum size of the cache before returning. May be -1
     *            to evict even 0-sized elements.
     */
    private void trimToSize(int maxSize) {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                // A negative size, or a nonzero size with no entries, means sizeOf2 returned
                // different weights for the same entry over time.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results!");
                }

                // Stops at or below the limit. With -1 the loop only ends when the map is empty,
                // so even zero-weight entries are evicted.
                if (size <= maxSize || map.isEmpty()) {
                	return ;
                }

                // In access order the first entry is the least recently used.
                Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= safeSizeOf(key, value);
                evictionCount++;
            }
        }
    }

    /**
     * Removes the entry for {@code key} if it exists.
     *
     * @return the previous value mapped by {@code key}.
     */
    private V remove(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        V previous;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }

        return previous;
    }

    private static void entryRemoved() {}

    private static Object create() {
        return null;
    }

    /**
     * Negative weights are rejected so that size can never go down when an entry is added.
     */
    private int safeSizeOf( K key, V value) {
        int result = sizeOf2( key, value);
        if (result < 0) 
        	throw new IllegalStateException( "Negative size: " + key + "=" + value);
        return result;
    }

    /**
     * Returns the size of the entry for {@code key} and {@code value} in
     * user-defined units.  The default implementation returns 1 so that size
     * is the number of entries and max size is the maximum number of entries.
     * <p/>
     * <p>An entry's size must not change while it is in the cache.
     */
	protected int sizeOf2(K key, V value) {
		return 1;
	}

    /**
     * Clear the cache.
     */
    private void evictAll() {
        trimToSize(-1); // -1 will evict 0-sized elements
    }

    /**
     * For caches that do not override {@link #sizeOf2}, this returns the number
     * of entries in the cache. For all other caches, this returns the sum of
     * the sizes of the entries in this cache.
     */
    private synchronized int size() {
        return size;
    }

    /**
     * For caches that do not override {@link #sizeOf2}, this returns the maximum
     * number of entries in the cache. For all other caches, this returns the
     * maximum sum of the sizes of the entries in this cache.
     */
    private synchronized int maxSize() {
        return maxSize;
    }

    /**
     * Returns the number of times {@link #get} returned a value that was
     * already present in the cache.
     */
    private synchronized int hitCount() {
        return hitCount;
    }

    /**
     * Returns the number of times {@link #get} returned null.
     */
    private synchronized int missCount() {
        return missCount;
    }

    /**
     * Returns the create count.
     */
    private synchronized int createCount() {
        return createCount;
    }

    /**
     * Returns the number of times {@link #put} was called.
     */
    private synchronized int putCount() {
        return putCount;
    }

    /**
     * Returns the number of values that have been evicted.
     */
    private synchronized int evictionCount() {
        return evictionCount;
    }

    /**
     * Returns a copy of the current contents of the cache, ordered from least
     * recently accessed to most recently accessed.
     */
    private synchronized Map<K, V> snapshot() {
        return new LinkedHashMap<K, V>(map);
    }

    @Override public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // Integer percentage, truncated; e.g. 2 hits in 3 accesses gives 66. Zero accesses give 0
        // instead of dividing by zero.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format("GvLruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                maxSize, hitCount, missCount, hitPercent);
    }
}
