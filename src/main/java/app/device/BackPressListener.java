/*
 * Callback an activity implements to hear back-key presses on a cancelable progress dialog.
 */
package app.device;

public interface BackPressListener {
	public void onProgressBackPressed();
}
