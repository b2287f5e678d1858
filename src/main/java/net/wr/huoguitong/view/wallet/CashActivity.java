/*
 * Shows the withdrawal screen as two swipeable tabs, one page per entry in names. Each page is a
 * fragment that receives the balance string passed in the intent extra "data". initViewPager ties
 * a ScrollIndicatorView to the ViewPager through IndicatorViewPager, and MyAdapter supplies both
 * the tab labels and the page fragments.
 */
package net.wr.huoguitong.view.wallet;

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

/**
 * 提现
 */
public class CashActivity extends BaseActivity {

	private ScrollIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflater;
	private String[] names = { "银行卡提现", "支付宝提现" };
	private TextView tvTitle;
	private ImageView add;
	/**
	 * Whatever the caller put under "data"; WalletActivity passes its last loaded balance, which
	 * is null until its first reply arrives.
	 */
	private String balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_adress_activity);
		balance = getIntent().getStringExtra("data");
		initView();
		addListener();
	}

	private void initView() {
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText("提现");
		add = (ImageView) this.findViewById(R.id.id_add);
		// The layout is shared with another screen, so its add icon is hidden here.
		add.setVisibility(View.GONE);

		initViewPager();
	}

	private WalletFragment0 f0;
	private WalletFragment1 f1;

	private void initViewPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.order_tab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.order_tab_indicator);
		indicator.setScrollBar(new TextWidthColorBar(this, indicator,
				getResources().getColor(R.color.origin_line), 3));
		int selectColorId = R.color.font_white;
		int unSelectColorId = R.color.text_gray;

		indicator.setOnTransitionListener(new OnTransitionTextListener()
				.setColorId(this, selectColorId, unSelectColorId));
		// With only two pages, a limit of 2 keeps both fragments alive while swiping.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		// getViewForTab uses this inflater, so it must be set before the adapter is attached.
		inflater = LayoutInflater.from(getApplicationContext());
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicator.setSplitAuto(true);
	}

	private class MyAdapter extends
			IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_top, container,
						false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tv);
			// position is always below names.length here, so the modulo leaves it unchanged.
			textView.setText(names[position % names.length]);
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is built on each call. Positions other than 0 and 1 would return
			// null, but getCount of 2 means they are never requested.
			Fragment frag = null;
			switch (position) {
			case 0:
				f0 = new WalletFragment0(balance);
				frag = f0;
				break;
			case 1:
				f1 = new WalletFragment1(balance);
				frag = f1;
				break;

			default:
				break;
			}
			return frag;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as changed makes the pager rebuild its pages whenever the data
			// set is marked changed.
			return PagerAdapter.POSITION_NONE;
		}
	}

	private void addListener() {
	}

}
