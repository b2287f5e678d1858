/*
 * Backs a grid of picked pictures followed by one add cell, keeping file paths in paths and their
 * downscaled thumbnails at matching indexes in bitmaps. Tapping the add cell opens
 * SelectPicDialog, whose choices launch the image picker or the camera through the hosting
 * Activity. That Activity must pass its onActivityResult calls here so chosen or captured files
 * reach addPic. Thumbnails are decoded on worker threads, and a Handler calls notifyDataSetChanged
 * once they are ready. Tapping a thumbnail opens CameraDeleteActivity with the path list, and the
 * list it returns replaces the current one through setPics.
 */
package net.wr.huoguitong.selectpicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.wr.huoguitong.R;
import net.wr.huoguitong.fixedselectpicture.CameraDeleteActivity;
import net.wr.huoguitong.utils.MyBitmapUtils;

public class CameraGridAdapter extends BaseAdapter {
	/**
	 * File paths in display order; index i is drawn with bitmaps.get(i) once that thumbnail has
	 * been decoded.
	 */
	private List<String> paths = new ArrayList<String>();
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * File given to the camera as its output. CameraAsyncTask sets it, and the CAMERA_REQUEST
	 * result reads it back.
	 */
	private String temp_path = "";

	/**
	 * Request codes sent through the hosting Activity's startActivityForResult; they must come
	 * back unchanged for the branches in onActivityResult to match.
	 */
	private final int PIC_REQUEST = 1001;
	private final int ALBUM_REQUEST = 1002;
	private final int CAMERA_REQUEST = 1003;
	/**
	 * Cap on pictures: with five paths the add cell is hidden.
	 */
	private final int PITURE_SIZE = 5;
	/**
	 * Folder handed to compressFileSizeAndRotate and removed by delUploadFiles; uploadPath_camera
	 * lies inside it, so that removal also takes the captured photos.
	 */
	private String uploadPath = "";
	private String uploadPath_camera = "";

	private SelectPicDialog dialog;

	/**
	 * The context must be an Activity, as the cast below and the later startActivityForResult
	 * calls need one.
	 */
	public CameraGridAdapter(Context context) {
		deleteFile(uploadPath);
		uploadPath_camera = context.getExternalCacheDir() + "/uploadimg/camera/";
		uploadPath = context.getExternalCacheDir() + "/uploadimg/";
		inflater = LayoutInflater.from(context);
		this.context = (Activity) context;
		// Builds the dialog once; each tap on the add cell shows this same instance.
		initPitureDialog();
	}

