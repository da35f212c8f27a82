/*
 * Default Chrome client that buildLayout sets on the featured-app web view; it overrides nothing.
 */
package api.request;

import android.webkit.WebChromeClient;

final class ChromeClient extends WebChromeClient { }
