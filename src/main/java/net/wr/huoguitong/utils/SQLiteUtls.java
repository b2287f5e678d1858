/*
 * Installs the bundled database by copying the asset named DATABASE_NAME into the app's database
 * path, and reports whether that file already exists. Callers can check isHaveRegionDataInLocal
 * first and copy only when it returns false. The copy opens the target with FileOutputStream,
 * which overwrites any existing database file completely.
 */
package net.wr.huoguitong.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLiteUtls {

	public static void initLocalRegionData(Context context) throws IOException {
		File file = context.getDatabasePath(SQLiteHelper.DATABASE_NAME);
		File parent = file.getParentFile();
		// FileOutputStream cannot create missing directories, so the databases folder is created
		// first on a fresh install.
		if (!parent.exists())
			parent.mkdirs();

		// use InputStream get the local database data from assets
		InputStream in = context.getAssets().open(SQLiteHelper.DATABASE_NAME);
		// create a InputStream Buffer
		BufferedInputStream bufIn = new BufferedInputStream(in);
		// create a OutputStream Buffer
		BufferedOutputStream bufOut = new BufferedOutputStream(
				new FileOutputStream(file));

		byte[] buf = new byte[1024];
		int len;
		// Copies in chunks of up to 1024 bytes. read returns -1 at end of stream, which ends the
		// loop, and each chunk writes only the len bytes actually read.
		while ((len = bufIn.read(buf)) > 0) {
			bufOut.write(buf, 0, len);
		}
		bufOut.flush();
		bufIn.close();
		in.close();
		bufOut.close();
	}

	/**
	 * Checks only that the file exists; it does not look at its contents or tables.
	 */
	public static boolean isHaveRegionDataInLocal(Context context) {
		File file = context.getDatabasePath(SQLiteHelper.DATABASE_NAME);
		return file.exists();
	}
	
}