	@Override
	public int getCount() {
		// One extra cell for the add button: three paths give four cells, and position 3 is the
		// add cell.
		return paths != null ? paths.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, so no listener or visibility set below carries
		// over from a recycled cell.
		View view = inflater.inflate(R.layout.item_post_published_grida, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.item_grida_image);
		Log.e("debug", paths.toString() + "---" + position);
		// The last position is the add cell. With five paths it is hidden and unclickable, so no
		// more can be added; otherwise it shows the add icon and opens the source dialog.
		if (position == paths.size()) {
			if (paths.size() == PITURE_SIZE) {
				image.setVisibility(View.GONE);
				image.setClickable(false);
			} else {
				image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add_identification));
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.show();
					}
				});
			}
		} else {
			// bitmaps holds the thumbnail at the same index as paths once it is decoded. A thumbnail
			// not decoded yet, or null, leaves the cell blank and not clickable.
			Bitmap bitmap = position < bitmaps.size() ? bitmaps.get(position) : null;
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, CameraDeleteActivity.class);
						// Sends the whole path list and the tapped index; CameraDeleteActivity
						// answers under PIC_REQUEST with the list to keep.
						intent.putStringArrayListExtra("paths", (ArrayList<String>) paths);
						intent.putExtra("id", position);
						context.startActivityForResult(intent, PIC_REQUEST);
					}
				});
			}
		}
		return view;
	}

	// 添加图片
	public void addPic(String path) {
		paths.add(path);
		addBitmap(path);
	}

	/**
	 * The Handler binds to the calling thread's Looper, so calling this from the main thread makes
	 * notifyDataSetChanged run there. The thumbnail goes to the end of bitmaps, so it lines up
	 * with its path only when added in the same order as paths.
	 */
	public void addBitmap(final String path) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				CameraGridAdapter.this.notifyDataSetChanged();
			}
		};

		new Thread() {
			public void run() {
				// Both size arguments are the camera_pic dimension, converted to pixels by
				// getDimension.
				bitmaps.add(MyBitmapUtils.compressBitmapAndRotate(context, path, context.getResources().getDimension(R.dimen.camera_pic),
						context.getResources().getDimension(R.dimen.camera_pic)));
				Log.e("debug", bitmaps.toString());
				handler.sendEmptyMessage(0x000);
			}
		}.start();
	}

	/**
	 * Decodes a thumbnail for every given path off the main thread, then swaps the whole list in
	 * at once through the Handler.
	 */
	public void addBitmaps(final List<String> paths) {
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Recycle every old thumbnail here on the main thread, as the new list replaces it
				// and before the grid redraws, so no view draws a recycled bitmap.
				for (int i = 0; i < bitmaps.size(); i++) {
					Bitmap bm = bitmaps.get(i);
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}
				}
				bitmaps = (List<Bitmap>) msg.obj;
				CameraGridAdapter.this.notifyDataSetChanged();
			}
		};

		new Thread() {
			public void run() {

				// Rebuild the whole list in the order of the new paths, so the indexes match again.
				List<Bitmap> list = new ArrayList<Bitmap>();
				for (String path : paths) {
					list.add(MyBitmapUtils.compressBitmapAndRotate(context, path, context.getResources().getDimension(R.dimen.camera_pic),
							context.getResources().getDimension(R.dimen.camera_pic)));
				}
				handler.sendMessage(handler.obtainMessage(0x000, list));
			}
		}.start();

	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller show after the next
	 * notifyDataSetChanged.
	 */
	public List<String> getPics() {
		return this.paths;
	}

	/**
	 * Only a list whose size differs from the current one is taken: getting three paths back while
	 * three are held keeps the old list and thumbnails. The argument must not be null, since its
	 * size is read first.
	 */
	public void setPics(List<String> paths) {
		if (paths.size() != this.paths.size()) {
			this.paths = paths;
			if (this.paths != null) {
				addBitmaps(this.paths);
			}
		}
	}

	/**
	 * Item 0 only closes the dialog; 1 opens the picker and 2 the camera, and each task closes the
	 * dialog after its launch call returns.
	 */
	public void initPitureDialog() {
		dialog = new SelectPicDialog(context, R.style.MyDialogStyle);
		dialog.setSelectImgListener(new SelectPicDialog.SelectImgListener() {
			@Override
			public void oClick(int item) {
				switch (item) {
				case 0:
					dialog.dismiss();
					break;
				case 1:// 从相册
					new AlbumAsyncTask().execute();
					break;
				case 2:// 从相机
					new CameraAsyncTask().execute();
					break;
				}
			}
		});

	}

	public File[] getUploadFiles() {
		return MyBitmapUtils.compressFileSizeAndRotate(this.context, this.paths, this.uploadPath);
	}

	/**
	 * Must be called from the hosting Activity's onActivityResult with its arguments unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Album and delete results carry an Intent. A camera launched with EXTRA_OUTPUT may return
		// one or none, so the camera case is handled in the other branch either way.
		if (null != data && requestCode != CAMERA_REQUEST) {
			if (requestCode == ALBUM_REQUEST && resultCode == Activity.RESULT_OK) {
				Cursor cursor = null;
				Uri selectedImage = data.getData();
				String url = selectedImage.toString();
				if (url.contains("file://")) {
					url = url.substring("file://".length(), url.length());
				} else {
					// Other Uris are resolved to a file path through the media store's DATA
					// column.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					// No cursor, no row or no such column: the picture has no file path to add.
					int columnIndex = cursor == null || !cursor.moveToFirst() ? -1 : cursor.getColumnIndex(filePathColumn[0]);
					url = columnIndex == -1 ? null : cursor.getString(columnIndex);
				}

				if (null != cursor) {
					cursor.close();
				}
				if (null != url)
					addPic(url);
			} else if (requestCode == PIC_REQUEST && resultCode == Activity.RESULT_OK) {
				ArrayList<String> paths = data.getStringArrayListExtra("paths");
				setPics(paths);
			}
		} else {
			if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
				// temp_path is the file named in EXTRA_OUTPUT, and it is added only if the camera
				// actually wrote it.
				File file = new File(temp_path);
				if (file.exists())
					addPic(file.getAbsolutePath());
			}
		}
	}

	/**
	 * Creates the camera folder, picks a random .jpg name there, records it in temp_path and
	 * starts the capture app with that file as EXTRA_OUTPUT; onPostExecute then closes the dialog
	 * on the main thread.
	 */
	private class CameraAsyncTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			File dir = new File(uploadPath_camera);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A random UUID name stops each shot from overwriting earlier ones in the folder.
			File out = new File(dir, UUID.randomUUID().toString() + ".jpg");
			temp_path = out.getAbsolutePath();
			Uri uri = Uri.fromFile(out);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("camerasensortype", 2);// 调用前置摄像头
			intent.putExtra("autofocus", true);// 自动对焦
			intent.putExtra("fullScreen", false);// 非全屏
			intent.putExtra("showActionIcons", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			context.startActivityForResult(intent, CAMERA_REQUEST);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				dialog.dismiss();
			}

		}
	}

	/**
	 * Starts the system picker for any image type; the pick comes back under ALBUM_REQUEST.
	 */
	private class AlbumAsyncTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			/* 取得相片后返回本画面 */
			context.startActivityForResult(intent, ALBUM_REQUEST);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				dialog.dismiss();
			}

		}
	}

	/**
	 * 删除图片缓存
	 */
	public void delUploadFiles() {
		deleteFile(uploadPath);
	}

	/**
	 * Deletes a file, or deletes a folder after emptying it depth first. It returns the result of
	 * the last delete only, so a failure inside a folder shows up as the folder's own delete
	 * returning false. A path that does not exist returns false.
	 */
	public boolean deleteFile(String path) {
		File file = new File(path);
		boolean flag = false;
		if (file.isFile()) {
			flag = file.delete();
		} else if (file.isDirectory()) {
			// listFiles returns null when the folder cannot be listed; that case is handled like
			// an empty folder.
			File[] fileList = file.listFiles();
			if (fileList == null || fileList.length == 0) {
				flag = file.delete();
			} else {
				for (int i = 0; i < fileList.length; i++) {
					deleteFile(fileList[i].getAbsolutePath());
				}
				flag = file.delete();
			}
		}
		return flag;
	}

}
