/*
 * Hosts the home, order and me tabs in one container. It switches between them by hiding the
 * current fragment and showing, or first adding, the chosen one, so each tab keeps its view.
 * currentFragmentIndex tracks the visible tab and drives the selected state of the tab icons. The
 * static Const.isShowOrder and Const.clickParentFragment flags tie it to other screens: the first
 * forces the order tab on resume, and the second picks which tab's data is reloaded on restart.
 * Back must be pressed twice within two seconds to exit.
 */
package net.wr.huoguitong.view.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.wr.huoguitong.R;
import net.wr.huoguitong.TApplication;
import net.wr.huoguitong.base.BaseActivity;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.utils.Tools;

public class MainFragmentActivity extends BaseActivity {
    /**
     * Indexes 0, 1 and 2 of this array, imArray and fragmentArray all refer to the home, order and
     * me tabs, and every switch relies on that shared order.
     */
    private RelativeLayout[] rlArray = new RelativeLayout[3];
    private ImageView[] imArray = new ImageView[3];

    private Fragment[] fragmentArray = new Fragment[3];
    /**
     * Kept as a field, so a click on an unknown id leaves the previous choice in place and causes
     * no switch.
     */
    private int selectedFragmentIndex;
    private int currentFragmentIndex = 0;

    private HomeFragment homeFragment;
    private OrderFragment orderFragment;
    private MeFragment meFragment;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    private TextView tvHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复系统保存的fragment，由initView重新添加，避免重叠
        super.onCreate(null);
        setContentView(R.layout.main_fragment);
        initView();
        addListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set elsewhere to request the order tab. It is cleared after use, so later resumes keep
        // whatever tab the user picked.
        if (Const.isShowOrder) {
            FragmentTransaction trx = this.getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragmentArray[currentFragmentIndex]);
            // The order fragment is added only on its first visit; this check stops it being added
            // twice.
            if (!fragmentArray[1].isAdded()) {
                trx.add(R.id.fragment_container, fragmentArray[1]);
            }
            trx.show(fragmentArray[1]);
            trx.commit();
            imArray[1].setSelected(true);
            imArray[0].setSelected(false);
            imArray[2].setSelected(false);
            currentFragmentIndex = 1;
            Const.isShowOrder = false;
            // Records the order tab so that the next onRestart reloads its order lists.
            Const.clickParentFragment = 1;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only the tab last chosen. The value 0, or any other value, reloads nothing.
        switch (Const.clickParentFragment) {
            case 1:
                orderFragment.allFragment.getMyOrderListForUser(0, Const.ORDER_ALL, 0);
                orderFragment.sendingFragment.getMyOrderListForUser(0, Const.ORDER_SEND, 0);
                break;
            case 2:
                meFragment.getUserInfo();
                break;
            default:
                break;
        }
    }

    private void initView() {
        meFragment = new MeFragment();
        homeFragment = new HomeFragment();
        orderFragment = new OrderFragment();
        fragmentArray[0] = homeFragment;
        fragmentArray[1] = orderFragment;
        fragmentArray[2] = meFragment;

        // 添加显示第一个fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trx = fm.beginTransaction();

        // Only home is added now; the other two tabs are added on their first selection.
        trx.add(R.id.fragment_container, homeFragment);
        trx.show(homeFragment);
        trx.commit();

        imArray[0] = (ImageView) findViewById(R.id.im_fragment_home);
        imArray[1] = (ImageView) findViewById(R.id.im_fragment_order);
        imArray[2] = (ImageView) findViewById(R.id.im_fragment_me);

        rlArray[0] = (RelativeLayout) findViewById(R.id.rl_fragment_home);
        rlArray[1] = (RelativeLayout) findViewById(R.id.rl_fragment_order);
        rlArray[2] = (RelativeLayout) findViewById(R.id.rl_fragment_me);

        // currentFragmentIndex starts at 0, so the home icon is shown as selected.
        imArray[currentFragmentIndex].setSelected(true);
    }

    private void addListener() {
        for (int i = 0; i < 3; i++) {
            rlArray[i].setOnClickListener(new MyListener());
        }
    }

    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_fragment_home:
                    selectedFragmentIndex = 0;
                    Const.clickParentFragment = 0;
                    break;
                case R.id.rl_fragment_order:
                    selectedFragmentIndex = 1;
                    Const.clickParentFragment = 1;
                    break;
                case R.id.rl_fragment_me:
                    selectedFragmentIndex = 2;
                    Const.clickParentFragment = 2;
                    break;
                default:
                    break;
            }
            // Tapping the visible tab again does nothing, so no redundant transaction is
            // committed.
            if (selectedFragmentIndex != currentFragmentIndex) {
                FragmentTransaction trx = getSupportFragmentManager()
                        .beginTransaction();
                trx.hide(fragmentArray[currentFragmentIndex]);
                if (!fragmentArray[selectedFragmentIndex].isAdded()) {
                    trx.add(R.id.fragment_container, fragmentArray[selectedFragmentIndex]);
                }
                trx.show(fragmentArray[selectedFragmentIndex]);
                trx.commit();
                // The new icon is marked before currentFragmentIndex is overwritten, because the
                // old index is still needed to clear the previous icon.
                imArray[selectedFragmentIndex].setSelected(true);
                imArray[currentFragmentIndex].setSelected(false);
                currentFragmentIndex = selectedFragmentIndex;

            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press 1,000 ms after the last hint is not above 2000, so the app exits. A
            // press 3,500 ms after it only shows the hint again and resets the timer.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Tools.showInfo(MainFragmentActivity.this, "再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                TApplication.instance.exit();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 屏蔽菜单键
        } else {
            // Other keys get the default handling; back and menu always report the key as
            // consumed.
            isKeyDown = super.onKeyDown(keyCode, event);
        }

        return isKeyDown;

    }
}
