package com.sdk.receiver;

/**
 * The reward callback that the host app hands to SdkFactory.initialize. The SDK calls it on the
 * UI thread: retrieve() to grant a confirmed reward, finalizeOnError() when an offer ends in error.
 */
public interface InstallReceiver {

	/** @return true when the host has granted the reward */
	boolean retrieve();

	/** @return true when the host has handled the failed offer */
	boolean finalizeOnError();
}
