package com.norsalia.gm.client.main.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The device's address book (com.android.contacts) and picture library (media) as the tests fill
 * them: a contacts and a media provider registered with Robolectric's content resolver.
 */
public class DeviceContent {

	/** Registers an address book holding these {name, number} pairs. */
	public static void contacts(String[]... people) {
		// Each call builds a new, empty provider under this authority.
		Contacts p = Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts").get();
		p.people.addAll(Arrays.asList(people));
	}

	/** Registers a picture library holding these image files, all in one album. */
	public static void pictures(String album, String... paths) {
		Media p = Robolectric.buildContentProvider(Media.class).create("media").get();
		p.album = album;
		p.paths.addAll(Arrays.asList(paths));
	}

	/** Rows of named columns, cut down to the projection asked for (all when null). */
	static Cursor cursor(String[] projection, List<Map<String, Object>> rows, String[] all) {
		MatrixCursor c = new MatrixCursor(projection == null ? all : projection);
		for (Map<String, Object> row : rows) {
			Object[] values = new Object[c.getColumnCount()];
			// A projected column the row lacks comes back null rather than failing the query.
			for (int i = 0; i < values.length; i++) values[i] = row.get(c.getColumnName(i));
			c.addRow(values);
		}
		return c;
	}

	public static class Contacts extends Base {
		final List<String[]> people = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<Map<String, Object>> rows = new ArrayList<>();
			// Paths under /data/phones give phone rows keyed by contact_id; any other path lists
			// contacts keyed by _id.
			boolean phones = uri.getPath().startsWith("/data/phones");
			for (int i = 0; i < people.size(); i++) {
				// Ids are 1-based positions in the list, so the first pair is contact 1.
				String id = String.valueOf(i + 1);
				// ConstactUtil asks for one contact's phones with "contact_id = <id>"
				if (selection != null && !selection.replace(" ", "").equals("contact_id=" + id)) continue;
				Map<String, Object> row = new TreeMap<>();
				row.put(phones ? "contact_id" : "_id", id);
				row.put("display_name", people.get(i)[0]);
				// Every contact reports a phone number, so each one is offered for a phone query.
				row.put("has_phone_number", 1);
				row.put("data1", people.get(i)[1]);
				rows.add(row);
			}
			return cursor(projection, rows, phones ? new String[] { "contact_id", "display_name", "data1" }
					: new String[] { "_id", "display_name", "has_phone_number" });
		}
	}

	public static class Media extends Base {
		String album;
		final List<String> paths = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (int i = 0; i < paths.size(); i++) {
				Map<String, Object> row = new TreeMap<>();
				row.put("_id", String.valueOf(i + 1));
				row.put("bucket_display_name", album);
				row.put("_data", paths.get(i));
				// Later paths get older dates: the first is 1000, the tenth 991, so a newest-first
				// sort keeps the given order.
				row.put("date_modified", 1000 - i);
				rows.add(row);
			}
			return cursor(projection, rows, new String[] { "_id", "bucket_display_name", "_data", "date_modified" });
		}
	}

	/**
	 * Writes change nothing and report zero rows.
	 */
	abstract static class Base extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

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
}
