// Stand-in for the unserved wheelview date-picker library: a small working replacement written from the app's calls.
package com.byl.datepicker.wheelview;

public interface OnWheelChangedListener {
	/** Called on every change of the wheel's current item (indices in [0, item count)). */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
