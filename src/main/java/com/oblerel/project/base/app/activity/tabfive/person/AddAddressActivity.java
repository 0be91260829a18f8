package com.oblerel.project.base.app.activity.tabfive.person;

import android.app.Activity;

// Placeholder until its issue fills it.
public class AddAddressActivity extends Activity {
}
