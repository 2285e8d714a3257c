// Stand-in for the unserved wheelview date-picker library: a small working replacement written from the app's calls.
package com.byl.datepicker.wheelview;

public interface OnWheelScrollListener {
	/** Called when a drag of the wheel begins. */
	void onScrollingStarted(WheelView wheel);

	/** Called once the wheel has settled on an item after a drag or fling. */
	void onScrollingFinished(WheelView wheel);
}
