/*
 * Keeps the app's notes, checklists, checklist items and categories in one SQLite file through
 * SQLiteOpenHelper, and also writes and reads the plain-text files used to share, save, e-mail and
 * import checklists. refreshChecklist rereads a checklist's items in _id order and stamps the
 * row's note_date. The entries and tasks helpers turn rows into NoteEntry and TaskItem objects by
 * looking up columns by name. Two values live only on the instance: lastInsertId, set by addNote,
 * and the backup-to-local id map filled by insertNote. So getLastInsertId and findRowId answer
 * only for calls made on the same object.
 */
package app.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage.StorageHelper;
import storage.StoragePaths;

/**
 * The app's SQLite store. Notes (type 1) and checklists (type 2) share the notes table, a row
 * each; checklist items point at their checklist through list_id. A checklist's summary
 * (extraT1) is its items' text joined with ", ", and note_complete counts its done items; every
 * call that changes items recomputes both.
 */
public class NoteDatabase extends SQLiteOpenHelper {

    private static final String NOTES = "notes";
    private static final String ITEMS = "list_items";
    private static final String CATEGORIES = "categories";

    /**
     * Sort clauses for getEntries, where sort order n uses entry n-1. Order 1 shows the most
     * recently modified first, and orders 2 and 3 sort by title ignoring case. Orders 4 to 7 first
     * group by note_type, so with ASC the notes (1) come before the checklists (2); for example,
     * order 4 gives every note A to Z, then every checklist A to Z.
     */
    private static final String[] ORDERS = {
            "note_date DESC",
            "note_subject COLLATE NOCASE ASC",
            "note_subject COLLATE NOCASE DESC",
            "note_type ASC, note_subject COLLATE NOCASE ASC",
            "note_type ASC, note_subject COLLATE NOCASE DESC",
            "note_type DESC, note_subject COLLATE NOCASE ASC",
            "note_type DESC, note_subject COLLATE NOCASE DESC"};

    /**
     * Row id from the latest addNote on this instance, narrowed from the long that insert returns;
     * insert gives -1 on failure, and a new NoteDatabase starts at 0.
     */
    private int lastInsertId;
    /** Backup id to local row id of each note that insertNote restored. */
    private final Map<Integer, Integer> restoredIds = new HashMap<>();

