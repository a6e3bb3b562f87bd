/*
 * onSuccess receives FinalHttp's body as a String.
 */
package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack: replacement. The callbacks FinalHttp calls on the main
 * thread: onStart, then onSuccess or onFailure; each does nothing unless overridden.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
