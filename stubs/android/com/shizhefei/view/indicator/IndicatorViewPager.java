// Stand-in for the ViewPagerIndicator library's com.shizhefei.view.indicator.IndicatorViewPager: joins an
// Indicator to a support-v4 ViewPager. Tapping a tab shows its page; moving to a page selects its tab. One
// adapter gives both the tab views and the pages.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
	private final Indicator indicatorView;
	private final ViewPager viewPager;

	public IndicatorViewPager(Indicator indicator, final ViewPager viewPager) {
		this.indicatorView = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				viewPager.setCurrentItem(select, false);
			}
		});
		// Only the selected page is passed on, unlike the library, which also forwards scroll
		// offsets so that the tab bar follows the swipe.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicatorView.setCurrentItem(position);
			}
		});
	}

	public void setAdapter(IndicatorPagerAdapter adapter) {
		viewPager.setAdapter(adapter.getPagerAdapter());
		indicatorView.setAdapter(adapter.getIndicatorAdapter());
		indicatorView.setCurrentItem(viewPager.getCurrentItem());
	}

	public interface IndicatorPagerAdapter {

		PagerAdapter getPagerAdapter();

		Indicator.IndicatorAdapter getIndicatorAdapter();
	}

	/** Tabs from getViewForTab, pages from the fragments of getFragmentForPage. */
	public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {
		private final FragmentPagerAdapter pagerAdapter;
		private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
			@Override
			public int getCount() {
				return IndicatorFragmentPagerAdapter.this.getCount();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getViewForTab(position, convertView, parent);
			}
		};

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}

				@Override
				public int getItemPosition(Object object) {
					return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);

		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_UNCHANGED;
		}

		@Override
		public PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}

		@Override
		public Indicator.IndicatorAdapter getIndicatorAdapter() {
			return indicatorAdapter;
		}
	}
}
