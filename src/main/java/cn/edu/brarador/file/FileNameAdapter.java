/*
 * Binds the picked files to grid cells that show a name and an image. The icon rule matches the
 * list adapter's, except that jpg and png get 0. getView reads that 0 as "load the file itself
 * from its path" instead of a drawable resource. The entries can be the same objects the list
 * adapter labels. Each adapter re-runs set() at the start of getView, so the value it reads is the
 * one it has just written.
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

public class FileNameAdapter extends BaseAdapter {
	private List<BaseFile> data;
	private Context context;

	public FileNameAdapter(List<BaseFile> data, Context context) {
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
		// Position is used as the id, matching getItem's indexing.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		set();
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_filename, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(data.get(position).getName());
		// Zero is the marker set() writes for jpg and png, so those cells get a thumbnail loaded
		// from the file path. Every other entry gets its resource id.
		if (data.get(position).getImgsrc() == 0) {
			ImageLoadUtils.loadFile(data.get(position).getPath(), holder.image);
		} else {
			ImageLoadUtils.loadRe(data.get(position).getImgsrc(), holder.image);
		}

		return convertView;
	}

	public void set() {
		for (int i = 0; i < data.size(); i++) {
			// The suffix is the text after the last dot, or the whole name when there is no dot.
			// For example, "a.tar.zip" yields "zip".
			int j = data.get(i).getName().lastIndexOf(".") + 1;
			if (data.get(i).getName().substring(j).equals("doc")) {
				data.get(i).setImgsrc(R.drawable.ic_file_doc);
			} else if (data.get(i).getName().substring(j).equals("mp3")) {
				data.get(i).setImgsrc(R.drawable.ic_file_mp3);
			} else if (data.get(i).getName().substring(j).equals("mp4")) {
				data.get(i).setImgsrc(R.drawable.ic_file_mp4);
			} else if (data.get(i).getName().substring(j).equals("jpg")
					|| data.get(i).getName().substring(j).equals("png")) {
				data.get(i).setImgsrc(0);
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
				// Reached only for unmatched suffixes. Directories win over the apk check, and
				// everything else gets the generic file icon.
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
	 * Caches the image and name views of a grid cell for reuse through the view tag.
	 */
	public static class ViewHolder {
		public ImageView image;
		public TextView name;
	}
}
