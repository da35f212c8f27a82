package com.app.image;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
* An interface that clients should implement for callbacks from the ImageLoader
* 
*/
public interface ImageLoadListener {
   /**
    * Called after an Image load has been completed.
    * @param bitmap The resulting bitmap, or null if the image could not be loaded.
    * @param extras The extra info passed in with the load request, or null.
    */
   public void onImageLoaded(Bitmap bitmap, Bundle extras);
}