    public NoteDatabase(Context context) {
        // Opens or creates notes.db at schema version 1; with onUpgrade empty, a higher number
        // here would open older files without changing their tables.
        super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the indexes that getNote returns: 0 _id, 1 user_name, 2 note_subject,
        // 3 note_body, 4 note_category, 9 note_complete, 11 extraT1, which Note_edit and the tests
        // read by number. noteValues and entries store the sort index in note_color, the created
        // time in note_due_date, the checked count in note_complete and the sync time in
        // note_completed_date.
        db.execSQL("CREATE TABLE " + NOTES + " (_id INTEGER PRIMARY KEY, user_name TEXT, note_subject TEXT,"
                + " note_body TEXT, note_category TEXT, note_color INTEGER, note_type INTEGER,"
                + " note_date INTEGER, note_due_date INTEGER, note_complete INTEGER,"
                + " note_completed_date INTEGER, extraT1 TEXT)");
        // list_id holds the owning checklist's notes._id with no foreign key, so deleteEntry
        // removes a checklist's items itself; list_item_date is TEXT, and importChecklist stores
        // epoch milliseconds in it as a string.
        db.execSQL("CREATE TABLE " + ITEMS + " (_id INTEGER PRIMARY KEY, list_id INTEGER, list_item TEXT,"
                + " list_item_complete INTEGER, list_item_date TEXT, list_item_priority INTEGER)");
        db.execSQL("CREATE TABLE " + CATEGORIES + " (_id INTEGER PRIMARY KEY, name TEXT, default_flag INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // Opening for writing makes SQLiteOpenHelper create the file and run onCreate on first
        // use; the returned database is not kept, since every method asks the helper again.
        getWritableDatabase();
    }

    // ---- categories

    public void addCategory(int defaultFlag, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("default_flag", defaultFlag);
        getWritableDatabase().insert(CATEGORIES, null, values);
    }

    public boolean categoryExists(String name) {
        // Exact match under SQLite's default binary comparison, so letter case must match too.
        return exists("SELECT 1 FROM " + CATEGORIES + " WHERE name = ?", name);
    }

    public List<CategoryItem> getCategories() {
        List<CategoryItem> categories = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _id, name, default_flag FROM " + CATEGORIES + " ORDER BY _id", null);
        while (cursor.moveToNext()) {
            CategoryItem category = new CategoryItem();
            category.setId(cursor.getInt(0));
            category.setName(cursor.getString(1));
            category.setDefaultFlag(cursor.getInt(2));
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    public void deleteCategory(int id) {
        // Notes store their category by name in note_category, so deleting the category row leaves
        // that text on those notes unchanged.
        getWritableDatabase().delete(CATEGORIES, "_id = ?", args(id));
    }

    // ---- notes and checklists

    public void addNote(String subject, String body, String category, int type, int color) {
        // One timestamp fills both the modified and created columns; the checked count and sync
        // time start at 0, and the summary starts empty.
        long now = System.currentTimeMillis();
        lastInsertId = (int) getWritableDatabase().insert(NOTES, null,
                noteValues(subject, body, category, color, type, now, now, 0, 0, ""));
    }

    public void updateNote(int id, String subject, String body, String category) {
        ContentValues values = new ContentValues();
        values.put("note_subject", subject);
        values.put("note_body", body);
        values.put("note_category", category);
        // updateModified also stamps note_date, so under sort order 1 the edited note rises to the
        // top.
        updateModified(id, values);
    }

    public String[] getNote(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + NOTES + " WHERE _id = ?", args(id));
        // The array is sized from the cursor's columns, 12 for this table, even when no row
        // matches; an unknown id then yields twelve nulls rather than an exception.
        String[] row = new String[cursor.getColumnCount()];
        if (cursor.moveToFirst()) {
            for (int i = 0; i < row.length; i++) {
                // Every column is read as text, so numbers arrive as strings; for example,
                // note_complete 1 arrives as "1".
                row[i] = cursor.getString(i);
            }
        }
        cursor.close();
        return row;
    }

    public String[] getList(int id) {
        return getNote(id);
    }

    public void deleteEntry(int id) {
        // Items go first, matched by list_id; for a plain note this deletes nothing.
        getWritableDatabase().delete(ITEMS, "list_id = ?", args(id));
        getWritableDatabase().delete(NOTES, "_id = ?", args(id));
    }

    public void addChecklist(String name) {
        // Type 2 marks a checklist, with an empty body and category and sort index 0; addNote sets
        // lastInsertId to the new row.
        addNote(name, "", "", 2, 0);
    }

    public int getLastInsertId() {
        return lastInsertId;
    }

    public boolean checklistExists(String name) {
        // Only type 2 rows count, so a note with the same title does not block a checklist name.
        return exists("SELECT 1 FROM " + NOTES + " WHERE note_type = 2 AND note_subject = ?", name);
    }

    public boolean listExists(String name) {
        return checklistExists(name);
    }

    public void updateListName(int id, String name) {
        ContentValues values = new ContentValues();
        values.put("note_subject", name);
        updateModified(id, values);
    }

    /**
     * Example: for items "Clean the car" done and "Walk the dog" open, extraT1 becomes "Clean the
     * car, Walk the dog" and note_complete becomes 1. With no items, they end as "" and 0.
     */
    public void refreshChecklist(int id) {
        StringBuilder summary = new StringBuilder();
        int done = 0;
        for (TaskItem task : getTasks(id, 1)) {
            // The separator is added only once the builder holds text, so no comma leads the
            // summary.
            summary.append(summary.length() > 0 ? ", " : "").append(task.getTitle());
            done += task.getDone() == 1 ? 1 : 0;
        }
        ContentValues values = new ContentValues();
        values.put("extraT1", summary.toString());
        values.put("note_complete", done);
        updateModified(id, values);
    }

    /** Every note and checklist, in one of MainActivity's seven sort orders (1 to 7). */
    public List<NoteEntry> getEntries(String listType, int orderBy) {
        // Order n picks ORDERS[n-1]; 0, negatives and anything above 7 fall back to order 1,
        // newest modified first.
        String order = orderBy >= 1 && orderBy <= ORDERS.length ? ORDERS[orderBy - 1] : ORDERS[0];
        return entries("SELECT * FROM " + NOTES + " ORDER BY " + order, null);
    }

    /** The checklists other than listId, in the order they were made. */
    public List<NoteEntry> getLists(int listId, int orderBy) {
        // Leaves out listId, so a move dialog offers only the other checklists, in _id order.
        return entries("SELECT * FROM " + NOTES + " WHERE note_type = 2 AND _id != ? ORDER BY _id", args(listId));
    }

    public List<NoteEntry> getAllNotes() {
        return entries("SELECT * FROM " + NOTES + " ORDER BY _id", null);
    }

    // ---- checklist items

    public void addListItem(int listId, String text, String dateString, int priority) {
        insertListItem(listId, text, 0, dateString, priority);
        refreshChecklist(listId);
    }

    public void addChecklistItem(int listId, String text, String dateString, int priority) {
        addListItem(listId, text, dateString, priority);
    }

    /** The checklist's items in the order they were added, the only order (1) the app sets. */
    public List<TaskItem> getListItems(int listId, int orderBy) {
        return tasks("SELECT * FROM " + ITEMS + " WHERE list_id = ? ORDER BY _id", args(listId));
    }

    public List<TaskItem> getTasks(int listId, int orderBy) {
        return getListItems(listId, orderBy);
    }

    public List<TaskItem> getAllChecklistItems() {
        return tasks("SELECT * FROM " + ITEMS + " ORDER BY _id", null);
    }

    /**
     * listId must be the item's own checklist: the item is found by itemId alone, but only
     * listId's summary and count are rebuilt.
     */
    public void checkItem(int listId, int itemId) {
        setItemDone(itemId, 1);
        refreshChecklist(listId);
    }

    public void uncheckItem(int listId, int itemId) {
        setItemDone(itemId, 0);
        refreshChecklist(listId);
    }

    public void updateListItem(int itemId, String text, boolean done) {
        ContentValues values = new ContentValues();
        values.put("list_item", text);
        values.put("list_item_complete", done ? 1 : 0);
        getWritableDatabase().update(ITEMS, values, "_id = ?", args(itemId));
        // The checklist is looked up from the item after the update; if itemId has no row,
        // listOfItem gives -1 and the refresh runs for that id.
        refreshChecklist(listOfItem(itemId));
    }

    public void deleteListItem(int listId, int itemId) {
        // As with checkItem, listId must be the item's checklist; once the row is deleted, it can
        // no longer be looked up.
        getWritableDatabase().delete(ITEMS, "_id = ?", args(itemId));
        refreshChecklist(listId);
    }

    public void moveItem(int fromList, int itemId, int toList) {
        ContentValues values = new ContentValues();
        values.put("list_id", toList);
        getWritableDatabase().update(ITEMS, values, "_id = ?", args(itemId));
        // Both checklists are rebuilt, and both get a new note_date: the source loses the item
        // from its summary and count, and the target gains it. fromList must be the list the item
        // came from.
        refreshChecklist(fromList);
        refreshChecklist(toList);
    }

    // ---- files

    /** The folder that MainListFragment's e-mail options attach from. */
    private static File emailDirectory() {
        // The folder is not created here; if it is missing, the FileWriter in write fails and the
        // writer methods return false.
        return new File(Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DOCUMENTS + "Modern Pen and Papertemp");
    }

    /** Writes the note's title and body to <title>_note.txt for the e-mail attachment. */
    public boolean writeNoteFile(int id, String title) {
        String[] note = getNote(id);
        // Indexes 2 and 3 are note_subject and note_body; the file name comes from the caller's
        // title, not from the stored subject.
        return write(new File(emailDirectory(), title + "_note.txt"), note[2] + "\n" + note[3]);
    }

    /** Writes the checklist as its share text, "[x] item" or "[  ] item" a line, to <title>.txt. */
    public boolean writeChecklistFile(int id, String title) {
        // The title is the first line, then one line per item in _id order with no trailing
        // newline; "[  ] " has two spaces. The sample list gives "Sample Checklist\n[  ] Clean the
        // car\n[  ] Walk the dog".
        StringBuilder text = new StringBuilder(title);
        for (TaskItem task : getTasks(id, 1)) {
            text.append(task.getDone() == 1 ? "\n[x] " : "\n[  ] ").append(task.getTitle());
        }
        return write(new File(emailDirectory(), title + ".txt"), text.toString());
    }

    /** Writes the checklist to <title>.txt in the app folder, in the format importChecklist reads. */
    public boolean saveChecklist(int id, String title) {
        // The app folder is prepared first. The file holds only items, each line ending with a
        // newline, so a done "Passport" and an open "Tickets" become "1,Passport\n0,Tickets\n".
        StorageHelper.createAppDirectory();
        StringBuilder text = new StringBuilder();
        for (TaskItem task : getTasks(id, 1)) {
            text.append(task.getDone() == 1 ? "1," : "0,").append(task.getTitle()).append("\n");
        }
        return write(new File(StoragePaths.appDirectory, title + ".txt"), text.toString());
    }

    /** Adds an item for each line "1,Item" (done) or "0,Item" (open); other lines are skipped. */
    public void importChecklist(int listId, File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Text starts after the two-character flag and is trimmed: "1, Passport " gives
                // "Passport", while "1," alone gives "" and is skipped below.
                String text = line.length() > 2 ? line.substring(2).trim() : "";
                if ((line.startsWith("1,") || line.startsWith("0,")) && !text.isEmpty()) {
                    // Imported items take the current time in milliseconds as their date string
                    // and priority 1, and are inserted one at a time with no refresh until the
                    // loop ends.
                    insertListItem(listId, text, line.startsWith("1,") ? 1 : 0,
                            String.valueOf(System.currentTimeMillis()), 1);
                }
            }
        } catch (IOException e) {
            // A read failure, including a missing file, is only logged; items read before it stay,
            // and the refresh below still runs.
            e.printStackTrace();
        }
        refreshChecklist(listId);
    }

