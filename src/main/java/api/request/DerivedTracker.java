/*
 * FeaturedAppDialog subclass whose constructor ignores its WebBridge, so tracker stays null.
 */
package api.request;

final class DerivedTracker extends FeaturedAppDialog
{
    private WebBridge tracker;

    DerivedTracker(WebBridge webbridge)
    {
    }
}
