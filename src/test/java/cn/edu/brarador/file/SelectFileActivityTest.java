/*
 * Starts SelectFileActivity directly with an Intent, as a caller wanting a result would, after
 * writing files into Robolectric's external storage directory. The number extra sets the pick
 * limit, and without it the counter shows a limit of 10. Each pick updates a picked/limit counter,
 * and confirming sets result code 100 with the picked BaseFile list under the list extra.
 */
package cn.edu.brarador.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import cn.edu.brarador.AppHost;
import cn.edu.brarador.bean.BaseFile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picking files up to a limit, started as a caller would start it for a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectFileActivityTest {

	@Test
	public void theLimitIsKeptAndThePickedFilesReturned() throws Exception {
		AppHost.backend();
		for (String name : new String[] { "合同.pdf", "简历.doc" })
			Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), name.getBytes("UTF-8"));
		// The limit is passed as the string 1, not as an int.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectFileActivity.class).putExtra("number", "1");
		Activity picker = Robolectric.buildActivity(SelectFileActivity.class, start).setup().get();
		AppHost.tap(picker, "合同.pdf");
		AppHost.see(picker, "1/1");
		// A second pick beyond the limit of 1 is refused with a toast, so only the first file
		// comes back.
		assertEquals("最多选择1个文件", AppHost.toast(() -> AppHost.tap(picker, "简历.doc")));
		AppHost.tap(picker, "确定");

		assertEquals(100, shadowOf(picker).getResultCode());
		ArrayList<BaseFile> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("list");
		assertEquals(1, picked.size());
		assertEquals("合同.pdf", picked.get(0).getName());
	}

	@Test
	public void aFilePickedInAFolderIsUnpickedThereLaterAndNoStorageListsNothing() throws Exception {
		AppHost.backend();
		File folder = new File(Environment.getExternalStorageDirectory(), "资料");
		folder.mkdirs();
		Files.write(new File(folder, "报价.xls").toPath(), new byte[] { 1 });
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectFileActivity.class);
		Activity picker = Robolectric.buildActivity(SelectFileActivity.class, start).setup().get();
		AppHost.tap(picker, "资料");
		AppHost.tap(picker, "报价.xls");
		AppHost.see(picker, "1/10");
		// Backs out of the folder with a key event; opening the folder again and tapping the same
		// file unpicks it, so the counter goes from 1/10 back to 0/10.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.tap(picker, "资料");
		AppHost.tap(picker, "报价.xls");
		AppHost.see(picker, "0/10");

		// Storage that is not there, as when it is not mounted.
		File storage = Environment.getExternalStorageDirectory();
		// A directory can only be deleted once it is empty; sorting the paths in reverse order
		// puts children before their parents.
		Files.walk(storage.toPath()).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		Activity empty = Robolectric.buildActivity(SelectFileActivity.class, start).setup().get();
		AppHost.see(empty, "0/10");
		// With no storage the picker must open with an empty list and stay open.
		assertFalse(empty.isFinishing());
		// Recreates the external storage directory deleted above.
		storage.mkdirs();
	}
}
