/*
 * Runs the main screen with a stub server and a logged-in demo account, keeping one activity
 * controller per test so tests can move it through pause, restart, recreate and resume. Tabs are
 * judged by which tab icon is selected and which fragment is visible or hidden. Me tab data is
 * checked against the stub server's tables and demoAccount, which the tests also change to drive
 * the badge and data-audit branches. openMe and backToMain both wait on the badge background, so
 * they only return once the Me tab has loaded.
 */
package net.wr.huoguitong.view.home;

import static net.wr.huoguitong.Screens.clickForDialog;
import static net.wr.huoguitong.Screens.clickForScreen;
import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.exitStatus;
import static net.wr.huoguitong.Screens.follow;
import static net.wr.huoguitong.Screens.fragment;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.photo;
import static net.wr.huoguitong.Screens.pickPhoto;
import static net.wr.huoguitong.Screens.text;
import static net.wr.huoguitong.Screens.type;
import static net.wr.huoguitong.StubBackend.demoAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.fixedselectpicture.CameraGridAdapter;
import net.wr.huoguitong.utils.Const;
import net.wr.huoguitong.view.callcar.CallCarActivity;
import net.wr.huoguitong.view.customservice.CustomerServiceActivity;
import net.wr.huoguitong.view.info.InfoActivity;
import net.wr.huoguitong.view.me.CommonAddressActivity;
import net.wr.huoguitong.view.me.DataAuditActivity;
import net.wr.huoguitong.view.me.DirverActivity;
import net.wr.huoguitong.view.me.InviteActivity;
import net.wr.huoguitong.view.me.OpinionsActivity;
import net.wr.huoguitong.view.me.PersonalActivity;
import net.wr.huoguitong.view.me.PersonalActivityEdit;
import net.wr.huoguitong.view.me.SetActivity;
import net.wr.huoguitong.view.me.TutorialActivity;
import net.wr.huoguitong.view.me.UserRuleActivity;
import net.wr.huoguitong.view.wallet.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The main screen: its tabs, Home, and the Me tab with what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Kept from setUp so tests can read the server's tables and request log.
	 */
	private StubServer server;
	private ActivityController<MainFragmentActivity> controller;
	private MainFragmentActivity a;

	@Before
	public void setUp() {
		server = StubBackend.startLoggedIn();
		// setup takes the activity through create, start and resume; the controller is kept for
		// later lifecycle steps.
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		a = controller.get();
	}

	private int badge() {
		// Returns the drawable resource the badge background was made from, which is how the
		// is_check states are told apart.
		return shadowOf(a.findViewById(R.id.id_imCheck).getBackground()).getCreatedFromResId();
	}

	/** Opens the Me tab and waits for the account's details. */
	private void openMe() {
		a.findViewById(R.id.rl_fragment_me).performClick();
		// The badge background is set only once the account details have loaded, so it serves as
		// the loaded signal.
		StubBackend.waitFor(() -> a.findViewById(R.id.id_imCheck) != null && a.findViewById(R.id.id_imCheck).getBackground() != null);
	}

	/** Reloads the Me tab as coming back to the main screen does, and waits for the badge. */
	private void backToMain() {
		// Clearing the badge first means the wait below can pass only on a new load, not on the
		// background left from the last one.
		a.findViewById(R.id.id_imCheck).setBackground(null);
		// Runs the whole pause, stop, restart, start, resume cycle so the Me tab loads again.
		controller.pause().stop().restart().start().resume();
		StubBackend.waitFor(() -> a.findViewById(R.id.id_imCheck).getBackground() != null);
	}

	@Test
	public void tabsSwitchTheirFragmentsAndBackTwiceExits() {
		assertTrue(a.findViewById(R.id.im_fragment_home).isSelected());
		a.findViewById(R.id.rl_fragment_order).performClick();
		// Idles the main looper so pending work from the tab switch runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.findViewById(R.id.im_fragment_order).isSelected());
		assertFalse(a.findViewById(R.id.im_fragment_home).isSelected());
		assertTrue(fragment(a, OrderFragment.class).isVisible());
		assertTrue(fragment(a, HomeFragment.class).isHidden());
		openMe();
		assertTrue(a.findViewById(R.id.im_fragment_me).isSelected() && fragment(a, MeFragment.class).isVisible());
		assertTrue(fragment(a, OrderFragment.class).isHidden());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the toast and keeps the screen open.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The second back press is expected to exit with status 0, read through exitStatus, and to
		// finish the activity.
		assertEquals(0, exitStatus(() -> a.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aNewOrderShowsTheOrderTabInPlaceOfTheOpenTab() {
		openMe();
		// A static flag read on resume; setting it while Me is open must switch the screen to the
		// Order tab.
		Const.isShowOrder = true;
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment(a, OrderFragment.class).isVisible() && fragment(a, MeFragment.class).isHidden());
		assertTrue(a.findViewById(R.id.im_fragment_order).isSelected() && !a.findViewById(R.id.im_fragment_me).isSelected());
	}

	@Test
	public void aRecreatedScreenHoldsOnlyTheHomeItAddsAgain() {
		a.findViewById(R.id.rl_fragment_order).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation the Order fragment shown before is not restored; only the one Home
		// fragment added again is present.
		a = controller.recreate().get();
		assertEquals(1, a.getSupportFragmentManager().getFragments().size());
		assertTrue(fragment(a, HomeFragment.class).isVisible() && a.findViewById(R.id.im_fragment_home).isSelected());
	}

	@Test
	public void homeShowsTheServersBannersThatMoveOnAndOpensItsShortcuts() {
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.lvB);
		ViewPager vp = (ViewPager) a.findViewById(R.id.vpBanner);
		// Waits for three dots and a loaded first image from the stub server's banners.
		StubBackend.waitFor(() -> dots.getChildCount() == 3 && vp.getChildCount() > 0
				&& ((ImageView) vp.getChildAt(0)).getDrawable() != null);
		assertTrue(dots.getChildAt(0).isEnabled());
		// 3.5 seconds of looper time moves the pager from item 0 to item 1, and only the dot of
		// the current item is enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(1, vp.getCurrentItem());
		assertTrue(dots.getChildAt(1).isEnabled());
		assertFalse(dots.getChildAt(0).isEnabled() || dots.getChildAt(2).isEnabled());
		// a view made again shows the server's banners once, not after the earlier ones
		HomeFragment home = fragment(a, HomeFragment.class);
		// Detach then attach rebuilds the fragment view; finding three dots afterwards, not six,
		// shows the dots are rebuilt rather than appended.
		a.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
		a.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
		LinearLayout again = (LinearLayout) a.findViewById(R.id.lvB);
		StubBackend.waitFor(() -> again.getChildCount() > 0);
		assertEquals(3, again.getChildCount());

		// Each shortcut must start its own screen.
		clickForScreen(a, R.id.imCallCar, CallCarActivity.class);
		clickForScreen(a, R.id.id_im1, WalletActivity.class);
		clickForScreen(a, R.id.id_im2, CustomerServiceActivity.class);
		clickForScreen(a, R.id.id_im3, InfoActivity.class);
	}

	@Test
	public void meTabShowsTheAccountAndOpensEachEntry() {
		openMe();
		assertEquals("张三", text(a, R.id.id_tvName));
		assertEquals("13800138000", text(a, R.id.id_tvMobile));
		assertEquals("宁波货运有限公司", text(a, R.id.id_tvCompany));
		int done = 0;
		// The expected count comes from the server's orders: rows of account 1 with order_status 3
		// or pay_status 2.
		for (JsonElement e : server.table("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("account_id").getAsInt() == 1 && (o.get("order_status").getAsInt() == 3 || o.get("pay_status").getAsInt() == 2)) {
				done++;
			}
		}
		assertEquals(String.valueOf(done), text(a, R.id.id_tvDealOrderCount));
		// The starting account shows the uncheck badge.
		assertEquals(R.drawable.uncheck, badge());
		// ids and screens are paired by index, so both arrays must keep the same order and length.
		int[] ids = {R.id.id_rlMe, R.id.imCommonDirver, R.id.imCommonAddress, R.id.imDataAudit, R.id.imInviteFriend,
				R.id.imRule, R.id.imOpinion, R.id.imTutorial, R.id.imSetting};
		Class<?>[] screens = {PersonalActivity.class, DirverActivity.class, CommonAddressActivity.class, DataAuditActivity.class,
				InviteActivity.class, UserRuleActivity.class, OpinionsActivity.class, TutorialActivity.class, SetActivity.class};
		for (int i = 0; i < ids.length; i++) {
			clickForScreen(a, ids[i], screens[i]);
		}
	}

	@Test
	public void badgeAndDataAuditFollowIsCheck() {
		openMe();
		// Indexed by is_check. 0 and 3 show uncheck and open data audit. 1 shows checking and only
		// toasts 审核中. 2 shows ischeck and only toasts 已认证.
		int[] badges = {R.drawable.uncheck, R.drawable.checking, R.drawable.ischeck, R.drawable.uncheck};
		String[] answers = {null, "审核中", "已认证", null};
		for (int check = 0; check < 4; check++) {
			demoAccount().addProperty("is_check", check);
			backToMain();
			assertEquals(badges[check], badge());
			if (answers[check] == null) {
				clickForScreen(a, R.id.imDataAudit, DataAuditActivity.class);
			} else {
				assertEquals(answers[check], clickForToast(a, R.id.imDataAudit));
				// Under review or verified, the entry starts no screen.
				assertNull(shadowOf(a).getNextStartedActivity());
			}
		}
	}

	@Test
	public void profileEditIsSavedAndShownOnBothScreens() {
		openMe();
		PersonalActivity p = follow(a, R.id.id_rlMe, PersonalActivity.class);
		StubBackend.waitFor(() -> text(p, R.id.id_tvName).equals("张三"));
		assertEquals("浙江省宁波市北仑区", text(p, R.id.id_tvAddress));
		p.findViewById(R.id.id_tvEdit).performClick();
		// The edit screen is started for a result; its intent is replayed into a
		// PersonalActivityEdit opened separately.
		Intent edit = shadowOf(p).getNextStartedActivityForResult().intent;
		PersonalActivityEdit e = open(PersonalActivityEdit.class, edit);
		assertEquals("宁波货运有限公司", text(e, R.id.id_etCompanyName));
		type(e, R.id.id_etName, "张四");
		type(e, R.id.id_etCompanyName, "宁波新货运有限公司");
		// Saving shows a dialog reading 保存成功 and sets RESULT_OK before the dialog's button
		// finishes the screen.
		Dialog saved = clickForDialog(e, R.id.button1);
		assertEquals("保存成功", text(saved, R.id.tvContent));
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		saved.findViewById(R.id.button1).performClick();
		assertTrue(e.isFinishing());
		// The stub account itself now holds the new name, so the save reached the server.
		assertEquals("张四", demoAccount().get("real_name").getAsString());

		// Handing RESULT_OK back makes the profile screen reload, and after backToMain the Me tab
		// shows the new values too.
		shadowOf(p).receiveResult(edit, Activity.RESULT_OK, new Intent());
		StubBackend.waitFor(() -> text(p, R.id.id_tvName).equals("张四"));
		assertEquals("宁波新货运有限公司", text(p, R.id.id_tvCompanyName));
		backToMain();
		assertEquals("张四", text(a, R.id.id_tvName));
		assertEquals("宁波新货运有限公司", text(a, R.id.id_tvCompany));
	}

	@Test
	public void dataAuditSendsTheFormAndThreePhotosThenMeShowsUnderReview() throws Exception {
		openMe();
		DataAuditActivity d = follow(a, R.id.imDataAudit, DataAuditActivity.class);
		type(d, R.id.id_etName, "张三");
		type(d, R.id.id_etIDCardNum, "330206199001011234");
		// Name and ID number alone are refused until three photos are in.
		assertEquals("请上传身份证正面、反面及手持身份证照片", clickForToast(d, R.id.id_btnSubmit));
		File photo = photo();
		GridView grid = (GridView) d.findViewById(R.id.gridview);
		// The adapter's map is keyed by slot index, and the test waits until each slot's entry
		// holds the picked file's path.
		Map<Integer, String> slots = ((CameraGridAdapter) grid.getAdapter()).getUrls();
		for (int i = 0; i < 3; i++) {
			final int slotIndex = i;
			pickPhoto(d, grid.getChildAt(i), photo);
			// Each slot is waited on before the next pick; slotIndex is a final copy of the loop
			// index for the lambda.
			StubBackend.waitFor(() -> photo.getPath().equals(slots.get(slotIndex)));
		}
		assertEquals("资料已提交，请等待审核", clickForToast(d, R.id.id_btnSubmit));
		assertTrue(d.isFinishing());
		// Submitting sets is_check to 1 on the account and stores the photo under a path starting
		// with /uploads/, which turns the badge to checking.
		assertEquals(1, demoAccount().get("is_check").getAsInt());
		assertTrue(demoAccount().get("hand_id_card").getAsString().startsWith("/uploads/"));
		backToMain();
		assertEquals(R.drawable.checking, badge());
	}

	@Test
	public void shareHandsTheServersPageToWeChat() {
		openMe();
		// The expected toast is the failure message, yet the request to
		// info/shareMobileWebTofriend must still appear in the server log.
		assertEquals("分享失败，请重试", clickForToast(a, R.id.imShare));
		assertTrue(server.log.stream().anyMatch(l -> l.startsWith("info/shareMobileWebTofriend")));
	}
}
