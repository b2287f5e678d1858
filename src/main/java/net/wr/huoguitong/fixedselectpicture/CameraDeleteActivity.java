/*
 * Full-screen pager for reviewing a list of image paths and deleting them one at a time. onCreate
 * reads the paths from the launching intent and builds one ImageView per path. It then hands those
 * views to an adapter and opens the pager at the index passed as "id". A confirmed delete removes
 * the current index from both the path list and the view list. Back, the back bar, and deleting
 * the last image all return the remaining paths to the caller with RESULT_OK.
 */
package net.wr.huoguitong.fixedselectpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.utils.MyBitmapUtils;

public class CameraDeleteActivity extends Activity implements
        View.OnClickListener {
    /**
     * Must stay index-aligned with listViews, because a delete removes the same pos from both
     * lists.
     */
    public List<String> paths;// 所有图片
    private ArrayList<View> listViews = null;
    private ViewPager pager;
    private MyAdapter adapter;
    private int pos = 0;// 当先选中的图片下标
    public RelativeLayout photo_relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_pic);

        // The extra must be present: a null list makes initListView throw when it calls
        // paths.size().
        paths = this.getIntent().getStringArrayListExtra("paths");
        
        initView();
        

        // Must run before initPagerData, because MyAdapter reads listViews.size() in its
        // constructor and a null list would throw there.
        initListView();
        
        initPagerData();


    }

    private void initView() {
    	RelativeLayout bar_rl = (RelativeLayout)findViewById(R.id.bar_rl);
		LinearLayout back_ll = (LinearLayout)bar_rl.findViewById(R.id.back_ll);
		back_ll.setOnClickListener(this);
		Button photo_bt_del = (Button)bar_rl.findViewById(R.id.photo_bt_del);
		photo_bt_del.setOnClickListener(this);
			
	}

	private void initPagerData() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        adapter = new MyAdapter(listViews); // 构造adapter
        pager.setAdapter(adapter); // 设置适配器

        // 当前为哪张照片就从哪张开始看
        pager.setCurrentItem(this.getIntent().getIntExtra("id", 0), true);
    }

    // 初始化listView
    private void initListView() {
        listViews = new ArrayList<View>();
        for (int i = 0; i < paths.size(); i++) {
            ImageView img = new ImageView(this);
            // Opaque black fills the page wherever the bitmap does not, and fills the whole page
            // when loading returns null.
            img.setBackgroundColor(0xff000000);
            Bitmap bitmap = MyBitmapUtils.readBitmapFitScreenAndRotate(this, paths.get(i));
            if(bitmap!=null) {
        		img.setImageBitmap(bitmap);
        	}
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            listViews.add(img);
        }
    }

    public class MyAdapter extends PagerAdapter {
        private ArrayList<View> listViews;// content

        /**
         * A cached count that must be refreshed through setListViews whenever the list changes, or
         * getCount would report a stale page count.
         */
        private int size;// 页数 

        // 构造函数
        public MyAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }
        

        public int getCount() {
            return size;
        }

        /**
         * POSITION_NONE makes the pager discard and recreate every page on a data change, so a
         * deleted view does not stay on screen.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        /**
         * Positions stay within [0, size), so position % size is the position itself; for example 2 %
         * 3 = 2. With size 0 the pager instantiates nothing, so the modulo never runs.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listViews.get(position % size));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(listViews.get(position % size), 0);
            return listViews.get(position % size);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Back returns the list; other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 // Writes the possibly trimmed list into this activity's own intent and returns that
        	 // intent as the result, so the caller receives the remaining paths.
        	 getIntent().putStringArrayListExtra("paths",
                     (ArrayList<String>) paths);
             this.setResult(RESULT_OK, getIntent());
            finish();
        }
        // Returning true for back marks the key as consumed, so the default back handling does not
        // also run.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            pos = position;
            
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ll:
			  getIntent().putStringArrayListExtra("paths",
                      (ArrayList<String>) paths);
              this.setResult(RESULT_OK, getIntent());
              finish();
			break;
		case R.id.photo_bt_del:// 删除照片
			final TipDialog dialog = new TipDialog(this,
					R.style.MyDialogStyle);
			dialog.setTips("是否要删除该图片？");
			dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
				@Override
				public void onConfirm() {

					// With one image left, deleting it closes the screen and returns an empty list
					// instead of leaving an empty pager.
					if (paths.size() == 1) {
						paths.remove(0);
						getIntent().putStringArrayListExtra("paths",
								(ArrayList<String>) paths);
						CameraDeleteActivity.this.setResult(RESULT_OK,
								getIntent());
						finish();
					} else {
						// Views are detached first because each ImageView is added again after
						// setAdapter, and adding a view that still has a parent throws
						// IllegalStateException.
						pager.removeAllViews();
						paths.remove(pos);
						listViews.remove(pos);
						adapter.setListViews(listViews);
						pager.setAdapter(adapter);
						// pos is left unchanged, so the pager moves to the image that followed the
						// deleted one: deleting index 1 of 3 shows the old index 2, which is now
						// at index 1.
						pager.setCurrentItem(pos, true);
					}
					dialog.dismiss();
				}

				@Override
				public void onCancel() {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;

		default:
			break;
		}
		
	}

}
