/*
 * A file picker screen. `path` is a stack of directories starting at external storage, and
 * initFileListInfo lists the top directory into `data` and binds a fresh FileAdapter. Tapping a
 * directory pushes it onto the stack. Back pops it and relists, and the screen finishes once the
 * stack is empty. Tapping a file toggles it in selectData, capped at selectNumber, and refreshes
 * the counter and the grid of picks. The save button sets selectData as the result. Picks survive
 * navigation because relisting swaps in the picked objects.
 */
package cn.edu.brarador.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.brarador.activity.BaseBarActivity;
import cn.edu.brarador.bean.BaseFile;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.xw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends BaseBarActivity {
	public static final String KEYWORD_BROADCAST = "com.supermario.file.KEYWORD_BROADCAST";
	/**
	 * Result code sent back with the picked list under the extra "list".
	 */
	public static final int RESLUT_SELECT = 100;
	/**
	 * Extra key whose value is read as a string and parsed into the pick limit.
	 */
	private static final String NAME = "number";
	/**
	 * Chooses which root the back entries are measured against: 1 means the filesystem root, and 2
	 * means external storage.
	 */
	private static int menuPosition = 1;
	public static String mCurrentFilePath = "";
	public static boolean isComeBackFromNotification = false;

	public static boolean issava = false;
	public static boolean isupload = false;

	public static boolean isreport = false;

	private GridView grid;
	private ListView listView;
	private TextView hint;

	private List<String> mFileName = null;
	private List<String> mFilePaths = null;
	private String mRootPath = File.separator;
	private String mSDCard = Environment.getExternalStorageDirectory()
			.toString();
	private String mOldFilePath = "";
	private String mNewFilePath = "";
	private Button btn_sava;
	private String keyWords;
	private TextView mPath;

	private FileAdapter fileAdapter;
	private FileNameAdapter adapter;
	private List<BaseFile> data;
	private List<String> path;
	private ArrayList<BaseFile> selectData = new ArrayList<BaseFile>();

	/**
	 * Pick limit used when the starting intent gives none.
	 */
	private int selectNumber = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		data = new ArrayList<BaseFile>();
		path = new ArrayList<String>();
		// The stack's bottom entry is external storage, so popping it empties the stack.
		path.add(mSDCard);
		issava = false;
		setContentView(R.layout.activity_selectfile);
		initFileListInfo();
		setonItemClicl();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String number = bundle.getString(NAME);
			if (number != null) {
				// A non-numeric value throws NumberFormatException here.
				selectNumber = Integer.parseInt(number);
			}
		}
		hint.setText("0" + "/" + selectNumber);
	}

	/**
	 * Uses one column per pick with a minimum of 3. The width is 80dp per column, so 5 picks give
	 * 5 columns and 400dp converted to pixels.
	 */
	private void setASdapterForSelect() {
		int i = selectData.size();
		if (selectData.size() < 3) {
			grid.setNumColumns(3);
			i = 3;
		} else {
			grid.setNumColumns(selectData.size());
		}
		// The grid adapter wraps selectData itself, so after its first creation a notify is
		// enough.
		if (adapter == null) {
			adapter = new FileNameAdapter(selectData, context);
			grid.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		ViewGroup.LayoutParams params = grid.getLayoutParams();

		int width = DensityUtil.dip2px(context, 80) * i;

		params.width = width;
		grid.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sava:
			// Only stores the result, which reaches the caller when the activity finishes. Other
			// ids go to the base class below.
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", selectData);
			this.setResult(RESLUT_SELECT, new Intent().putExtras(bundle));
			break;
		}
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Pops the current directory. Popping the last entry leaves the stack empty, and
		// initFileListInfo then finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			path.remove(path.size() - 1);
			initFileListInfo();
		}

		// Returns true for every key, so no key event reaches the default handling.
		return true;
	}

	public void setonItemClicl() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Directory or file is decided by checking the disk, not the name.
				if (new File(data.get(position).getPath()).isDirectory()) {
					path.add(data.get(position).getPath());
					initFileListInfo();
				} else {
					int l = selectData.size();
					// A selected entry is the same object held in selectData (see
					// initFileListInfo), so removal finds the object that was added.
					if (data.get(position).isIsselect()) {
						data.get(position).setIsselect(false);
						selectData.remove(data.get(position));
					} else if (l >= selectNumber) {
						showShortToast("最多选择" + selectNumber + "个文件");
					} else {
						data.get(position).setIsselect(true);
						selectData.add(data.get(position));
					}
					hint.setText(selectData.size() + "/" + selectNumber);
					setASdapterForSelect();
				}
				// The list adapter shares the BaseFile objects, so invalidating it redraws the
				// changed selection marks.
				fileAdapter.notifyDataSetInvalidated();
			}
		});
	}

	private void initFileListInfo() {
		if (path.size() > 0) {
			// The top of the stack is the directory to show.
			String filePath = path.get(path.size() - 1);
			System.out.println("filePath=" + filePath);
			isAddBackUp = false;
			mCurrentFilePath = filePath;
			mFileName = new ArrayList<String>();
			mFilePaths = new ArrayList<String>();

			File mFile = new File(filePath);
			File[] mFiles = mFile.listFiles();
			// An unreadable or missing directory lists nothing.
			if (mFiles == null) {
				mFiles = new File[0];
			}

			// The back entries are added only when the current directory differs from the chosen
			// root.
			if (menuPosition == 1) {
				if (!mCurrentFilePath.equals(mRootPath)) {
					initAddBackUp(filePath, mRootPath);
				}
			} else if (menuPosition == 2) {
				if (!mCurrentFilePath.equals(mSDCard)) {
					initAddBackUp(filePath, mSDCard);
				}
			}

			data.clear();
			mFileName.clear();
			mFilePaths.clear();
			data.clear();
			for (File currentFile : mFiles) {
				mFileName.add(currentFile.getName());
				mFilePaths.add(currentFile.getPath());
				BaseFile bf = new BaseFile();

				bf.setName(currentFile.getName());
				bf.setPath(currentFile.getPath());
				// A file picked before is shown by its picked entry, so tapping it again deselects it.
				for (BaseFile picked : selectData) {
					if (picked.getPath().equals(bf.getPath())) {
						bf = picked;
					}
				}
				data.add(bf);
			}

			// A new FileAdapter is built for every listing over the same data list.
			fileAdapter = new FileAdapter(data, this);
			listView.setAdapter(fileAdapter);

		} else {
			this.finish();
		}
	}

	public void setData() {
		String str = null;
		// For j from 0 to 12, picks a category. Case 0 stands for directories, and the rest are
		// suffixes compared with the text after the last dot.
		for (int j = 0; j <= 12; j++) {
			switch (j) {
			case 0:
				str = "fo";
				break;
			case 1:
				str = "doc";
				break;
			case 2:
				str = "xls";
				break;
			case 3:
				str = "ppt";
				break;
			case 4:
				str = "pdf";
				break;
			case 5:
				str = "jpg";
				break;
			case 6:
				str = "png";
				break;
			case 7:
				str = "mp3";
				break;
			case 8:
				str = "mp4";
				break;
			case 9:
				str = "rar";
				break;
			case 10:

				str = "zip";
				break;
			case 11:

				str = "txt";
				break;

			case 12:

				str = "apk";
				break;
			default:
				break;
			}
			for (BaseFile file : data) {
				// The directory case checks the disk, so the string set for case 0 is never
				// compared.
				if (j == 0) {
					File f = new File(file.getPath());
					if (f.isDirectory()) {
						data.add(file);
					}
				} else {
					int n = file.getName().lastIndexOf(".") + 1;
					if (str.equals(file.getName().substring(n))) {
						data.add(file);
					}
				}
			}
			for (int k = 0; k < data.size(); k++) {
				data.remove(data.get(k));
			}
		}

	}

	private boolean isAddBackUp = false;

	/**
	 * For example, "/mnt/sdcard/a" with root "/" adds "BacktoRoot" pointing at "/" and "BacktoUp"
	 * pointing at "/mnt/sdcard". The equality guard avoids adding entries that point back to the
	 * root itself.
	 */
	private void initAddBackUp(String filePath, String rootPath) {
		if (!filePath.equals(rootPath)) {
			mFileName.add("BacktoRoot");
			mFilePaths.add(rootPath);
			mFileName.add("BacktoUp");
			mFilePaths.add(new File(filePath).getParent()); // 获得上级路径
			isAddBackUp = true;
		}
	}

}
