package com.normetor.yellowpages.swiperefresh.internal;

import android.view.View;

/**
 *该接口有两种方法允许调用它们的子类内置的方法setEmptyView():
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * 空视图设置显示的视图
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * 设置空视图
	 * 
	 * @param emptyView
	 *            - Empty View to be shown
	 */
	public void setEmptyView(View emptyView);
}
