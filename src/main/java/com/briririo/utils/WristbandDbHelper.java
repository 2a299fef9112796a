/*
 * Stores per-user wristband data in a local SQLite database: NFC tag actions and music modes,
 * locked apps, unlock tag ids, and tag hosts with their URL or vCard details. Rows are scoped by
 * the email read from the "BririRio" preferences when the one-argument constructor runs. Most
 * loaders return empty when that email is null or empty, and only addUnlockTag re-reads it. The
 * one-argument constructor opens the writable database that every method shares, so it must be
 * used rather than the four-argument one, which leaves the fields unset.
 */
package com.briririo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.briririo.models.ActionConstants;
import com.briririo.models.ActionItem;
import com.briririo.models.Credential;
import com.briririo.models.TagData;
import com.briririo.models.TagVCard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

public class WristbandDbHelper extends SQLiteOpenHelper implements ActionConstants {
  /**
   * Opened once in the constructor and used by every query; close() closes it.
   */
  private SQLiteDatabase database;
  private SharedPreferences preferences;
  /**
   * Owner key for rows. It is cached at construction and refreshed only by addUnlockTag.
   */
  private String userEmail;

  public WristbandDbHelper(Context context) {
    this(context, "yunnfc_wristband", null, 2);
    // This runs before userEmail is read, so on first creation onCreate sees it as null. The next
    // lines then overwrite any empty string onCreate set with the stored value.
    database = getWritableDatabase();
    preferences = context.getSharedPreferences("BririRio", 0);
    userEmail = preferences.getString("email", null);
  } // constructor

  /**
   * Sets up only the SQLiteOpenHelper part; database, preferences and userEmail stay null here.
   */
  public WristbandDbHelper(Context context, String name,
      SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  } // constructor

  /**
   * Only arg0 to arg2 exist as columns, so pageCount must be at most 3. The value from
   * getActionId() is stored as action_id.
   */
  private void insertAction(SQLiteDatabase database, String table, int key, TagData action) {
    int pageCount = action.getPageCount();
    String[] pages = action.getPages();
    ContentValues cv = new ContentValues();
    cv.put("action_id", action.getActionId());
    cv.put("task_id", key);
    // count records how many arg columns are filled, and the loaders read back exactly that many.
    // For example, count 2 fills arg0 and arg1 and leaves arg2 null.
    cv.put("count", pageCount);
    // Uses the field, so each row carries whatever userEmail holds at insert time, including null
    // or the empty string during onCreate.
    cv.put("email", userEmail);
    for (int idx = 0; idx < pageCount; idx ++) {
      cv.put("arg" + idx, pages[idx]);
    }
    database.insert(table, null, cv);
  } // insertAction

  /**
   * Returns a task's actions keyed by action id; all=true drops the email filter and includes
   * every user's rows. Two rows with the same action id leave only one entry in the SparseArray.
   */
  public SparseArray<TagData> loadActions(String tableName, int taskId, boolean all) {
    SparseArray<TagData> list = new SparseArray<TagData>();
    if (userEmail == null || "".equals(userEmail)) 
      return list;

    Cursor c = all?
        database.rawQuery("select action_id, count, arg0, arg1, arg2 from "
            + tableName + " where task_id=?", new String[] {String.valueOf(taskId)}) :
        database.rawQuery("select action_id, count, arg0, arg1, arg2 from "
            + tableName + " where task_id=? and email=?", new String[] {String.valueOf(taskId), userEmail});
    while (c.moveToNext()) {
      // Columns 2 to 4 are arg0 to arg2, so count must be at most 3.
      int count = c.getInt(1);
      TagData action = new TagData(c.getInt(0), count, true);
      for (int idx = 0; idx < count; idx ++) {
        action.setPage(idx, c.getString(2 + idx));
      } // for
      list.append(action.getActionId(), action);
    } // while
    c.close();
    return list;
  } // loadActions

  /**
   * Inserts one music_mode row per map entry, with the map key as task_id. It takes the database
   * as a parameter because onCreate calls it before the field is assigned.
   */
  public void saveMusicModes(SQLiteDatabase database, HashMap<Integer, TagData> modes) {
    for (int key : modes.keySet()) {
      insertAction(database, "music_mode", key, modes.get(key));
    } // for
  } // saveMusicModes

  /**
   * Deletes only the current email's rows for this task, then re-inserts just the entries whose
   * isEnabled() is true.
   */
  public void replaceActions(String table, int key, ArrayList<TagData> action) {
    // String.valueOf turns a null userEmail into the text "null", so the delete then matches no
    // null-email rows.
    database.execSQL("delete from " + table + " where task_id=" + key
        + " and email=?", new Object[] { String.valueOf(userEmail) });
    for (TagData tagData : action) {
      if (tagData.isEnabled()) {
        insertAction(database, table, key, tagData);
      } // if
    } // for
  } // replaceActions

