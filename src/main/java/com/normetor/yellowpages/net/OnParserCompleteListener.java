/*
 * Receives a request's parsed result once per response; the value may be null.
 */
package com.normetor.yellowpages.net;

public interface OnParserCompleteListener<T> {
	public void onParserComplete(T data);
}
