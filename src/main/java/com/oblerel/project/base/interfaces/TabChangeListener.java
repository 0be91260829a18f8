package com.oblerel.project.base.interfaces;

/**
 * Implemented by the main screen: the bottom bar reports the id of the tab button pressed.
 */
public interface TabChangeListener {

	void onTabChange(int tabIndex);
}
