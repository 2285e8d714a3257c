// Stand-in for the unserved wheelview date-picker library: a small working replacement written from the app's calls.
// The rows of a WheelView: one per element of the list, shown as its text. The list is read live, not copied.
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

import java.util.List;

public class ArrayWheelAdapter<T> {
	private final List<T> items;

	public ArrayWheelAdapter(Context context, List<T> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public CharSequence getItemText(int index) {
		return String.valueOf(items.get(index));
	}
}
