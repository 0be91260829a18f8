package com.oblerel.ui.tools;

import android.app.Activity;
import android.widget.TextView;

public class TopUtil {

	/** Sets the text of the top bar's title view. */
	public static void updateTitle(Activity activity, int textViewId, String title) {
		((TextView) activity.findViewById(textViewId)).setText(title);
	}
}
