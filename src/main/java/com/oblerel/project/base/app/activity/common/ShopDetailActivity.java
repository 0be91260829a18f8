package com.oblerel.project.base.app.activity.common;

import android.app.Activity;

// Placeholder until its issue fills it.
public class ShopDetailActivity extends Activity {
}
