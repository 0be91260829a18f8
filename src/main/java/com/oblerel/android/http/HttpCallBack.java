package com.oblerel.android.http;

/**
 * Receives the outcome of a CommonTask, on the main thread.
 */
public interface HttpCallBack<T> {

	void call(T t);

	void progress(Object... values);

	void onNetWorkError();
}