    // ---- search: the pattern comes with its % wildcards

    public Cursor queryNotes(String pattern) throws SQLException {
        // The same pattern is bound to both placeholders, and SQLite's LIKE ignores case for ASCII
        // letters; the caller must close the returned cursor.
        return getReadableDatabase().rawQuery("SELECT _id, note_subject, note_body, note_type FROM " + NOTES
                + " WHERE note_type = 1 AND (note_subject LIKE ? OR note_body LIKE ?)", new String[]{pattern, pattern});
    }

    public Cursor queryChecklistNames(String pattern) throws SQLException {
        return getReadableDatabase().rawQuery("SELECT _id, note_subject, note_body FROM " + NOTES
                + " WHERE note_type = 2 AND note_subject LIKE ?", new String[]{pattern});
    }

    /** Items whose text matches; _id is the item's checklist, which a tap opens. */
    public Cursor queryChecklistItems(String pattern) throws SQLException {
        // The aliases make _id the checklist's id, not the item's; a checklist with several
        // matching items appears once per match.
        return getReadableDatabase().rawQuery("SELECT n._id AS _id, n.note_subject AS note_subject,"
                + " i.list_item AS list_item, i.list_item_complete AS list_item_complete FROM " + ITEMS
                + " i JOIN " + NOTES + " n ON n._id = i.list_id WHERE i.list_item LIKE ?", new String[]{pattern});
    }

