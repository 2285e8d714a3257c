// Stand-in for the unserved swiperefreshandload library: a small working replacement written from the app's calls.
// It wraps one scrolling child (a ListView, ScrollView or plain layout): pulling down at the child's top refreshes,
// pulling up at its bottom loads more, and a coloured bar shows at the top or bottom until the app ends either.
package com.whos.swiperefreshandload.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

	/** PULL_FROM_START: pull-down refresh only; BOTH: pull-down refresh and pull-up load. */
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private final Paint paint = new Paint();
	private final int touchSlop;
	private final float barHeight;
	/** How far (after resistance) a pull must go to start a refresh or a load. */
	private final float threshold;
	private int[] colors = { 0xff33b5e5, 0xff99cc00, 0xffffbb33, 0xffff4444 };
	private Mode mode = Mode.BOTH;
	private boolean loadNoFull;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private boolean refreshing;
	private boolean loading;
	private float downX;
	private float downY;
	/** 1 while pulling down, -1 while pulling up, else 0. */
	private int pull;
	private float pullOffset;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		barHeight = 4 * density;
		threshold = 64 * density;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	/** The four colour resource ids of the indicator. */
	public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		int[] res = { colorRes1, colorRes2, colorRes3, colorRes4 };
		for (int i = 0; i < 4; i++) {
			colors[i] = getResources().getColor(res[i]);
		}
		invalidate();
	}

	/** true: pull-up loading works even when the child's content does not fill it. */
	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	private View child() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private boolean canRefresh() {
		View child = child();
		return !refreshing && !loading && child != null && !child.canScrollVertically(-1);
	}

	private boolean canLoad() {
		View child = child();
		return mode == Mode.BOTH && !refreshing && !loading && child != null && !child.canScrollVertically(1)
				&& (loadNoFull || child.canScrollVertically(-1));
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallow) {
		// A ListView asks this on every drag; the pull must still be seen here, so only the parents are told.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallow);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (pull == 0 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				pull = dy > 0 ? (canRefresh() ? 1 : 0) : (canLoad() ? -1 : 0);
				if (pull != 0) {
					downY = ev.getY();
				}
			}
			break;
		default:
			break;
		}
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Nothing below took the touch (e.g. a plain layout): follow it here.
			downX = ev.getX();
			downY = ev.getY();
			pull = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pull == 0) {
				onInterceptTouchEvent(ev);
			}
			if (pull != 0) {
				// Half the finger's way, and only in the pull's own direction.
				pullOffset = Math.max(0, pull * (ev.getY() - downY) / 2);
				child().setTranslationY(pull * Math.min(pullOffset, threshold * 1.5f));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP && pullOffset >= threshold;
			int was = pull;
			pull = 0;
			pullOffset = 0;
			if (child() != null) {
				child().setTranslationY(0);
			}
			invalidate();
			if (start && was > 0) {
				setRefreshing(true);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (start && was < 0) {
				setLoading(true);
				if (onLoadListener != null) {
					onLoadListener.onLoad();
				} else {
					setLoading(false);
				}
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing || pull > 0) {
			drawBar(canvas, 0, refreshing ? 1 : Math.min(1, pullOffset / threshold));
		}
		if (loading || pull < 0) {
			drawBar(canvas, getHeight() - barHeight, loading ? 1 : Math.min(1, pullOffset / threshold));
		}
	}

	/** Four coloured parts, centred, over the given share of the width. */
	private void drawBar(Canvas canvas, float top, float share) {
		float width = getWidth() * share;
		float left = (getWidth() - width) / 2;
		for (int i = 0; i < 4; i++) {
			paint.setColor(colors[i]);
			canvas.drawRect(left + width * i / 4, top, left + width * (i + 1) / 4, top + barHeight, paint);
		}
	}
}
