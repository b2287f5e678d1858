/*
 * A message center with three tabs: system, order and wallet. Each tab is an InfoFragment_order
 * created with its own type constant, which decides which messages it asks the server for. The
 * pager wiring follows the same pattern as the home order screen, but it is built on the
 * activity's content view with the support fragment manager. addListener is called after initView
 * but currently registers nothing.
 */
package net.wr.huoguitong.view.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import net.wr.huoguitong.R;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.Const;

public class InfoActivity extends BaseActivity {
	/**
	 * Each index matches the type constant passed in getFragmentForPage: 0 is system, 1 is order,
	 * 2 is wallet.
	 */
	private String[] names = new String[] { "系统","订单","钱包"};
	private ScrollIndicatorView indicator;
	private LayoutInflater inflater;
	/**
	 * Only the page built most recently is held here, because every case in getFragmentForPage
	 * overwrites it.
	 */
	private InfoFragment_order infoOrderFragment;

	private IndicatorViewPager indicatorViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_adress_activity);
		initView();
		addListener();
		
	}
	private void addListener() {

	}

	private void initView(){
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		ImageView imAdd = (ImageView) findViewById(R.id.id_add);
		// Only the add icon is hidden; the back icon stays visible so the user can leave the
		// activity.
		imAdd.setVisibility(View.GONE);
		tvTitle.setText("消息中心");
		initViewPager();
	}
	private void initViewPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.order_tab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.order_tab_indicator);
		// The bar under the selected tab is text-wide and drawn in origin_line with a thickness of
		// 2.
		indicator.setScrollBar(new TextWidthColorBar(this, indicator, getResources().getColor(R.color.origin_line), 2));
		
		int selectColorId = R.color.font_white;
		int unSelectColorId = R.color.text_gray;
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this,selectColorId,unSelectColorId));
		// With three pages, at most two are off screen, so a limit of 3 keeps all three message
		// lists alive after their first load.
		viewPager.setOffscreenPageLimit(3);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		// Tab views are inflated with this application-context inflater.
		inflater= LayoutInflater.from(this.getApplicationContext());
		// The activity's support fragment manager owns the pages.
		indicatorViewPager.setAdapter(new MyAdapter((getSupportFragmentManager())));
		indicator.setSplitAuto(true);
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		@Override
		public int getCount() {
			return names.length;
		}
		@Override
		public View getViewForTab(int position, View convertView,ViewGroup container) {
			if (convertView == null) {
				convertView =inflater.inflate(R.layout.tab_top,container,false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tv);
			textView.setText(names[position %names.length]);
			// setPadding takes pixels, so each tab label gets 20 px on the left and right.
			textView.setPadding(20,0, 20, 0);
			return convertView;
		}
		
		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment frag = null;
			switch (position) {
			// The type goes through the package-private constructor, which also saves it into the
			// fragment arguments.
			case 0:infoOrderFragment = new InfoFragment_order(Const.INFO_TYPE_SYSTEM);frag = infoOrderFragment;break;//系统
			case 1: infoOrderFragment = new InfoFragment_order(Const.INFO_TYPE_ORDER);frag = infoOrderFragment;break;//订单
			case 2: infoOrderFragment = new InfoFragment_order(Const.INFO_TYPE_WALLET);frag = infoOrderFragment;break;//钱包
			default:
				break;
			}
			return frag;
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes a data-set change rebuild all pages.
			return PagerAdapter.POSITION_NONE;
		}
		
	}
}