    // ---- restore and wipe

    /** Restores a backed-up row under its backup id, or under a new one where that id is taken. */
    public void insertNote(int id, String title, String body, String footer, int sort, int type,
                           long modified, long created, int checked, long sync, String summary) {
        ContentValues values = noteValues(title, body, footer, sort, type, modified, created, checked, sync, summary);
        values.put("_id", id);
        // CONFLICT_IGNORE makes insert return -1 instead of failing when a local row already has
        // the backup _id.
        long rowId = getWritableDatabase().insertWithOnConflict(NOTES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (rowId == -1) {
            // Without _id, SQLite assigns an id above the largest. Example: backup id 5, while
            // local row 5 exists, lands under a new id, and the map records 5 to that id; if this
            // insert fails too, -1 is recorded.
            values.remove("_id");
            rowId = getWritableDatabase().insert(NOTES, null, values);
        }
        restoredIds.put(id, (int) rowId);
    }

    /** The local row of the restored note whose backup id this is, or -1. */
    public int findRowId(int backupId) {
        Integer rowId = restoredIds.get(backupId);
        // Gives -1 when this instance has not restored that backup id.
        return rowId == null ? -1 : rowId;
    }

    /**
     * The checklist's summary and count change only when refreshChecklist runs afterwards, as
     * addListItem and importChecklist do.
     */
    public void insertListItem(int listId, String title, int done, String dateString, int priority) {
        ContentValues values = new ContentValues();
        values.put("list_id", listId);
        values.put("list_item", title);
        values.put("list_item_complete", done);
        values.put("list_item_date", dateString);
        values.put("list_item_priority", priority);
        getWritableDatabase().insert(ITEMS, null, values);
    }

    public void deleteAll() {
        // Items go first, then notes, then categories. With _id an INTEGER PRIMARY KEY and no
        // AUTOINCREMENT, each emptied table hands out ids from 1 again.
        getWritableDatabase().delete(ITEMS, null, null);
        getWritableDatabase().delete(NOTES, null, null);
        getWritableDatabase().delete(CATEGORIES, null, null);
    }

    // ---- helpers

    private static String[] args(int id) {
        return new String[]{String.valueOf(id)};
    }

    private boolean exists(String sql, String value) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{value});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /** Writes the values to the row and marks it modified now. */
    private void updateModified(int id, ContentValues values) {
        // Every note update goes through here, so renames, edits and checklist refreshes all count
        // as modifications for sort order 1.
        values.put("note_date", System.currentTimeMillis());
        getWritableDatabase().update(NOTES, values, "_id = ?", args(id));
    }

