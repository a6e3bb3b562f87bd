package com.normetor.yellowpages.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Wheel picker: shows visibleItems items of its adapter with the current one in the middle. A drag
 * or a fling moves it by whole items, and every change of the current item is told to the
 * changing listeners.
 */
public class WheelView extends LinearLayout {

	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	private WheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private boolean cyclic;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private GestureDetector gestureDetector;
	private Scroller scroller;
	// 拖动中尚未满一项的距离
	private float scrollOffset;
	private int lastFlingY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				scrollOffset = 0;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollBy(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(flingRunnable);
				return true;
			}
		});
	}

	private final Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollBy(scroller.getCurrY() - lastFlingY);
				lastFlingY = scroller.getCurrY();
				postOnAnimation(this);
			}
		}
	};

	/** Adds the distance moved upwards and moves by each whole item it covers. */
	private void scrollBy(float distance) {
		int itemHeight = getHeight() > 0 ? getHeight() / visibleItems : 1;
		scrollOffset += distance;
		int items = (int) (scrollOffset / itemHeight);
		if (items != 0) {
			scrollOffset -= items * itemHeight;
			int count = adapter == null ? 0 : adapter.getItemsCount();
			int index = currentItem + items;
			if (!cyclic) {
				index = Math.max(0, Math.min(count - 1, index));
			}
			setCurrentItem(index);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	public void setViewAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		reload();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		reload();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		reload();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			reload();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	/** Rebuilds the visible items around the current one; empty slots past the ends. */
	private void reload() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		for (int i = 0; i < visibleItems; i++) {
			int index = currentItem - visibleItems / 2 + i;
			if (cyclic && count > 0) {
				index = (index % count + count) % count;
			}
			View item = index >= 0 && index < count ? adapter.getItem(index, null, this) : new View(getContext());
			item.setAlpha(i == visibleItems / 2 ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

}
