/*
 * Loops while DataProvider.running is true: it sleeps, has the shared post-processor confirm
 * processes, then lets DataProvider recompute the interval for the next pass. An interrupt during
 * sleep ends the loop with an error log rather than propagating.
 */
package api.request;

final class BackgroundConfirmTask implements Runnable {

	private final String taskName;
	private DataProvider reporter;

	BackgroundConfirmTask(DataProvider reporter, String taskName) {
		this.reporter = reporter;
		this.taskName = taskName;
	}

	@Override
	public final void run() {
		try {
			// The first interval comes from settings; later passes use the value returned by
			// adjustSleepTime.
			long sleepTime = SettingsLoader.getLongSetting("bgConfirmingSleepMillisec");
			String tn = taskName;
			while (DataProvider.running) {
				SdkLog.logDebug("_Notify", "Reporter.checkProcessAndConfirmAll()", tn + " : sleep time = " + sleepTime + "ms");
				Thread.sleep(sleepTime);
				SdkLog.logDebug("_Notify", "Reporter.checkProcessAndConfirmAll() : Thread for Reporter.postProcess finished to sleep " + sleepTime + " ms");
				// The returned name becomes the log prefix for the next pass.
				tn = DataProvider.postProcessor.confirmProcesses(sleepTime);
				sleepTime = DataProvider.adjustSleepTime(reporter, sleepTime);
			}
			SdkLog.logDebug("_Notify", "Reporter.checkProcessAndConfirmAll()", "stop background process. ");
		} catch (InterruptedException e) {
			SdkLog.logError("_Notify", "Reporter.checkProcessAndConfirmAll()", e.getClass() + " " + e.getMessage());
		}
	}
}
