package net.wr.huoguitong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyBitmapUtils {

	/**
	 * Decodes a local image sampled down to the screen's size and turned by its EXIF orientation.
	 */
	public static Bitmap readBitmapFitScreenAndRotate(Context context, String path) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return compressBitmapAndRotate(context, path, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Decodes a local image sampled down to about maxWidth x maxHeight and turned by its EXIF
	 * orientation; null when the file can't be decoded.
	 */
	public static Bitmap compressBitmapAndRotate(Context context, String path, float maxWidth, float maxHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return null;
			}
			int degree = readPictureDegree(path);
			if (degree == 0) {
				return bitmap;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (rotated != bitmap) {
				bitmap.recycle();
			}
			return rotated;
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
			return null;
		}
	}

	/**
	 * Writes one JPEG per path into outDir, in the order of the paths, and returns them; an
	 * empty array for no paths.
	 */
	public static File[] compressFileSizeAndRotate(Context context, List<String> paths, String outDir) {
		List<File> files = new ArrayList<File>();
		if (paths == null) {
			return new File[0];
		}
		File dir = new File(outDir);
		dir.mkdirs();
		for (int i = 0; i < paths.size(); i++) {
			Bitmap bitmap = readBitmapFitScreenAndRotate(context, paths.get(i));
			if (bitmap == null) {
				continue;
			}
			File file = new File(dir, "upload_" + i + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				files.add(file);
			} catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
			bitmap.recycle();
		}
		return files.toArray(new File[files.size()]);
	}

	private static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
		return 0;
	}
}
