// Stand-in for the unserved wheelview date-picker library: a small working replacement written from the app's calls.
// A vertical wheel of text rows drawn with Canvas: drag or fling it by touch and it settles on one row, the
// current item, shown in the middle between two lines.
package com.byl.datepicker.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	/** How far the rows are moved from rest, in pixels; positive shows earlier items. */
	private float offset;
	private boolean scrolling;
	private float lastY;
	private VelocityTracker velocity;
	private ValueAnimator settle;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Shows the adapter's rows, starting again at item 0. */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		stopSettling();
		this.adapter = adapter;
		offset = 0;
		setCurrent(0);
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float itemHeight() {
		return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItems;
	}

	private void setCurrent(int item) {
		int old = currentItem;
		currentItem = item;
		if (old != item) {
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, item);
			}
		}
	}

	/** Moves the rows by dy pixels, stepping the current item each half row. */
	private void scrollBy(float dy) {
		int n = count();
		float h = itemHeight();
		if (n == 0 || h <= 0) {
			return;
		}
		offset += dy;
		while (offset > h / 2 && (cyclic || currentItem > 0)) {
			offset -= h;
			setCurrent((currentItem - 1 + n) % n);
		}
		while (offset < -h / 2 && (cyclic || currentItem < n - 1)) {
			offset += h;
			setCurrent((currentItem + 1) % n);
		}
		if (!cyclic) {
			if (currentItem == 0) {
				offset = Math.min(offset, 0);
			}
			if (currentItem == n - 1) {
				offset = Math.max(offset, 0);
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (visibleItems * 40 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopSettling();
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling && event.getY() != lastY) {
				scrolling = true;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingStarted(this);
				}
			}
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			// A fling runs on as far as it would under a constant slowing of 4000 dp/s².
			float v = event.getActionMasked() == MotionEvent.ACTION_UP ? velocity.getYVelocity() : 0;
			float fling = v * Math.abs(v) / (2 * 4000 * density);
			velocity.recycle();
			velocity = null;
			if (scrolling) {
				settle(fling);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** Runs on from the fling to the nearest item there, then reports the wheel finished. */
	private void settle(float fling) {
		int n = count();
		float h = itemHeight();
		int steps = h > 0 ? Math.round((offset + fling) / h) : 0;
		if (!cyclic) {
			steps = Math.max(currentItem - (n - 1), Math.min(currentItem, steps));
		}
		final float target = steps * h;
		settle = ValueAnimator.ofFloat(offset, target);
		settle.setDuration(Math.min(800, 150 + (long) (Math.abs(target - offset) / density)));
		settle.setInterpolator(new DecelerateInterpolator());
		settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private float done = offset;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				scrollBy(value - done);
				done = value;
			}
		});
		settle.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animation != settle) {
					return;
				}
				settle = null;
				offset = 0;
				scrolling = false;
				invalidate();
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingFinished(WheelView.this);
				}
			}
		});
		settle.start();
	}

	private void stopSettling() {
		if (settle != null) {
			Animator running = settle;
			settle = null;
			running.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		float h = itemHeight();
		if (n == 0 || h <= 0) {
			return;
		}
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getWidth() / 2f;
		paint.setTextSize(Math.min(h * 0.5f, 18 * density));
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % n) + n) % n;
			} else if (index < 0 || index >= n) {
				continue;
			}
			float y = centerY + i * h + offset;
			float away = Math.min(1, Math.abs(y - centerY) / (h * (half + 0.5f)));
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			paint.setAlpha((int) (255 * (1 - away * 0.7f)));
			canvas.drawText(adapter.getItemText(index).toString(), centerX, y + baseline, paint);
		}
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(density);
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
	}
}
