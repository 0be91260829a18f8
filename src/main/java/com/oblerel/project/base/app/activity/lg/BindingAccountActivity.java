package com.oblerel.project.base.app.activity.lg;

import android.app.Activity;

// Placeholder until its issue fills it.
public class BindingAccountActivity extends Activity {
}
