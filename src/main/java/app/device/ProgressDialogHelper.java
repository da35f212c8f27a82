/*
 * Keeps one spinner progress dialog per activity in a static map. A later call for the same
 * activity reuses its dialog with the new message and back-key listener. dismissAll closes and
 * forgets every dialog, and all access to the map is synchronized on the map itself.
 */
package app.device;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProgressDialogHelper {

	/**
	 * Keyed by activity; an entry stays, and holds its activity, until dismissAll runs.
	 */
	private static Map<Activity, ProgressDialog> dialogTable = new HashMap<Activity, ProgressDialog>();

	public static final void showProgress(final Activity _activity,
			final String _msg) {

		showProgressCancelable(_activity, false, _msg);

	}

	/**
	 * New dialogs get setCancelable(false), so _isCancel only decides whether a back press reaches
	 * the activity. Exceptions while creating or showing a dialog are printed and swallowed.
	 */
	public static final void showProgressCancelable(final Activity _activity,
			final boolean _isCancel, final String _msg) {

		synchronized (dialogTable) {
			try {
				ProgressDialog dialog = null;
				if (dialogTable.containsKey(_activity)) {
					dialog = dialogTable.get(_activity);
					dialog.setMessage(_msg);
					dialog.setOnKeyListener(new DialogKeyListener(_isCancel,
							_activity));
				} else {
					dialog = new ProgressDialog(getContext(_activity));

					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

					dialog.setMessage(_msg);
					dialog.setCancelable(false);
					dialog.setOnKeyListener(new DialogKeyListener(_isCancel,
							_activity));
					dialogTable.put(_activity, dialog);
				}
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static final void dismissAll() {
		synchronized (dialogTable) {
			Iterator<Activity> iterator = dialogTable.keySet().iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				ProgressDialog dialog = dialogTable.get(activity);
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				// Removing through the iterator empties the map without a
				// ConcurrentModificationException.
				iterator.remove();
			}
		}
	}

	/**
	 * An activity embedded in a parent activity shows its dialog in the parent's context.
	 */
	private static Context getContext(final Activity _activity) {
		return (_activity.getParent() != null) ? _activity.getParent()
				: _activity;
	}

}
