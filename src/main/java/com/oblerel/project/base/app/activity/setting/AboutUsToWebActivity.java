package com.oblerel.project.base.app.activity.setting;

import android.app.Activity;

// Placeholder until its issue fills it.
public class AboutUsToWebActivity extends Activity {
}
