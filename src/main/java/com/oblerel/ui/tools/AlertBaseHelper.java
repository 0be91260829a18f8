/*
 * Shows an AlertDialog after closing any earlier one kept for the same Activity. It then replaces
 * the buttons' default handling, so each click dismisses the dialog and then runs the caller's
 * listener. The weak map lets a finished Activity and its entry be collected.
 */
package com.oblerel.ui.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Modal confirm dialogs; remembers the one shown for each Activity so that dismissAlert can close
 * it. Either button closes the dialog and then runs its listener.
 */
public class AlertBaseHelper {

	private static final Map<Activity, AlertDialog> shown = new WeakHashMap<Activity, AlertDialog>();

	public static void showConfirm(Activity activity, String title, String message, View.OnClickListener onConfirm) {
		// The default labels are 确定 and 取消, with no action on cancel.
		showConfirm(activity, title, message, "确定", "取消", onConfirm, null);
	}

	public static void showConfirm(Activity activity, String title, String message, String confirmText,
			String cancelText, View.OnClickListener onConfirm, View.OnClickListener onCancel) {
		dismissAlert(activity);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(confirmText, null).setNegativeButton(cancelText, null).create();
		shown.put(activity, dialog);
		dialog.show();
		// The buttons exist only after show, so the wiring must come after it.
		wire(dialog, DialogInterface.BUTTON_POSITIVE, onConfirm);
		wire(dialog, DialogInterface.BUTTON_NEGATIVE, onCancel);
	}

	private static void wire(final AlertDialog dialog, int which, final View.OnClickListener listener) {
		dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public static void dismissAlert(Activity activity) {
		// The entry is removed even when the dialog is already closed, so the map holds no stale
		// dialogs.
		AlertDialog dialog = shown.remove(activity);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
