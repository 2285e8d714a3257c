/*
 * Builds one child view per adapter item inside a LinearLayout, without recycling, so every item
 * exists at once. setAdapter and notifyDataSetChanged both rebuild all children. Each child's
 * click goes to the listener with its index and item.
 */
package cn.edu.brarador.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用LinearLayout显示adapter的每一项（不滚动，可放在ScrollView中）
 */
public class LinearListView extends LinearLayout {
	private ListAdapter adapter;
	private OnItemClickListener onItemClickListener;

	public LinearListView(Context context) {
		super(context);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 按adapter重新生成每一项
	 */
	public void notifyDataSetChanged() {
		// Old rows go first so a rebuild never doubles them; a null adapter leaves the layout
		// empty.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		final ListAdapter items = adapter;
		for (int i = 0; i < items.getCount(); i++) {
			// A fixed copy per row, so each click reports its own index.
			final int position = i;
			View child = items.getView(position, null, this);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(LinearListView.this, v, position, items.getItem(position));
					}
				}
			});
			addView(child);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position, Object item);
	}
}
