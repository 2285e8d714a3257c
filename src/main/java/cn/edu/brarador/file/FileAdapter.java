/*
 * Binds a list of BaseFile entries to list rows that show an icon, the name and a selection mark.
 * Before any row is built, set() walks the whole list and stores an icon resource id in each
 * entry. The id is chosen from the text after the last dot in the name, with a disk check for
 * directories on names that match no known extension. getView then fills a new or recycled row
 * from the entry at its position. The list is held by reference, so the caller's edits show up
 * once the adapter is notified.
 */
package cn.edu.brarador.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.brarador.bean.BaseFile;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.xw.R;

import java.io.File;
import java.util.List;

public class FileAdapter extends BaseAdapter {
	private List<BaseFile> data;
	private Context context;

	public FileAdapter(List<BaseFile> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list order is
		// unchanged.
		return position;
	}

	/**
	 * Runs set() over the whole list on every row bind, so each icon is re-derived just before it
	 * is read.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		set();
		ViewHolder holder;
		// Rows are inflated once and then recycled, and the ViewHolder stored as the tag saves
		// repeated findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listfile, null);
			holder = new ViewHolder();
			holder.filesrc = (ImageView) convertView.findViewById(R.id.fileimg);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.isselect = (ImageView) convertView
					.findViewById(R.id.isselect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (data.get(position).isIsselect()) {
			holder.isselect.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so an unselected row leaves no space for the mark.
			holder.isselect.setVisibility(View.GONE);
		}
		ImageLoadUtils.loadRe(data.get(position).getImgsrc(), holder.filesrc);
		holder.name.setText(data.get(position).getName());
		return convertView;
	}

	public void set() {
		for (int i = 0; i < data.size(); i++) {
			// For example, "report.doc" has its last dot at 6, so j is 7 and the suffix is "doc".
			// With no dot, lastIndexOf gives -1, j is 0 and the whole name is compared. Matching
			// is case-sensitive, so "A.PDF" falls through to the generic branch.
			int j = data.get(i).getName().lastIndexOf(".") + 1;
			if (data.get(i).getName().substring(j).equals("doc")) {
				data.get(i).setImgsrc(R.drawable.ic_file_doc);
			} else if (data.get(i).getName().substring(j).equals("mp3")) {
				data.get(i).setImgsrc(R.drawable.ic_file_mp3);
			} else if (data.get(i).getName().substring(j).equals("mp4")) {
				data.get(i).setImgsrc(R.drawable.ic_file_mp4);
			} else if (data.get(i).getName().substring(j).equals("jpg")
					|| data.get(i).getName().substring(j).equals("png")) {
				data.get(i).setImgsrc(R.drawable.ic_file_jpg);
			} else if (data.get(i).getName().substring(j).equals("ppt")) {
				data.get(i).setImgsrc(R.drawable.ic_file_ppt);
			} else if (data.get(i).getName().substring(j).equals("txt")) {
				data.get(i).setImgsrc(R.drawable.ic_file_text);
			} else if (data.get(i).getName().substring(j).equals("pdf")) {
				data.get(i).setImgsrc(R.drawable.ic_file_pdf);
			} else if (data.get(i).getName().substring(j).equals("xls")) {
				data.get(i).setImgsrc(R.drawable.ic_file_xls);
			} else if (data.get(i).getName().substring(j).equals("zip")
					|| data.get(i).getName().substring(j).equals("rar")) {
				data.get(i).setImgsrc(R.drawable.ic_file_zip);
			} else {
				// The disk check runs only for unmatched suffixes, so a directory named "old.zip"
				// still gets the zip icon.
				File f = new File(data.get(i).getPath());
				if (f.isDirectory()) {
					data.get(i).setImgsrc(R.drawable.ic_folder);
				} else if (data.get(i).getName().substring(j).equals("apk")) {
					data.get(i).setImgsrc(R.drawable.ic_launcher);
				} else {
					data.get(i).setImgsrc(R.drawable.ic_file);
				}
			}
		}
	}

	/**
	 * Holds the row's three child views so a recycled row can be refilled directly.
	 */
	class ViewHolder {
		public ImageView filesrc;
		public TextView name;
		public ImageView isselect;
	}
}
