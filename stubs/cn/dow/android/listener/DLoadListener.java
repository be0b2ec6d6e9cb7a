/*
 * Stand-in for the DuoMeng offer-wall SDK (an ad service): the progress of DOW.init.
 */
package cn.dow.android.listener;

public interface DLoadListener {
	void onStart();

	void onLoading();

	void onSuccess();

	void onFail();
}
