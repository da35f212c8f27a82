/*
 * Runs DataProvider's shared post-processor once on the executing thread.
 */
package api.request;

final class PostProcessTask implements Runnable {

	@Override
	public final void run() {
		DataProvider.postProcessor.postProcess();
	}

}
