package com.veldetix.sdk.request;

/* Stand-in for the push-ad SDK's request handler type (outside code): AFRequest only holds one. */
public interface AFRequestHandler<RequestT> {
}
