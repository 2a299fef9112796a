package cn.com.briririo.android;

import static cn.com.briririo.android.ActivateTagTest.await;
import static cn.com.briririo.android.ActivateTagTest.login;
import static cn.com.briririo.android.ActivateTagTest.host;
import static cn.com.briririo.android.ActivateTagTest.redirect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.briririo.models.TagVCard;
import com.briririo.utils.WristbandDbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The tag host list (sync, selection mode, delete) and adding or editing a host.
 */
@RunWith(RobolectricTestRunner.class)
public class TagHostListTest {
	private static EditText field(EditHost edit, int id) {
		return (EditText) edit.findViewById(id);
	}

	private static EditHost open(Intent intent) {
		return Robolectric.buildActivity(EditHost.class, intent).setup().get();
	}

	private static void save(EditHost edit) throws InterruptedException {
		shadowOf(edit).clickMenuItem(R.id.save);
		await(edit::isFinishing);
	}

	/** Opens the list and waits for the sync it starts when the local database is empty. */
	private static TagHostList list() throws InterruptedException {
		TagHostList list = Robolectric.buildActivity(TagHostList.class).setup().get();
		await(() -> !list.progressDialog.isShowing());
		return list;
	}

	/** Each row as "type: content". */
	private static List<String> rows(TagHostList list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			View row = list.adapter.getView(i, null, null);
			rows.add(((TextView) row.findViewById(R.id.type)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.content)).getText());
		}
		Collections.sort(rows);
		return rows;
	}

	@Test
	public void addedUrlAndVCardHostsComeBackFromTheServer() throws Exception {
		login();
		EditHost edit = open(new Intent());
		((Spinner) edit.findViewById(R.id.type)).setSelection(1);
		((Spinner) edit.findViewById(R.id.url_prefix)).setSelection(1);
		field(edit, R.id.url).setText("example.org/a");
		save(edit);
		edit = open(new Intent());
		// a card's empty fields show as empty text
		new TagVCard().setVCardToView(edit.findViewById(R.id.vcard));
		assertEquals("", ((EditText) edit.findViewById(R.id.vcard).findViewWithTag("org")).getText().toString());
		((EditText) edit.findViewById(R.id.vcard).findViewWithTag("firstName")).setText("Ada");
		((EditText) edit.findViewById(R.id.vcard).findViewWithTag("lastName")).setText("Lovelace");
		save(edit);

		// a fresh install: the list syncs by itself, then Refresh asks for changes only
		RuntimeEnvironment.getApplication().deleteDatabase("yunnfc_wristband");
		TagHostList list = list();
		List<String> expected = Arrays.asList("URL: https://example.org/a", "vCard: Ada Lovelace");
		assertEquals(expected, rows(list));
		shadowOf(list).clickMenuItem(R.id.refresh);
		await(() -> !list.progressDialog.isShowing());
		assertEquals(expected, rows(list));
	}

	@Test
	public void editingAHostFromTheListSavesTheNewUrl() throws Exception {
		String alias = host(login(), "http://example.org/old");
		TagHostList list = list();
		((ListView) list.findViewById(R.id.hosts)).performItemClick(null, 0, 0);
		EditHost edit = open(shadowOf(list).getNextStartedActivity());
		assertEquals("example.org/old", field(edit, R.id.url).getText().toString());
		((Spinner) edit.findViewById(R.id.url_prefix)).setSelection(1);
		field(edit, R.id.url).setText("example.org/new");
		save(edit);

		WristbandDbHelper db = new WristbandDbHelper(edit);
		assertEquals("https://example.org/new", db.loadTagHost(alias).getExtra());
		db.close();
		assertEquals("https://example.org/new", redirect(alias));
	}

	@Test
	public void deleteInSelectionModeRemovesOnlyTheSelectedHost() throws Exception {
		String email = login();
		host(email, "http://example.org/1");
		host(email, "http://example.org/2");
		TagHostList list = list();
		ListView view = (ListView) list.findViewById(R.id.hosts);
		view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
		view.performItemClick(null, 1, 1);
		view.performItemClick(null, 0, 0);
		assertEquals(1, list.selectedHosts.size());
		String deleted = list.selectedHosts.get(0).getName(), kept = list.hosts.get(0).getName();

		((MenuWrapper) list.actionMode.getMenu()).unwrap().performIdentifierAction(R.id.delete, 0);
		assertNull(list.actionMode);
		await(() -> list.hosts.size() == 1);
		assertEquals(kept, list.hosts.get(0).getName());
		assertNull(redirect(deleted));
	}

	@Test
	public void syncDropsDeletedAliasesAndRejectsUrlsWithoutTheirTag() throws Exception {
		String email = login();
		String gone = host(email, "http://example.org/gone");
		TagHostList list = list();
		assertEquals(1, list.hosts.size());

		// without lastUpdate the server lists live tags only: the delete list itself removes it
		list.requestSync(email, "", gone);
		await(() -> list.hosts.isEmpty());

		ShadowToast.reset();
		list.handleSyncResponse("{\"status\":1,\"data\":{\"tags\":[{\"alias\":\"a1\",\"type\":1,\"udate\":\"x\",\"status\":1}],"
				+ "\"urls\":[{\"alias\":\"a1\",\"url\":\"u\"},{\"alias\":\"ghost\",\"url\":\"u\"}]}}");
		assertEquals(list.getString(R.string.warning_connection_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.hosts.size());
	}
}