    private int listOfItem(int itemId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT list_id FROM " + ITEMS + " WHERE _id = ?", args(itemId));
        // Gives -1 when the item does not exist.
        int listId = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return listId;
    }

    private void setItemDone(int itemId, int done) {
        ContentValues values = new ContentValues();
        values.put("list_item_complete", done);
        getWritableDatabase().update(ITEMS, values, "_id = ?", args(itemId));
    }

    private static ContentValues noteValues(String subject, String body, String category, int color, int type,
                                            long modified, long created, int checked, long sync, String summary) {
        // user_name is always written empty, and entries reads it back as the subtitle.
        ContentValues values = new ContentValues();
        values.put("user_name", "");
        values.put("note_subject", subject);
        values.put("note_body", body);
        values.put("note_category", category);
        values.put("note_color", color);
        values.put("note_type", type);
        values.put("note_date", modified);
        values.put("note_due_date", created);
        values.put("note_complete", checked);
        values.put("note_completed_date", sync);
        values.put("extraT1", summary);
        return values;
    }

    private List<NoteEntry> entries(String sql, String[] selectionArgs) {
        List<NoteEntry> entries = new ArrayList<>();
        // Columns are found by name, so any query passed here must return every notes column, as
        // SELECT * does; a missing one makes getColumnIndexOrThrow throw.
        Cursor c = getReadableDatabase().rawQuery(sql, selectionArgs);
        while (c.moveToNext()) {
            NoteEntry entry = new NoteEntry();
            entry.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
            entry.setSubtitle(c.getString(c.getColumnIndexOrThrow("user_name")));
            entry.setTitle(c.getString(c.getColumnIndexOrThrow("note_subject")));
            entry.setBody(c.getString(c.getColumnIndexOrThrow("note_body")));
            entry.setFooter(c.getString(c.getColumnIndexOrThrow("note_category")));
            entry.setSortIndex(c.getInt(c.getColumnIndexOrThrow("note_color")));
            entry.setType(c.getInt(c.getColumnIndexOrThrow("note_type")));
            entry.setModifiedTime(c.getLong(c.getColumnIndexOrThrow("note_date")));
            entry.setCreatedTime(c.getLong(c.getColumnIndexOrThrow("note_due_date")));
            entry.setCheckedCount(c.getInt(c.getColumnIndexOrThrow("note_complete")));
            entry.setSyncTime(c.getLong(c.getColumnIndexOrThrow("note_completed_date")));
            entry.setListSummary(c.getString(c.getColumnIndexOrThrow("extraT1")));
            entries.add(entry);
        }
        c.close();
        return entries;
    }

    private List<TaskItem> tasks(String sql, String[] selectionArgs) {
        List<TaskItem> tasks = new ArrayList<>();
        // As in entries, the query must return every list_items column; list_item_date goes into
        // the task's notes field.
        Cursor c = getReadableDatabase().rawQuery(sql, selectionArgs);
        while (c.moveToNext()) {
            TaskItem task = new TaskItem();
            task.setTaskId(c.getInt(c.getColumnIndexOrThrow("_id")));
            task.setCategoryId(c.getInt(c.getColumnIndexOrThrow("list_id")));
            task.setTitle(c.getString(c.getColumnIndexOrThrow("list_item")));
            task.setDone(c.getInt(c.getColumnIndexOrThrow("list_item_complete")));
            task.setNotes(c.getString(c.getColumnIndexOrThrow("list_item_date")));
            task.setPriority(c.getInt(c.getColumnIndexOrThrow("list_item_priority")));
            tasks.add(task);
        }
        c.close();
        return tasks;
    }

    private static boolean write(File file, String text) {
        // FileWriter replaces any file with the same name; an IOException is logged and reported
        // as false.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
