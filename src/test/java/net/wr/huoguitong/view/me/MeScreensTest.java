/*
 * Drives the Me tab's screens and the customer-service screens through Robolectric against a
 * StubServer that starts logged in before each test. Each test opens an activity with the Screens
 * helpers, waits with StubBackend.waitFor for background replies to land, and then reads views,
 * toasts, started intents and the server's log or tables. Started activities are not launched by
 * Robolectric, so a test opens the next screen by hand from the recorded intent. The nested
 * Contacts provider answers every query with one fixed row, which feeds both the invite screen's
 * contact pick and the data-audit album pick.
 */
package net.wr.huoguitong.view.me;

import static net.wr.huoguitong.Screens.choose;
import static net.wr.huoguitong.Screens.clickForScreen;
import static net.wr.huoguitong.Screens.clickForToast;
import static net.wr.huoguitong.Screens.follow;
import static net.wr.huoguitong.Screens.fragment;
import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.shoot;
import static net.wr.huoguitong.Screens.startedScreen;
import static net.wr.huoguitong.Screens.text;
import static net.wr.huoguitong.Screens.type;
import static net.wr.huoguitong.Screens.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Map;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.fixedselectpicture.CameraGridAdapter;
import net.wr.huoguitong.scaleimg.PhotoScaleActivity;
import net.wr.huoguitong.utils.InterfaceApi;
import net.wr.huoguitong.view.customservice.CustomerServiceActivity;
import net.wr.huoguitong.view.customservice.QuestionDetailActivity;
import net.wr.huoguitong.view.customservice.QuestionListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The screens the Me tab and Home's customer service open. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
	/**
	 * Replaced in setUp before every test, so no test sees rows, log lines or table changes left
	 * by another.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		// Every test needs a logged-in session. Starting fresh means lists hold only the seed
		// data: the usual-drivers list has two rows and the question list has three.
		server = StubBackend.startLoggedIn();
	}

	/**
	 * Covers the usual-drivers list end to end: the rows, the photo zoom and back, and then
	 * deleting a row and checking that the delete reached the server.
	 */
	@Test
	public void usualDriversListDeleteAndPhoto() {
		DirverActivity d = open(DirverActivity.class, null);
		ListView lv = (ListView) d.findViewById(R.id.listView);
		// The list fills from a background request, so the rows exist only after the wait; reading
		// child 0 earlier would give null.
		StubBackend.waitFor(() -> lv.getChildCount() == 2);
		View row = lv.getChildAt(0);
		assertEquals("李师傅", text(row, R.id.id_tvDriver));
		assertEquals("20GP拖车", text(row, R.id.id_tvCarType));
		row.findViewById(R.id.id_imDriverPhoto).performClick();
		// The photo click records a PhotoScaleActivity intent whose url is
		// InterfaceApi.net_project followed by the picture's path on the server.
		Intent photo = shadowOf(d).getNextStartedActivity();
		assertEquals(InterfaceApi.net_project + "/pictures/driver1.png", photo.getStringExtra("url"));
		PhotoScaleActivity p = open(PhotoScaleActivity.class, photo);
		ImageView iv = (ImageView) p.findViewById(R.id.iv);
		// The image downloads in the background; the touch events are sent only once a drawable is
		// set.
		StubBackend.waitFor(() -> iv.getDrawable() != null);
		// Down at t, up at t+50 and down again at t+100 at the same point make a double tap. The
		// test expects it to zoom the image to exactly 2, since the delta is 0.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 100}}) {
			iv.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], 50, 50, 0));
		}
		assertEquals(2f, iv.getScaleX(), 0f);
		p.findViewById(R.id.ll_photoview_back).performClick();
		assertTrue(p.isFinishing());

		// The count is taken before the delete so the wait can tell the delete's toast from any
		// earlier one. The delete control is found by position, as the first child of the row's
		// second child, so a change to the row layout moves it.
		int shown = ShadowToast.shownToastCount();
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		// Waits on both the new toast and the shorter list, so the toast read next belongs to this
		// delete and the adapter has dropped the row.
		StubBackend.waitFor(() -> ShadowToast.shownToastCount() > shown && lv.getChildCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// A fresh screen reloads from the server, which proves the delete was stored and not only
		// removed from the adapter. The driver left is the second seed driver.
		ListView again = (ListView) open(DirverActivity.class, null).findViewById(R.id.listView);
		StubBackend.waitFor(() -> again.getChildCount() == 1);
		assertEquals("王师傅", text(again.getChildAt(0), R.id.id_tvDriver));
	}

	/** The phone book: contact 7 with the number 139 1234 5670. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			boolean contact = uri.getPath().startsWith("/contacts");
			MatrixCursor c = new MatrixCursor(contact ? new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER}
					: new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
			c.addRow(contact ? new Object[] {7, 1} : new Object[] {"13912345670", 2});
			return c;
		}

		/**
		 * Returning true marks the provider as loaded, so resolvers route queries to it.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The write methods do nothing and report nothing changed; the tests only read through
		 * this provider.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Tab one validates the number and sends the owner invite. Tab two picks a contact and sends
	 * the driver invite with sms_type=2.
	 */
	@Test
	public void inviteSendsTheOwnerTypeFromTabOneAndTheDriverTypeFromTabTwo() {
		InviteActivity a = open(InviteActivity.class, null);
		// Both tab fragments must be attached before their views are read; fragment() would find
		// nothing before that.
		StubBackend.waitFor(() -> a.getSupportFragmentManager().getFragments().size() == 2);
		View owner = fragment(a, InviteFragment0.class).getView();
		View driver = fragment(a, InviteFragment1.class).getView();
		type(owner, R.id.id_etFriendNum, "12345");
		// A 5-digit number is refused with a toast before any request. The 11-digit number on the
		// next lines is accepted and sent.
		assertEquals("请填写正确的手机号码", clickForToast(owner.findViewById(R.id.id_btnPositive)));
		type(owner, R.id.id_etFriendNum, "13912345678");
		assertEquals("邀请短信已发送", clickForToast(owner.findViewById(R.id.id_btnPositive)));
		// The server logs each SMS with its recipient and full text, including the app download
		// address.
		assertTrue(server.log.contains("SMS to 13912345678: 张三邀请您使用货主端App，下载地址：http://127.0.0.1/huoguitong/app.apk"));

		assertEquals("方法二：手动输入司机手机号", text(driver, R.id.id_tvWayTips2));
		// Registered under the real contacts authority, so the screen's lookups for the picked
		// contact reach the Contacts provider above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		driver.findViewById(R.id.id_btnFast).performClick();
		// The fast button starts a pick for a result. Robolectric only records it, so the result
		// is fed back by hand below.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The data URI is the contacts URI with "7" appended, whose path /contacts/7 starts with
		// /contacts. The provider therefore returns the contact row, and other lookups get the
		// number 13912345670.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// The SMS goes out only after the result is handled and the lookups run, so the log is
		// polled.
		StubBackend.waitFor(() -> server.log.stream().anyMatch(l -> l.startsWith("SMS to 13912345670")));
		assertTrue(server.log.stream().anyMatch(l -> l.startsWith("SMS to 13912345670: 张三邀请您使用司机端App")));
		assertTrue(server.log.stream().anyMatch(l -> l.startsWith("info/shareAPPSms") && l.contains("sms_type=2")));
	}

	/**
	 * An empty text is refused with a toast and nothing is sent. A filled text is stored as the
	 * first row of the feedback table and closes the screen.
	 */
	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		OpinionsActivity a = open(OpinionsActivity.class, null);
		assertEquals("请输入您的意见", clickForToast(a, R.id.id_btnSubmit));
		type(a, R.id.id_etContent, "希望增加夜间派车");
		assertEquals("提交成功，感谢您的反馈", clickForToast(a, R.id.id_btnSubmit));
		assertTrue(a.isFinishing());
		assertEquals("希望增加夜间派车", server.table("feedback").get(0).getAsJsonObject().get("content").getAsString());
	}

	/**
	 * The hotline number comes from the server. Until it loads, the call intent would carry no
	 * number, hence the wait before the click.
	 */
	@Test
	public void customerServiceDialsTheHotlineAndShowsTheFaq() {
		CustomerServiceActivity a = open(CustomerServiceActivity.class, null);
		StubBackend.waitFor(() -> text(a, R.id.id_tvCustomerSevicePhoneNum).equals("4008001234"));
		a.findViewById(R.id.id_servicePhone).performClick();
		Intent call = startedScreen(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
		// clickForScreen only checks that the opinions screen is started; the test stays on the
		// customer-service screen.
		clickForScreen(a, R.id.id_rlOpinions, OpinionsActivity.class);

		// follow opens the question list. Its three FAQ rows load in the background, and tapping
		// row 0 records a detail intent, which is opened by hand.
		QuestionListActivity q = follow(a, R.id.id_rlQuestion, QuestionListActivity.class);
		ListView lv = (ListView) q.findViewById(R.id.listView);
		StubBackend.waitFor(() -> lv.getChildCount() == 3);
		assertEquals("如何叫车？", text(lv.getChildAt(0), R.id.id_tvQuestionTitle));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		QuestionDetailActivity detail = open(QuestionDetailActivity.class, shadowOf(q).getNextStartedActivity());
		assertTrue(webPage(detail, R.id.webView).contains("选择车型、起点和终点"));
	}

	/**
	 * Each page must equal the server's field exactly, so the screen shows the served HTML
	 * unchanged.
	 */
	@Test
	public void userRulesAndTutorialShowTheServersPages() {
		UserRuleActivity rules = open(UserRuleActivity.class, null);
		assertEquals("用户使用协议", text(rules, R.id.tvTitle));
		assertEquals(server.db.getAsJsonObject("rules").get("users_rules").getAsString(), webPage(rules, R.id.webView));
		TutorialActivity tutorial = open(TutorialActivity.class, null);
		assertEquals(server.db.getAsJsonObject("tutorial").get("content").getAsString(), webPage(tutorial, R.id.id_webView));
	}

	/**
	 * The slot map is the adapter's live map, read after each result. Slot 1 is the grid's second
	 * cell.
	 */
	@Test
	public void dataAuditKeepsACameraPhotoAndSkipsAPickWithoutAFile() throws Exception {
		DataAuditActivity d = open(DataAuditActivity.class, null);
		GridView grid = (GridView) d.findViewById(R.id.gridview);
		Map<Integer, String> slots = ((CameraGridAdapter) grid.getAdapter()).getUrls();
		// The album result therefore resolves through a cursor with no file path. The test expects
		// slot 1 to hold the text "null" rather than a path.
		Robolectric.setupContentProvider(Contacts.class, "pictures"); // a provider with no file path column
		shadowOf(d).receiveResult(choose(d, grid.getChildAt(1), R.id.album_tv), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://pictures/1")));
		assertEquals("null", slots.get(1));
		// shoot completes the camera pick, and the slot is filled in the background with the shot
		// file's path.
		File shot = shoot(d, choose(d, grid.getChildAt(1), R.id.camera_tv));
		StubBackend.waitFor(() -> shot.getPath().equals(slots.get(1)));
	}
}
