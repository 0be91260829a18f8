package com.oblerel.project.base.app.activity.tabone;

import android.app.Activity;

// Placeholder until its issue fills it.
public class ProductsSearchActivity extends Activity {
}
