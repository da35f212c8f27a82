/*
 * Plain holder of a handler, two texts, a path, a URL and three times.
 */
package com.example.ads;

import android.os.Handler;

final class Config {

    Handler handler;
    String title;
    String subtitle;

    String path;

    String url;

    long startTime;
    long endTime;
    long duration;
}
