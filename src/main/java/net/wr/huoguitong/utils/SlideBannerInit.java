/*
 * Turns a ViewPager into an endlessly scrolling image banner with one dot indicator per URL,
 * advancing one page every 3500 ms. The adapter reports Integer.MAX_VALUE pages and maps each
 * position to a URL by modulo. The page listener moves the enabled dot, and stops or restarts
 * auto-play around user drags. myRunnable, prePos and isAutoPlay are static, so every banner set
 * up through this class shares them.
 */
package net.wr.huoguitong.utils;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.listener.BasePagerListener;

public class SlideBannerInit {

	static Runnable myRunnable;
	private static int prePos;
	static boolean isAutoPlay = true;
	
	/**
	 * 初始化轮播图及其指示器，并定时自动翻页
	 * @param context
	 * @param vp
	 * @param imgUrl
	 * @param llIndicator
	 * @param imageLoader
	 * @param options
	 * @param h
	 */
	public static void init(final Activity context,final ViewPager vp,final List<String> imgUrl,final LinearLayout llIndicator,final ImageLoader imageLoader,
			final DisplayImageOptions options,final Handler h){
		// Adds one 15x15 px dot with a 15 px right margin per URL. The disabled state is the
		// unselected look supplied by the selector drawable.
		for(int i=0;i<imgUrl.size();i++){
			View v = new View(context);
			v.setEnabled(false);
			v.setBackgroundResource(R.drawable.home_indicator_selector);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.rightMargin = 15;
			v.setLayoutParams(params);
			llIndicator.addView(v);
		}
		
		// Precondition: imgUrl must be non-empty. With no URLs getChildAt(0) returns null, and the
		// modulo arithmetic below would divide by zero.
		llIndicator.getChildAt(0).setEnabled(true);
		
		vp.addOnPageChangeListener(new BasePagerListener() {
			@Override
			public void onPageSelected(int position) {
				// Example with 3 URLs: moving from page 3 to page 4 enables dot 4%3=1 and disables
				// dot 3%3=0, then records 4 as the previous position.
				llIndicator.getChildAt(position %imgUrl.size()).setEnabled(true);
				llIndicator.getChildAt(prePos %imgUrl.size()).setEnabled(false);
				 prePos = position;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// A drag clears isAutoPlay, so the pending runnable's next run does not reschedule
				// itself and auto-play stops.
				case ViewPager.SCROLL_STATE_DRAGGING:
					isAutoPlay = false;
					break;
				// Settling re-enables auto-play. removeCallbacks runs before postDelayed so only
				// one tick is ever pending, and the 3500 ms delay restarts from the end of the
				// swipe.
				case ViewPager.SCROLL_STATE_SETTLING:
					isAutoPlay = true;
					h.removeCallbacks(myRunnable);
					h.postDelayed(myRunnable, 3500);
					break;
				}
			}
		});
		
		vp.setAdapter(new PagerAdapter() {
			
			@Override
			public int getCount() {
				// The very large count is what makes the banner appear endless; position % size
				// picks the image.
				return Integer.MAX_VALUE;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View)object);
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				int count = imgUrl.size();
				String tempUrl = imgUrl.get(position % count);
				// Non-empty paths are treated as relative to net_project. Null, empty or the
				// literal "null" become a null URI, leaving the image to the loader and its
				// display options.
				if(tempUrl!=null&&!tempUrl.equals("")&&!tempUrl.equals("null")){
					tempUrl = InterfaceApi.net_project + tempUrl;
				}else{
					tempUrl=null;
				}
				imageLoader.displayImage(tempUrl, imageView,options);
				container.addView(imageView);
				return imageView;
			}
		});
		
		myRunnable = new Runnable() {
			
			@Override
			public void run() {
				// When auto-play is off, the runnable neither advances nor reposts, so the timer
				// stays stopped until the next SETTLING state posts it again.
				if(isAutoPlay){
					vp.setCurrentItem(vp.getCurrentItem() + 1);
					h.postDelayed(this, 3500);
				}
			}
		};
		// The first automatic page turn happens 3500 ms after init.
		h.postDelayed(myRunnable, 3500);

		
	}
	
	
}
