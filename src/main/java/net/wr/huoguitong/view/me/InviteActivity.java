/*
 * Hosts the invite-friends screen as a top tab strip with two labelled tabs backed by a ViewPager
 * of two fragments. onCreate locks portrait orientation, sets the title, and hides the add icon.
 * initViewPager then joins the ScrollIndicatorView and the ViewPager through IndicatorViewPager
 * and MyAdapter. The adapter inflates a text tab for each name and builds InviteFragment0 for page
 * 0 and InviteFragment1 for page 1.
 */
package net.wr.huoguitong.view.me;

import android.content.pm.ActivityInfo;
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

/**
 * 邀请好友（邀请货主和司机Fragment）
 */

public class InviteActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView imAdd;

    private ScrollIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflater;
    private InviteFragment0 f0;
    private InviteFragment1 f1;

    /**
     * The number of labels sets the page count, so a new label also needs a matching case in
     * getFragmentForPage.
     */
    private String[] names = { "推荐货主", "推荐司机"};
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the select_adress_activity layout, which must contain tvTitle, id_add and the tab
        // indicator and pager ids looked up below.
        setContentView(R.layout.select_adress_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置成竖屏
        Const.clickParentFragment = 0;
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imAdd = (ImageView) findViewById(R.id.id_add);
        imAdd.setVisibility(View.GONE);
        setTitle();
        initViewPager();
    }
    private void setTitle() {
        tvTitle.setText("邀请好友");
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.order_tab_viewPager);
        indicator = (ScrollIndicatorView) findViewById(R.id.order_tab_indicator);
        // The underline bar follows the tab text's width, uses the origin_line color and has
        // height 2.
        indicator.setScrollBar(new TextWidthColorBar(this, indicator, getResources().getColor(R.color.origin_line), 2));
        int selectColorId = R.color.font_white;
        int unSelectColorId = R.color.text_gray;
        // Selected tab text uses font_white and unselected text uses text_gray, with the color
        // changing as the user swipes.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));
        // A limit of 2 keeps both pages alive, so neither fragment is destroyed when the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // inflater must be set before setAdapter, because getViewForTab uses it.
        inflater = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // 标签自动平分宽度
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
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv);
            // The modulo wraps the index; for example, position 3 with 2 names gives index 1.
            textView.setText(names[position %names.length]);
            textView.setPadding(15, 0, 15, 0);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Positions other than 0 and 1 return null; getCount keeps positions below
            // names.length.
            Fragment frag = null;
            switch (position){
                case 0:
                    // Each call builds a new fragment and overwrites the stored field.
                    f0 = new InviteFragment0();
                    frag = f0;
                    break;
                case 1:
                    f1 = new InviteFragment1();
                    frag = f1;
                    break;
                default:
            }
            return frag;
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // keeping the existing ones.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
