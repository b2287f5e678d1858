/*
 * Shows a fixed number of picture slots in a grid and lets the user fill each slot from the album
 * or the camera, or open a filled one in CameraDeleteActivity to remove it. Slot state lives in a
 * position-to-path map shared with the caller, where the text "null" marks an empty slot, while a
 * parallel list gives each slot's placeholder drawable. A click records the slot in posClick and
 * starts an activity for result; the hosting Activity must pass its results to onActivityResult,
 * which reads posClick and, for the camera, temp_path. Pictures are scaled on a worker thread and
 * set straight onto the slot's child view, and only then is the path stored in the map.
 */
package net.wr.huoguitong.fixedselectpicture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.wr.huoguitong.R;
import net.wr.huoguitong.utils.MyBitmapUtils;

public class CameraGridAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private CustomGridView gridView;
    /**
     * Camera output directory under the app's external cache, set in the constructor;
     * CameraAsyncTask creates it on demand.
     */
    private String uploadPath_camera = "";//本地存储路径
    private SelectPicDialog dialog;
    /**
     * Absolute path of the file the last camera launch was told to write; set before the capture
     * starts and read when request code 2 returns.
     */
    private String temp_path = "";
    /**
     * Placeholder drawable resource IDs, one per slot, indexed by position.
     */
    private List<Integer> list;
    /**
     * Slot position to picture path; the constructor replaces this initial map with the caller's
     * own object, so changes made here are seen by the caller and through getUrls.
     */
    private Map<Integer, String> map = new HashMap<Integer, String>();
    private final int DELETE_REQUEST = 1001;
    /**
     * Slot of the last click, -1 before any click; every later activity result is applied to this
     * slot.
     */
    private int posClick = -1;


    public CameraGridAdapter(Activity context, CustomGridView gridView, Map<Integer, String> urls, List<Integer> list) {
        this.context = context;
        this.gridView = gridView;
        inflater = context.getLayoutInflater();
        this.uploadPath_camera = context.getExternalCacheDir() + "/uploadimg/camera/";
        this.map = urls;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count comes from the map while getView reads list, so list needs an entry for every
        // position from 0 to map.size() - 1.
        return map.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_post_published_grida, null);
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // Binds only the placeholder; picked pictures are put on the slot's child view directly by
        // setImageBitmap, not through this method.
        holder.iv.setImageResource(list.get(position));
        // A fresh listener captures this position so the click knows its slot even when the row
        // view is recycled.
        holder.iv.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    /**
     * The hosting Activity must forward its results here. Request code 1 is the album, 2 the
     * camera and DELETE_REQUEST the viewer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result goes to the else branch whether or not it carries an Intent; an album or
        // viewer result without an Intent also lands there and is ignored, since that branch acts
        // only on request code 2.
        if (data != null && requestCode != 2) {//相册
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();//选择的图片的路径 例：file:///mnt/sdcard/aaaa.jpg
                String st = selectedImage.toString();
                Cursor c = null;
                String allPath = null;
                if (st.contains("file://")) {
                    allPath = st.substring(7, st.length());
                } else {
                    // Content Uris are resolved to a file path through the MediaStore DATA column;
                    // no cursor, no row or no such column leaves allPath null.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    c = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);//查询构建了一个虚拟数据表，一行，一列，放有ature的图片路径
                    int columnIndex = c == null || !c.moveToFirst() ? -1 : c.getColumnIndex(filePathColumn[0]);//将该列的列表视图赋予columnIndex
                    allPath = columnIndex == -1 ? null : c.getString(columnIndex);
                }
                // The cursor is closed once the path has been read, whichever way the path was
                // found.
                if (c != null) {
                    c.close();
                }

                //拿到图片路径
                if (allPath != null && new File(allPath).exists()) {
                    setImageBitmap(allPath, posClick);
                }
            }else if(requestCode == DELETE_REQUEST && resultCode == Activity.RESULT_OK){
                // The viewer returns the paths it kept under "paths"; an empty list means the
                // slot's one picture was removed.
                List<String> paths = data.getStringArrayListExtra("paths");
                if(paths.size() == 0){
                    map.remove(posClick);
                    // The literal "null" marks the slot empty again, so its next click opens the
                    // picker.
                    map.put(posClick, "null");
                    // The child index is used as the adapter position, which holds while the grid
                    // shows every slot starting at position 0.
                    ImageView iv = (ImageView) gridView.getChildAt(posClick).findViewById(R.id.item_grida_image);
                    iv.setImageResource(list.get(posClick));
                }
            }
        } else {//照相
            // The camera writes to the EXTRA_OUTPUT file, with or without a result Intent. This
            // branch therefore reads temp_path, which was set when the capture was launched.
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                File file = new File(temp_path);
                if (file.exists()) {
                    setImageBitmap(temp_path, posClick);
                }
            }
        }
    }

    /**
     * Scales the picture at path to the camera_pic dimension on a new thread and hands the Bitmap
     * to a Handler bound to the calling thread's Looper, so this must be called from the UI
     * thread, as onActivityResult is. The slot comes in as a parameter rather than from the field,
     * so a later click cannot redirect this result. A null Bitmap leaves both the view and the map
     * unchanged.
     */
    public void setImageBitmap(final String path, final int posClick) {
        final Handler handler = new Handler() {
            @Override
            @SuppressLint("NewApi")
            public void handleMessage(Message msg) {
                Bitmap bitmap = (Bitmap) msg.obj;
                if (bitmap != null) {
                    getView(posClick, null, null);
                    ImageView iv = (ImageView) gridView.getChildAt(posClick).findViewById(R.id.item_grida_image);
                    if (iv != null) {
                        iv.setImageBitmap(bitmap);
                        // The path is stored only after the picture is shown, so a failed decode
                        // keeps the slot's "null" marker.
                        map.remove(posClick);
                        map.put(posClick, path);
                    }
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                // 处理图片缩放比例
                Bitmap bitmap = MyBitmapUtils.compressBitmapAndRotate(context, path, context.getResources().getDimension(R.dimen.camera_pic), context.getResources().getDimension(R.dimen.camera_pic));
                // The Bitmap travels to the UI thread in Message.obj.
                Message msg = new Message();
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Caches the slot's ImageView on the row view's tag so recycled views skip findViewById.
     */
    private class Holder {
        ImageView iv;
    }

    private class MyClickListener implements View.OnClickListener {
        private int pos = 0;

        public MyClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Recorded before anything is launched, since onActivityResult uses it to know which
            // slot the result belongs to.
            posClick = pos;
            // Only the literal text "null" counts as empty; any other value is treated as a
            // picture path and opened in the viewer.
            if("null".equals(map.get(pos))){
                // Kept in a field so the album and camera tasks can dismiss it once their activity
                // has been started.
                dialog = new SelectPicDialog(context, R.style.MyDialogStyle);
                dialog.setSelectImgListener(new SelectPicDialog.SelectImgListener() {

                    @Override
                    public void oClick(int item) {
                        switch (item) {
                            case 0://取消
                                dialog.dismiss();
                                break;
                            case 1://相册
                                new AlbumAsyncTask().execute();
                                break;
                            case 2://照相
                                new CameraAsyncTask().execute();
                                break;
                        }
                    }
                });
                dialog.show();
            }else{
                //进入查看大图的Activity
                ArrayList<String> paths = new ArrayList<String>();
                // The viewer gets a one-element list and sends the kept paths back under the same
                // "paths" key for the DELETE_REQUEST branch of onActivityResult.
                paths.add(map.get(pos));
                Intent intentBig = new Intent(context, CameraDeleteActivity.class);
                intentBig.putStringArrayListExtra("paths", paths);
                intentBig.putExtra("id", 0);
                context.startActivityForResult(intentBig, DELETE_REQUEST);
            }
        }
    }

    /**
     * Returns the live map, the same object given to the constructor; empty slots hold the text
     * "null".
     */
    public Map<Integer, String> getUrls() {
        return map;
    }

    /**
     * 相册事件
     */
    private class AlbumAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Starts the system picker with request code 1, which onActivityResult treats as the
         * album; the task always reports true, so onPostExecute always closes the dialog on the UI
         * thread.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            //相册选取
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            context.startActivityForResult(intent, 1);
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
     * 拍照事件
     */
    private class CameraAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Each capture gets a new UUID-named file, and temp_path is set before the camera starts
         * because the result branch for request code 2 reads the picture from that path, not from
         * the result Intent.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            //打开相机
            File dir = new File(uploadPath_camera);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File out = new File(dir, UUID.randomUUID() + ".jpg");
            temp_path = out.getAbsolutePath();

            Uri uriFile = Uri.fromFile(out);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra("fullScreen", false); // 全屏
            intent.putExtra("showActionIcons", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFile);

            context.startActivityForResult(intent, 2);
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
     * 删除文件    * true文件删除成功，false文件删除失败
     */
    public boolean deleteFile(String fileName) {
        // Deletes a file, or a directory depth-first: children are removed recursively, then the
        // directory itself, and only that last delete decides the result. A directory still
        // holding an undeletable child fails its own delete and returns false; a path that is
        // neither file nor directory, such as one that doesn't exist, returns false.
        boolean flag = false;
        File file = new File(fileName);
        // 路径为文件且不为空则进行删除
        if (file.isFile()) {
            flag = file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return file.delete();
            }
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i].getAbsolutePath());
            }
            return file.delete();
        }
        return flag;
    }

}