  /**
   * Gives the current email to actions rows whose email is the empty string, such as the two
   * defaults seeded in onCreate. Rows with a null email do not match email=? and keep it.
   */
  public void claimUnownedActions() {
    ContentValues values = new ContentValues();
    values.put("email", userEmail);
    database.update("actions", values, "email=?", new String[] { "" });
  } // claimUnownedActions

  /**
   * Finds the first actions row, across all users, with data's action id and an arg1 equal to its
   * page 1, and copies that row's arg2 into page 2. Returns whether such a row exists.
   */
  public boolean loadActionArg(TagData data) {
    Cursor c = database.rawQuery("select arg2 from actions where action_id=? and arg1=? limit 1", new String[] {String.valueOf(data.getActionId()), data.getPage(1)});
    if (c != null && c.moveToFirst()) {
      data.setPage(2, c.getString(0));
      c.close();
      return true;
    } else {
      if (c != null)
        c.close();
      return false;
    }
  }// loadActionArg

  /* locked-apps begin */
  public void saveLockedApps(LinkedList<Credential> apps) {
    // Old rows are deleted first, so a null or empty list leaves the user with no locked apps.
    database.execSQL("delete from app_locked where email=?", new Object[] { String.valueOf(userEmail) });
    if (apps == null)
      return;
    int len = apps.size();
    if (len > 0) {
      // The autoincrement id keeps insertion order, and loadLockedApps sorts on it.
      for (int i = 0; i < len; i ++) {
        Credential app = apps.get(i);
        ContentValues cv = new ContentValues();
        cv.put("app_name", app.getName());
        cv.put("package", app.getPackageName());
        cv.put("email", userEmail);
        database.insert("app_locked", null, cv);
      }
    }
  } // saveLockedApps

  public LinkedList<Credential> loadLockedApps() {
    LinkedList<Credential> list = new LinkedList<Credential>();
    if (userEmail == null || "".equals(userEmail))
      return list;
    // Ordering by id returns apps in the order saveLockedApps inserted them.
    Cursor cursor = database.rawQuery("select app_name, package from app_locked where email=? order by id", new String[] { userEmail });
    if (cursor != null) {
      while (cursor.moveToNext()) {
        list.add(new Credential(cursor.getString(0), cursor.getString(1)));
      }
      cursor.close();
      return list;
    } else {
      return list;
    }
  } // loadLockedApps
  /* locked-apps end */

  /* tag-hosts begin */
  public void saveTagHost(ActionItem tagHost) {
    String name = tagHost.getName();
    int type = tagHost.getType();
    // These deletes match the alias alone, across every email, so saving a host replaces any
    // earlier host of that name in all three tables, whatever its type.
    database.execSQL("delete from urls where alias=?", new Object[] { String.valueOf(name) });
    database.execSQL("delete from vcards where alias=?", new Object[] { String.valueOf(name) });
    database.execSQL("delete from tag_hosts where alias=?", new Object[] { String.valueOf(name) });
    // A status of -1 only removes the host.
    if (tagHost.getStatus() != -1) {
      ContentValues cv = new ContentValues();
      cv.put("alias", name);
      cv.put("type", type);
      cv.put("email", userEmail);
      // loadTagHost and loadTagHosts sort on the date column as text.
      cv.put("date", tagHost.getDate());
      database.insert("tag_hosts", null, cv);
      // The cleared ContentValues is reused for the detail row, which is linked to the host only
      // by the same alias.
      cv.clear();
      cv.put("alias", name);
      // Type 1 stores getExtra() as a URL. Any other type stores the vCard, and the map's keys are
      // used directly as column names, so they must match the vcards columns.
      if (type != 1) {
        HashMap<String, String> map = Utils.objectToMap(tagHost.getVCard());
        Set<String> keys = map.keySet();
        for (String key : keys) {
          String val = map.get(key);
          cv.put(key, val);
        }
        database.insert("vcards", null, cv);
      } else {
        cv.put("url", tagHost.getExtra());
        database.insert("urls", null, cv);
      }
    }
  } // saveTagHost

  public void loadTagUrl(ActionItem item) {
    // Leaves extra unchanged when no url row exists for the alias; urls has no email column, so
    // the lookup is by alias only.
    Cursor cursor = database.rawQuery("select url from urls where alias=?", new String[] { item.getName() });
    if (cursor != null && cursor.moveToFirst()) {
      item.setExtra(cursor.getString(0));
    }// if
    if (cursor != null)
      cursor.close();
  }// loadTagUrl

