package com.oblerel.project.base.app.activity.tabfour;

import android.app.Activity;

// Placeholder until its issue fills it.
public class PayMainActivity extends Activity {
}
