/*
 * Implements all three ViewPager page-change callbacks as no-ops, so subclasses override only the
 * ones they need.
 */
package net.wr.huoguitong.listener;

import android.support.v4.view.ViewPager;

public class BasePagerListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
