package com.veldetix.sdk.request;

/* Stand-in for the push-ad SDK's request kinds (outside code). */
public enum AFRequestType {
    SESSION, IMPRESSION, ACTIVE, DISPLAY, CLICK, PUSH_RUN, REWARD
}
