package com.normetor.yellowpages.swiperefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 加载时的提示
 */
public interface ILoadingLayout {

	/**
	 * 设置最后更新时间的提示
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置加载时的图标
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * 下拉时提示显示
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 松手后的提示
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 可以松手刷新时的提示
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 设置字体
     */
    public void setTextTypeface(Typeface tf);
}
