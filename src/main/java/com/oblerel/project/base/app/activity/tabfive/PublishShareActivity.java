package com.oblerel.project.base.app.activity.tabfive;

import android.app.Activity;

// Placeholder until its issue fills it.
public class PublishShareActivity extends Activity {
}
