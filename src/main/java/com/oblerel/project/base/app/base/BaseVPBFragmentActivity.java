package com.oblerel.project.base.app.base;

/**
 * Base of the screens that host fragments: BaseVPBActivity is a FragmentActivity already, so its layout
 * builds the fragments and it finishes on "action_exit_app" the same way.
 */
public abstract class BaseVPBFragmentActivity extends BaseVPBActivity {
}
