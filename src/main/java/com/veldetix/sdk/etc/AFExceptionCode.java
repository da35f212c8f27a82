/*
 * Catalogue of SDK error kinds used to build AFException reports, each pairing a numeric code with
 * a message template. Several entries carry an empty message, and AD_TIMEOUT and
 * NO_IMAGE_SIZE_TYPE_INDEX hold a %d placeholder for the caller to fill.
 */
package com.veldetix.sdk.etc;

public enum AFExceptionCode {
    
    UNKNOWN_ERROR           (-1, "Unknown Error"),
    NO_APIKEY               (1, "No API Key set to VeldeTix"),
    NO_ACTIVITY             (2, "No Activity set to VeldeTix"),
    NO_INTERNET_CONNECTION  (3, "No Internet Connection"),
    NO_DEVICE_ID            (4, ""),
    NO_NETWORK_STATUS       (5, ""),
    INVALID_ADREQEST_IMPRESSION (6, "We're sorry, but something went wrong. /impression"),
    INVALID_ADREQEST_IMAGE      (7, "We're sorry, but something went wrong. /image"),
    INVALID_ADREQEST_DISPLAYED  (8, "We're sorry, but something went wrong. /displayed"),
    INVALID_ADREQEST_CLICKED    (9, "We're sorry, but something went wrong. /clicked"),
    AD_TIMEOUT                  (10, "Request Timed Out (%d msec)"),
    NO_APP_VERSION              (11, "No app version in manifest.xml"),
    INVALID_SESSION_REQUEST     (12, "We're sorry, but something went wrong. /session"),
    INVALID_ADREQEST_ACTIVE     (13, "We're sorry, but something went wrong. /active"),
    AD_IMPRESSION_EXPIRED       (14, "This AD is expired"),
    INVALID_PUSH_RUN_REQUEST    (15, "We're sorry, but something went wrong. /push_notification"),
    UNKNOWN_REQUEST_TYPE        (16, ""),
    UNKNOWN_VIEW_TYPE           (17, ""),
    NO_IMAGE_SIZE_TYPE_INDEX    (18, "No matched view for ImageSizeIndex=%d"),
    INVALID_ADREQUEST_REWARDED  (19, "We're sorry, but something went wrong. /rewarded"),
    INVALID_REWARD_APP_INSTALLED(20, "Advertizing app is already installed in this device"),
    NOT_SUPPORTED_IMPRESSION    (21, "Campaign is matched, but this campaign is not allowed to display on this SDK version");
    
    private int code;
    private String message;
    
    AFExceptionCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
    
    /**
     * Returns the numeric code, for example 10 for AD_TIMEOUT.
     */
    public final int getType() {
        return code;
    }
    
    /**
     * Fills the template with String.format: AD_TIMEOUT given 5000 yields "Request Timed Out (5000
     * msec)". If formatting throws, as AD_TIMEOUT with no argument does, the raw template is
     * returned; arguments beyond the placeholders are ignored.
     */
    public final String getMessage(Object... param) {
        String msg = message;
        
        try {
            msg = String.format(msg, param);
        } catch (Exception e) {
            // falls back to the unformatted message
        }
        
        return msg;
    }
}
