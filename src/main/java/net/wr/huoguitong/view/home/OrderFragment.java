/*
 * Hosts the order lists as five swipeable pages under a scrolling tab strip. onCreateView shows a
 * progress dialog, inflates the shared tab-and-pager layout and calls initView, which sets the
 * title and then runs initViewPager. initViewPager joins the ScrollIndicatorView and the ViewPager
 * through an IndicatorViewPager, whose adapter draws each tab label and builds each page fragment.
 * Each time the adapter builds a page, it stores that fragment in a public field, so other code
 * can reach the current instance of each page.
 */
package net.wr.huoguitong.view.home;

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
import net.wr.huoguitong.utils.Tools;
import net.wr.huoguitong.view.order.OrderFragment_all;
import net.wr.huoguitong.view.order.OrderFragment_arrived;
import net.wr.huoguitong.view.order.OrderFragment_comment;
import net.wr.huoguitong.view.order.OrderFragment_sending;
import net.wr.huoguitong.view.order.OrderFragment_shipping;

public class OrderFragment extends Fragment {
	private View parent;
	/**
	 * Tab labels, in the same order as the cases in getFragmentForPage; their length sets the tab
	 * and page count.
	 */
	private String[] names = new String[] {"全  部", "派车中", "运送中", "已送达", "已评价" };
	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView indicator;
	private LayoutInflater inflater;

	/**
	 * These fields are null until the adapter first builds their page, and each rebuild replaces
	 * them with the newest instance.
	 */
	public OrderFragment_all allFragment;
	public OrderFragment_sending sendingFragment;
	public OrderFragment_shipping shippingFragment;
	public OrderFragment_arrived arrivedFragment;
	public OrderFragment_comment commentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Tools.showProgressDialog(getActivity(), "加载中，请稍候...");
		// This is the same layout InfoActivity uses, so it carries the title bar and the order_tab
		// ids looked up below; with a null root, no parent layout params are applied.
		parent = inflater.inflate(R.layout.select_adress_activity, null);
		this.inflater = inflater;
		initView();
		return parent;
	}

	private void initView() {
		TextView tvTitle = (TextView) parent.findViewById(R.id.tvTitle);
		ImageView imAdd = (ImageView) parent.findViewById(R.id.id_add);
		ImageView imBack = (ImageView) parent.findViewById(R.id.id_imBack);
		// The add and back icons in the shared title bar are hidden on this screen, and only the
		// title text is set.
		imAdd.setVisibility(View.GONE);
		imBack.setVisibility(View.GONE);
		tvTitle.setText("订单列表");
		initViewPager();
	}

	private void initViewPager() {
		ViewPager viewPager = (ViewPager) parent.findViewById(R.id.order_tab_viewPager);
		indicator = (ScrollIndicatorView) parent.findViewById(R.id.order_tab_indicator);
		// The bar under the selected tab is as wide as its text, drawn in origin_line with a
		// thickness of 2.
		indicator.setScrollBar(new TextWidthColorBar(getActivity(), indicator, getResources().getColor(R.color.origin_line), 2));
		
		int selectColorId = R.color.font_white;
		int unSelectColorId = R.color.text_gray;
		// While swiping, tab text fades from gray toward white as a tab becomes selected.
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(getActivity(),selectColorId,unSelectColorId));
		// There are five pages, so at most four ever sit off screen; a limit of 5 keeps every page
		// fragment alive once built, and switching tabs does not recreate them.
		viewPager.setOffscreenPageLimit(5);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		// This replaces the inflater given to onCreateView; the tab views are inflated with this
		// application-context one.
		inflater= LayoutInflater.from(getActivity().getApplicationContext());
		// The child fragment manager is used because the pages are nested inside this fragment.
		indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
		// When the tabs are narrower than the strip, the width is shared among them.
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
			// The modulo keeps the index in range; since getCount equals names.length, position is
			// always 0 to 4 here and is left unchanged.
			textView.setText(names[position %names.length]);
			textView.setPadding(15,0, 15, 0);
			return convertView;
		}
		
		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment frag = null;
			// Positions 0 to 4 each build a fresh fragment; any other position yields null.
			switch (position) {
			case 0: allFragment = new OrderFragment_all();frag = allFragment;break;
			case 1: sendingFragment = new OrderFragment_sending();frag = sendingFragment;break;
			case 2: shippingFragment = new OrderFragment_shipping();frag = shippingFragment;break;
			case 3: arrivedFragment = new OrderFragment_arrived(); frag = arrivedFragment;break;
			case 4: commentFragment = new OrderFragment_comment();frag = commentFragment;break;
			default:
				break;
			}
			return frag;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed, so a data-set change rebuilds pages
			// instead of reusing them.
			return PagerAdapter.POSITION_NONE;
		}
		
	}
}
