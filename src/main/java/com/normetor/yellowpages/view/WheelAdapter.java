package com.normetor.yellowpages.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView: subclasses give the count and the text of each item; getItem inflates
 * the item layout (or reuses cachedView).
 */
public abstract class WheelAdapter {

	private LayoutInflater inflater;
	private int itemResourceId;
	// 显示文字的TextView id，0表示由子类自己设置文字
	private int itemTextResourceId;

	protected WheelAdapter(Context context, int itemResource, int itemTextResource) {
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView != null ? cachedView : inflater.inflate(itemResourceId, parent, false);
		if (itemTextResourceId != 0) {
			((TextView) view.findViewById(itemTextResourceId)).setText(getItemText(index));
		}
		return view;
	}

}
