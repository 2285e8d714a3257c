package cn.edu.brarador.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled address database (asset xw.db) into destDir. An existing file is overwritten
 * in place, not replaced, so that a connection already open on it (DBManager) reads the copy; the
 * asset's schema cookie (100) differs from that of a newly created database, so that connection
 * also reloads the schema.
 */
public class CopyAssetsIntoStorage {
	private static final String DB_NAME = "xw.db";
	private Context context;
	private String destDir;

	public CopyAssetsIntoStorage(Context context, String destDir) {
		this.context = context;
		this.destDir = destDir;
	}

	public void copy() throws IOException {
		File dir = new File(destDir);
		dir.mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		try {
			OutputStream out = new FileOutputStream(new File(dir, DB_NAME));
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
