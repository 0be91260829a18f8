package com.oblerel.project.base.adapter.base;

/**
 * Use this interface as an argument in your adapter if you have multiple list
 * item layouts.
 */
public interface MultiItemTypeSupport<T>
{
	/**
	 * Bind different layouts to different types.
	 */
	int getItemViewType(int position, T t);

	/**
	 * @return resourceId
	 */
	int getLayoutId(int position, T t);

	int getViewTypeCount();
}
