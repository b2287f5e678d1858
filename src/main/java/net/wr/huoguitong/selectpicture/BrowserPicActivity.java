/*
 * Shows server images as a swipeable gallery. onCreate reads relative image paths and a start
 * index from the Intent, builds one shared set of loading options and attaches PicAdapter. The
 * adapter makes one ImageView per page. It prefixes the page's path with InterfaceApi.net_project
 * and hands the full address to ImageLoader.
 */
package net.wr.huoguitong.selectpicture;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.InterfaceApi;

/**
 * 浏览服务器上的图片：paths为图片的相对路径，id为开始显示的位置
 */
public class BrowserPicActivity extends BaseActivity {

	private ArrayList<String> paths;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser_pic);
		// A missing extra becomes an empty list, so getCount returns 0 instead of failing on null.
		paths = getIntent().getStringArrayListExtra("paths");
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		// An empty address and a failed load both fall back to the empty_photo drawable, and
		// loaded images are kept in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true).cacheOnDisc(true).build();
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PicAdapter());
		pager.setCurrentItem(getIntent().getIntExtra("id", 0));
	}

	class PicAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object for each page is its own ImageView, so a view matches only itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(BrowserPicActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(InterfaceApi.net_project + paths.get(position), iv, options);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView returned by instantiateItem, so it can be removed from
			// the container directly.
			container.removeView((View) object);
		}
	}
}
