/*
 * Shows a fixed list of ten rows with no network request: data is filled with empty strings, and
 * the row handler only sets each row's first image to the test_head drawable, so every row looks
 * the same.
 */
package cn.edu.brarador.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.xw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏-视频
 */
@SuppressWarnings("unchecked")
public class MySCVideoActivity extends BaseActivity {
	private ListView list;
	private List<String> data = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysc);
		
		initUi();
	}
	
	private void initUi() {
		title.setText("收藏的视频");
		// The row handler never reads these strings; the ten entries set how many rows the list
		// shows.
		for (int i = 0; i < 10; i++) {
			data.add("");
		}
		BeanAdapter adapter = new BeanAdapter(context, data,
				new BeanAdapter.ItemHandleCallBack() {
					@Override
					public void handle(BeanAdapter.ViewHolder holder, Object item,
							int postion) {
						ImageLoadUtils.loadRe(R.drawable.test_head, holder.ivs.get(0));
					}
				}, R.layout.item_table_four);
		list.setAdapter(adapter);
	}
}
