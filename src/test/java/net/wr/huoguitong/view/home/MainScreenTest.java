package net.wr.huoguitong.view.home;

import static net.wr.huoguitong.view.home.HomeScreens.clickForScreen;
import static net.wr.huoguitong.view.home.HomeScreens.clickForToast;
import static net.wr.huoguitong.view.home.HomeScreens.logIn;
import static net.wr.huoguitong.view.home.HomeScreens.open;
import static net.wr.huoguitong.view.home.HomeScreens.text;
import static net.wr.huoguitong.view.home.HomeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.customview.MyLoadingDialog;
import net.wr.huoguitong.fixedselectpicture.CameraGridAdapter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The main screen: its tabs, Home, and the Me tab with what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private StubServer server;
	private ActivityController<MainFragmentActivity> controller;
	private MainFragmentActivity a;

	@Before
	public void setUp() {
		server = logIn();
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		a = controller.get();
	}

	private int badge() {
		return shadowOf(a.findViewById(R.id.id_imCheck).getBackground()).getCreatedFromResId();
	}

	private JsonObject account() {
		return server.find("accounts", "id", "1");
	}

	private <T extends Fragment> T fragment(Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** Opens the Me tab and waits for the account's details. */
	private void openMe() {
		a.findViewById(R.id.rl_fragment_me).performClick();
		StubBackend.waitFor(() -> a.findViewById(R.id.id_imCheck) != null && a.findViewById(R.id.id_imCheck).getBackground() != null);
	}

	/** Reloads the Me tab as coming back to the main screen does, and waits for the badge. */
	private void backToMain() {
		a.findViewById(R.id.id_imCheck).setBackground(null);
		controller.pause().stop().restart().start().resume();
		StubBackend.waitFor(() -> a.findViewById(R.id.id_imCheck).getBackground() != null);
	}

	@Test
	public void tabsSwitchTheirFragmentsAndBackTwiceExits() {
		assertTrue(a.findViewById(R.id.im_fragment_home).isSelected());
		a.findViewById(R.id.rl_fragment_order).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.findViewById(R.id.im_fragment_order).isSelected());
		assertFalse(a.findViewById(R.id.im_fragment_home).isSelected());
		assertTrue(fragment(OrderFragment.class).isVisible());
		assertTrue(fragment(HomeFragment.class).isHidden());
		openMe();
		assertTrue(a.findViewById(R.id.im_fragment_me).isSelected() && fragment(MeFragment.class).isVisible());
		assertTrue(fragment(OrderFragment.class).isHidden());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second Back should exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void homeShowsTheServersBannersThatMoveOnAndOpensItsShortcuts() {
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.lvB);
		ViewPager vp = (ViewPager) a.findViewById(R.id.vpBanner);
		StubBackend.waitFor(() -> dots.getChildCount() == 3 && vp.getChildCount() > 0
				&& ((ImageView) vp.getChildAt(0)).getDrawable() != null);
		assertTrue(dots.getChildAt(0).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(1, vp.getCurrentItem());
		assertTrue(dots.getChildAt(1).isEnabled());
		assertFalse(dots.getChildAt(0).isEnabled() || dots.getChildAt(2).isEnabled());

		assertEquals(CallCarActivity.class.getName(), clickForScreen(a, R.id.imCallCar).getComponent().getClassName());
		assertEquals(WalletActivity.class.getName(), clickForScreen(a, R.id.id_im1).getComponent().getClassName());
		assertEquals(CustomerServiceActivity.class.getName(), clickForScreen(a, R.id.id_im2).getComponent().getClassName());
		assertEquals(InfoActivity.class.getName(), clickForScreen(a, R.id.id_im3).getComponent().getClassName());
	}

	@Test
	public void meTabShowsTheAccountAndOpensEachEntry() {
		openMe();
		assertEquals("张三", text(a, R.id.id_tvName));
		assertEquals("13800138000", text(a, R.id.id_tvMobile));
		assertEquals("宁波货运有限公司", text(a, R.id.id_tvCompany));
		int done = 0;
		for (JsonElement e : server.table("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("account_id").getAsInt() == 1 && (o.get("order_status").getAsInt() == 3 || o.get("pay_status").getAsInt() == 2)) {
				done++;
			}
		}
		assertEquals(String.valueOf(done), text(a, R.id.id_tvDealOrderCount));
		assertEquals(R.drawable.uncheck, badge());
		int[] ids = {R.id.id_rlMe, R.id.imCommonDirver, R.id.imCommonAddress, R.id.imDataAudit, R.id.imInviteFriend,
				R.id.imRule, R.id.imOpinion, R.id.imTutorial, R.id.imSetting};
		Class<?>[] screens = {PersonalActivity.class, DirverActivity.class, CommonAddressActivity.class, DataAuditActivity.class,
				InviteActivity.class, UserRuleActivity.class, OpinionsActivity.class, TutorialActivity.class, SetActivity.class};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i].getName(), clickForScreen(a, ids[i]).getComponent().getClassName());
		}
	}

	@Test
	public void badgeAndDataAuditFollowIsCheck() {
		openMe();
		int[] badges = {R.drawable.uncheck, R.drawable.checking, R.drawable.ischeck, R.drawable.uncheck};
		String[] answers = {null, "审核中", "已认证", null};
		for (int check = 0; check < 4; check++) {
			account().addProperty("is_check", check);
			backToMain();
			assertEquals(badges[check], badge());
			if (answers[check] == null) {
				assertEquals(DataAuditActivity.class.getName(), clickForScreen(a, R.id.imDataAudit).getComponent().getClassName());
			} else {
				assertEquals(answers[check], clickForToast(a, R.id.imDataAudit));
				assertNull(shadowOf(a).getNextStartedActivity());
			}
		}
	}

	@Test
	public void profileEditIsSavedAndShownOnBothScreens() {
		openMe();
		PersonalActivity p = open(PersonalActivity.class, clickForScreen(a, R.id.id_rlMe));
		StubBackend.waitFor(() -> text(p, R.id.id_tvName).equals("张三"));
		assertEquals("浙江省宁波市北仑区", text(p, R.id.id_tvAddress));
		p.findViewById(R.id.id_tvEdit).performClick();
		Intent edit = shadowOf(p).getNextStartedActivityForResult().intent;
		PersonalActivityEdit e = open(PersonalActivityEdit.class, edit);
		assertEquals("宁波货运有限公司", text(e, R.id.id_etCompanyName));
		type(e, R.id.id_etName, "张四");
		type(e, R.id.id_etCompanyName, "宁波新货运有限公司");
		e.findViewById(R.id.button1).performClick();
		StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof MyLoadingDialog));
		Dialog saved = ShadowDialog.getLatestDialog();
		assertEquals("保存成功", text(saved.getWindow().getDecorView(), R.id.tvContent));
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		saved.findViewById(R.id.button1).performClick();
		assertTrue(e.isFinishing());
		assertEquals("张四", account().get("real_name").getAsString());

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
		DataAuditActivity d = open(DataAuditActivity.class, clickForScreen(a, R.id.imDataAudit));
		type(d, R.id.id_etName, "张三");
		type(d, R.id.id_etIDCardNum, "330206199001011234");
		assertEquals("请上传身份证正面、反面及手持身份证照片", clickForToast(d, R.id.id_btnSubmit));
		File photo = File.createTempFile("card", ".png");
		Files.copy(new File("stubs/server/pictures/banner1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		GridView grid = (GridView) d.findViewById(R.id.gridview);
		Map<Integer, String> slots = ((CameraGridAdapter) grid.getAdapter()).getUrls();
		for (int i = 0; i < 3; i++) {
			final int slotIndex = i;
			grid.getChildAt(i).findViewById(R.id.item_grida_image).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
			StubBackend.waitFor(() -> shadowOf(d).peekNextStartedActivityForResult() != null);
			Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
			shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			StubBackend.waitFor(() -> photo.getPath().equals(slots.get(slotIndex)));
		}
		assertEquals("资料已提交，请等待审核", clickForToast(d, R.id.id_btnSubmit));
		assertTrue(d.isFinishing());
		assertEquals(1, account().get("is_check").getAsInt());
		assertTrue(account().get("hand_id_card").getAsString().startsWith("/uploads/"));
		backToMain();
		assertEquals(R.drawable.checking, badge());
	}

	@Test
	public void shareHandsTheServersPageToWeChat() {
		openMe();
		assertEquals("分享失败，请重试", clickForToast(a, R.id.imShare));
		assertTrue(server.log.stream().anyMatch(l -> l.startsWith("info/shareMobileWebTofriend")));
	}
}
