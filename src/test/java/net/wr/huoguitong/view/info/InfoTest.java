/*
 * Covers the message center: its three typed tabs, opening a message and deleting one with a long
 * press, a delete the server turns down, tab type across recreation, and InfoParser. The tab
 * helper pages the ViewPager to a type and waits until the visible fragment's list holds a given
 * number of rows. deleteRow drives the long-press menu. The tests share both helpers, and each
 * test starts its own logged-in stub server and reads its messages table.
 */
package net.wr.huoguitong.view.info;

import static net.wr.huoguitong.Screens.open;
import static net.wr.huoguitong.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.gson.JsonElement;

import java.util.List;

import net.wr.huoguitong.R;
import net.wr.huoguitong.StubBackend;
import net.wr.huoguitong.entity.InfoEntity;
import net.wr.huoguitong.parse.InfoParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/** The list of the message tab of that type, once loaded. */
	private static ListView tab(InfoActivity a, int type, int rows) {
		((ViewPager) a.findViewById(R.id.order_tab_viewPager)).setCurrentItem(type - 1);
		ListView[] lv = new ListView[1];
		// Picks the fragment whose user-visible hint is set and that has a view, and returns only
		// when its adapter holds exactly the given number of rows. The one-cell array lets the
		// lambda hand the list out.
		StubBackend.waitFor(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (f.getUserVisibleHint() && f.getView() != null) {
					lv[0] = (ListView) f.getView().findViewById(R.id.listView);
				}
			}
			return lv[0] != null && lv[0].getAdapter() != null && lv[0].getAdapter().getCount() == rows;
		});
		return lv[0];
	}

	/** Long-presses the row, which the list must take as handled, and picks 删除 in the menu that shows. */
	private static void deleteRow(ListView lv, int position) {
		// The listener must return true, meaning the long press is consumed and no item click
		// follows.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(position, null, lv), position, position));
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("删除", menu.getMenu().findItem(R.id.del).getTitle().toString());
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.del));
	}

	@Test
	public void readAndDeleteMessagesByType() {
		StubServer server = StubBackend.startLoggedIn();
		InfoActivity a = open(InfoActivity.class, null);
		assertEquals("消息中心", text(a, R.id.tvTitle));
		// Expected counts per type are 2 for type 1, 1 for type 3 and 2 for type 2.
		tab(a, 1, 2);
		tab(a, 3, 1);
		ListView lv = tab(a, 2, 2);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent read = shadowOf(a).getNextStartedActivity();
		MessageDetail detail = open(MessageDetail.class, read);
		assertEquals("订单消息", text(detail, R.id.title_tv));
		assertEquals("2024-05-19 14:20:00", text(detail, R.id.time_tv));
		assertEquals("您的订单已被司机接单，司机正在前往装货地。", text(detail, R.id.content_tv));
		// a long press is handled: only its menu shows, the message does not open
		deleteRow(lv, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		StubBackend.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
		// The deleted row is message id 3, now flagged is_deleted 1 in the server table rather
		// than removed, and the list drops it locally.
		assertEquals(1, server.find("messages", "id", "3").get("is_deleted").getAsInt());
		assertEquals(1, lv.getAdapter().getCount());
		// gone after a reload too
		tab(open(InfoActivity.class, null), 2, 1);
	}

	@Test
	public void aDeleteTheServerRefusesKeepsTheMessageOnEachList() {
		StubServer server = StubBackend.startLoggedIn();
		// The order tab's list comes from InfoActivity, while the system and wallet fragments are
		// added one after another to the content view of a bare FragmentActivity.
		ListView[] lists = { tab(open(InfoActivity.class, null), 2, 2), null, null };
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment[] others = { new InfoFragment_system(), new InfoFragment_wallet() };
		for (int i = 1; i < 3; i++) {
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, others[i - 1]).commitNow();
			lists[i] = (ListView) others[i - 1].getView().findViewById(R.id.listView);
		}
		StubBackend.waitFor(() -> lists[1].getAdapter() != null && lists[2].getAdapter() != null);
		// Every message is flagged deleted on the server first, and each delete below expects
		// 消息不存在 back.
		for (JsonElement m : server.table("messages")) {
			m.getAsJsonObject().addProperty("is_deleted", 1);
		}
		for (ListView lv : lists) {
			int rows = lv.getAdapter().getCount();
			// The toast count is taken before each delete, because the same text left from the
			// previous list would otherwise satisfy the wait.
			int toasts = ShadowToast.shownToastCount();
			deleteRow(lv, 0);
			StubBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
			// A refused delete leaves the row in the list.
			assertEquals(rows, lv.getAdapter().getCount());
		}
	}

	@Test
	public void messageTabsKeepTheirTypeWhenTheScreenIsRecreated() {
		StubBackend.startLoggedIn();
		ActivityController<InfoActivity> c = Robolectric.buildActivity(InfoActivity.class).setup();
		tab(c.get(), 3, 1);
		InfoActivity again = c.recreate().get();
		// After recreation the third tab still lists one row and the second lists two, so each
		// page keeps its type.
		tab(again, 3, 1);
		tab(again, 2, 2);
	}

	@Test
	public void messageListParsingTakesEveryKeyOrNothing() throws Exception {
		String item = "{\"content\":\"c\",\"id\":7,\"is_checked\":0,\"is_deleted\":0,\"update_time\":\"2024-01-01 08:00:00\","
				+ "\"type\":3,\"type_name\":\"钱包消息\",\"user_id\":1}";
		// A full row maps id, update_time and type_name onto InfoEntity.
		List<InfoEntity> list = InfoParser.parser(new JSONArray("[" + item + "]"));
		assertEquals(7, list.get(0).getInfoId());
		assertEquals("2024-01-01 08:00:00", list.get(0).getTime());
		assertEquals("钱包消息", list.get(0).getType_name());
		try {
			// A user_id that is not a number makes the parse throw JSONException for the whole
			// array instead of skipping that row.
			InfoParser.parser(new JSONArray("[" + item + "," + item.replace("\"user_id\":1", "\"user_id\":\"x\"") + "]"));
			throw new AssertionError("a row with a bad key must drop the list");
		} catch (JSONException expected) {
		}
	}
}