  public void loadTagVCard(ActionItem item) {
    Cursor cursor = database.rawQuery("select * from vcards where alias=?", new String[] { item.getName() });
    try {
      if (cursor != null && cursor.moveToFirst()) {
        TagVCard card = new TagVCard();
        // Every declared TagVCard field must have a vcards column of the same name, or
        // getColumnIndex gives -1 and getString fails. The finally block still closes the cursor
        // in that case.
        for (Field field : card.getClass().getDeclaredFields()) {
          String key = field.getName().toString();
          int idx = cursor.getColumnIndex(key);
          String val = cursor.getString(idx);
          Utils.invokeAccessor(card, key, 1, val);
        }
        item.setVCard(card);
      }
    } finally {
      if (cursor != null)
        cursor.close();
    }
  } // loadTagVCard


  /**
   * Reads only the first host row for this email and alias, ordered by the date text descending.
   * It then fills the URL or vCard according to its type. Returns null when no row matches or no
   * email is set.
   */
  public ActionItem loadTagHost(String name) {
    ActionItem item = null;
    if (userEmail == null || "".equals(userEmail))
      return item;
    Cursor c = database.rawQuery("select type from tag_hosts where email=? and alias=? order by date desc", new String[] { userEmail, name });
    if (c != null && c.moveToFirst()) {
      int type = c.getInt(0);
      item = new ActionItem(name, type);
      if (type == 1)
        loadTagUrl(item);
      else loadTagVCard(item);
    }
    if (c != null)
      c.close();
    return item;
  } // loadTagHost

  public ArrayList<ActionItem> loadTagHosts() {
    ArrayList<ActionItem> list = new ArrayList<ActionItem>();
    if (userEmail == null || "".equals(userEmail))
      return list;
    // Each host triggers a further query, from loadTagUrl or loadTagVCard, for its details.
    Cursor c = database.rawQuery("select alias, type from tag_hosts where email=? order by date desc", new String[] { userEmail });
    if (c != null) {
      while (c.moveToNext()) {
        int type = c.getInt(1);
        ActionItem item = new ActionItem(c.getString(0), type);
        if (type == 1)
          loadTagUrl(item);
        else loadTagVCard(item);
        list.add(item);
      }
      c.close();
      return list;
    } else {
      return list;
    }
  } // loadTagHosts
  /* tag-hosts end */

  /* unlock tags begin */
  public String addUnlockTag(String id) {
    // Refreshes the cached email so a login after construction takes effect. This also changes the
    // email that every later call uses.
    userEmail = preferences.getString("email", null);
    if (id != null && userEmail != null) {
      int hit = 0;
      // Counting first keeps the same tag from being stored twice for one email.
      Cursor c = database.rawQuery("select count(tag_id) from unlock_tags where tag_id=? and email=?", new String[] {id, userEmail});
      if (c != null && c.moveToFirst()) {
        hit = c.getInt(0);
        c.close();
      } // if
      if (hit == 0) {
        ContentValues cv = new ContentValues();
        cv.put("tag_id", id);
        cv.put("email", userEmail);
        database.insert("unlock_tags", null, cv);
      } // if
    } // if
    // Returns the full list whether or not a row was added, including when id or email is null.
    return getUnlockedTags();
  } // addUnlockTag

  /**
   * Joins the cached email's tag ids with commas, so rows "A1" and "B2" give "A1,B2". Returns the
   * empty string when there are none or no email is set.
   */
  public String getUnlockedTags() {
    StringBuilder tags = new StringBuilder();
    if (userEmail != null) {
      Cursor c = database.rawQuery("select tag_id from unlock_tags where email=?", new String [] { userEmail });
      if (c != null && c.moveToFirst()) {
        tags.append(c.getString(0));
        while (c.moveToNext()) {
          tags.append(",").append(c.getString(0));
        } // while
      } // if
      if (c != null)
        c.close();
    } // if
    return tags.toString();
  } // getUnlockedTags
  /* unlock tags end */

  /* raw sql begin */
  public int countActions(String table, int taskId, boolean all) {
    if (userEmail == null || "".equals(userEmail))
      return 0;
    int count = 0;
    Cursor c = all?
        database.rawQuery("select count(*) from " + table + " where task_id=?", new String[] { String.valueOf(taskId) }) :
        database.rawQuery("select count(*) from " + table + " where task_id=? and email=?", new String[] { String.valueOf(taskId), userEmail });
    if (c != null && c.moveToFirst()) {
      count = c.getInt(0);
      c.close();
    }
    return count;
  }


