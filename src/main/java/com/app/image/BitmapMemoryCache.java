package com.app.image;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-memory cache of the application
 * 
 */
public final class BitmapMemoryCache{
    private static final String TAG = "MemoryCache"; //$NON-NLS-1$
    
    /**
     * Access order (last argument true) makes iteration run from least to most recently used, and
     * trimToSize relies on that to evict the eldest first.
     */
    Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));//Last argument true for LRU ordering
    private long currentSize = 0;
    private long maxSize = 1000000; //1M
    
    public BitmapMemoryCache(){
    	//use 25% of the maximum heap size
    	maxSize = Runtime.getRuntime().maxMemory()/4;
    }
    
    /**
     * Sets the max size of the memory cache
     * @param a_maxSize
     */
    private void setMaxSize(long a_maxSize) {
        maxSize = a_maxSize;
    }
    
    /**
     * Retrieves an image bitmap from the memory cache
     * @param a_id
     * @return bitmap
     */
    public final Bitmap get(String a_id){
        // Only the get call marks the entry as recently used; containsKey leaves the order alone.
        if(!bitmaps.containsKey(a_id)){
            return null;
        }else{
        	return bitmaps.get(a_id);
        }
       
    }
    
    /**
     * Stores an image a_bitmap in the memory cache
     * @param a_id
     * @param a_bitmap
     */
    public final void put(String a_id, Bitmap a_bitmap){
    	try{
    		// Subtract the replaced bitmap first so each key is counted once in currentSize.
    		if(bitmaps.containsKey(a_id)) {
                currentSize -= sizeOf(bitmaps.get(a_id));
            }
          bitmaps.put(a_id, a_bitmap);
          currentSize += sizeOf(a_bitmap);
          if(currentSize > maxSize) {
	          trimToSize();
	      }
    	}catch(Throwable th){
    		th.printStackTrace();
    	}
    }

    /**
     * Removes the eldest entries
     */
    private void trimToSize() {
        if(currentSize > maxSize){
           // Removes entries until the total fits; a single bitmap larger than maxSize ends up
           // evicted along with everything else.
           Iterator<Map.Entry<String, Bitmap>> iter = bitmaps.entrySet().iterator();  
           while(iter.hasNext()){
                 Map.Entry<String, Bitmap> entry = iter.next();
                 currentSize -= sizeOf(entry.getValue());
                 iter.remove();
                 if(currentSize <= maxSize){
                	 break;
                 }
            }
        }
    }

    /**
     * Clears the memory cache
     */
    public final void clear() {
        bitmaps.clear();
        currentSize = 0;
    }
    
    /**
     * Gets the size of a bitmap in bytes
     * @param a_data
     * @return size
     */
    private static long sizeOf(Bitmap a_data) {
		if (a_data == null) {
		    return 0;
		}
		// For example, a 100x50 bitmap with 400 row bytes counts as 20,000 bytes.
		return a_data.getRowBytes() * a_data.getHeight();
    }
}