  /**
   * Same as loadActions, but leaves out action ids 7 and 12, which loadSpecialActions returns
   * instead.
   */
  public SparseArray<TagData> loadFilteredActions(String tableName, int taskId, boolean all) {
    SparseArray<TagData> list = new SparseArray<TagData>();
    if (userEmail == null || "".equals(userEmail)) 
      return list;

    Cursor c = all?
        database.rawQuery("select action_id, count, arg0, arg1, arg2 from "
            + tableName + " where task_id=? and action_id !=? and action_id !=?",
            new String[] {String.valueOf(taskId), String.valueOf(7), String.valueOf(12)}) :
        database.rawQuery("select action_id, count, arg0, arg1, arg2 from "
            + tableName + " where task_id=? and email=? and action_id !=? and action_id !=?",
            new String[] {String.valueOf(taskId), userEmail, String.valueOf(7), String.valueOf(12)});
    while (c.moveToNext()) {
      int count = c.getInt(1);
      TagData action = new TagData(c.getInt(0), count, true);
      for (int idx = 0; idx < count; idx ++) {
        action.setPage(idx, c.getString(2 + idx));
      } // for
      list.append(action.getActionId(), action);
    } // while
    c.close();
    return list;
  } // loadFilteredActions

  /**
   * Returns only actions 7 and 12, the ones LocationActionHandler runs. Because the result is a
   * list, several rows with the same id are all kept, unlike in the SparseArray loaders.
   */
  public ArrayList<TagData> loadSpecialActions(String tableName, int taskId, boolean all) {
    ArrayList<TagData> list = new ArrayList<TagData>();
    if (userEmail == null || "".equals(userEmail)) 
      return list;

    Cursor c = all?
        database.rawQuery("select action_id, count, arg0, arg1, arg2 from "
            + tableName + " where task_id=? and (action_id=? or action_id=?)",
            new String[] {String.valueOf(taskId), String.valueOf(7), String.valueOf(12)}) :
        database.rawQuery("select action_id, count, arg0, arg1, arg2 from "
            + tableName + " where task_id=? and email=? and (action_id=? or action_id=?)",
            new String[] {String.valueOf(taskId), userEmail, String.valueOf(7), String.valueOf(12)});
    while (c.moveToNext()) {
      int count = c.getInt(1);
      TagData action = new TagData(c.getInt(0), count, true);
      for (int idx = 0; idx < count; idx ++) {
        action.setPage(idx, c.getString(2 + idx));
      } // for
      list.add(action);
    } // while
    c.close();
    return list;
  } // loadSpecialActions

  /* raw sql end */

  @Override
  public void close() {
    database.close();
  }

  /**
   * Called through getWritableDatabase in the constructor when the database file is new, before
   * userEmail has been read.
   */
  @Override
  public void onCreate(SQLiteDatabase database) {
    // for arrays
    database.execSQL("create table actions (id integer primary key autoincrement," +
        " action_id integer, task_id integer, count integer," +
        " arg0 text, arg1 text, arg2 text, email varchar(100))");
    // music_mode has the same columns as actions, so insertAction can write to either table.
    database.execSQL("create table music_mode (id integer primary key autoincrement," +
        " action_id integer, task_id integer, count integer," +
        " arg0 text, arg1 text, arg2 text, email varchar(100))");
    // for lock
    database.execSQL("create table app_locked (id integer primary key autoincrement," +
        " app_name varchar(100), package varchar(100), email varchar(100))");
    // for unlock tags
    database.execSQL("create table unlock_tags (id integer primary key autoincrement," +
        " tag_id varchar(100), email varchar(100))");
    // for tag hosts
    database.execSQL("create table tag_hosts (id integer primary key autoincrement," +
        " alias varchar(100), type integer, date varchar(100), email varchar(100))");
    database.execSQL("create table urls (id integer primary key autoincrement," +
        " alias varchar(100), url varchar(100))");
    // These column names must match TagVCard's declared fields for saveTagHost and loadTagVCard.
    database.execSQL("create table vcards (id integer primary key autoincrement, alias varchar(100)," +
        " firstName varchar(20), lastName varchar(20), org varchar(255)," +
        "title varchar(200), url text, homePhone varchar(20), workPhone varchar(20)," +
        " cell varchar(20), email varchar(255), homeAddr text, workAddr text)");
    // music commands
    saveMusicModes(database, Utils.buildCommandMap());
    // saveMusicModes above has already stored a null email. The seeded actions below get an empty
    // one, which claimUnownedActions later reassigns.
    if (userEmail == null)
      userEmail = ""; // avoid null

    // Seeds two defaults, action 3 for task 0 and action 2 for task 1, each with page 0 set to
    // "0". The database parameter is passed because the field is not assigned yet.
    TagData action = new TagData(3, 1);
    action.setPage(0, String.valueOf(0));
    insertAction(database, "actions", 0, action);
    action = new TagData(2, 1);
    action.setPage(0, String.valueOf(0));
    insertAction(database, "actions", 1, action);
  } // onCreate

  /**
   * Empty, so a version bump keeps the existing tables and rows unchanged.
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVer, int curVer) {
  } // onUpgrade
} // class WristbandDbHelper
