/*
 * Tests of NoteDatabase against the fresh database from db(): the main list's sort orders,
 * parameterised searches, summary and done-count upkeep for checklist items, text import and
 * export, id handling on restore, checklist deletion, and reading an XML backup back with
 * NoteXmlParser. Small helpers flatten entries, items and cursor columns into string lists so each
 * result is checked with one equality. getList rows are read by index; the assertions use index 9
 * as the done count and 11 as the item summary.
 */
package com.obleza.obleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.category.NoteDatabase;
import app.category.NoteEntry;
import app.category.NoteXmlParser;
import app.category.TaskItem;

public class NoteDatabaseTest extends AppTest {

  private static List<String> titles(List<NoteEntry> entries) {
    List<String> titles = new ArrayList<>();
    for (NoteEntry entry : entries) {
      titles.add(entry.getTitle());
    }
    return titles;
  }

  /**
   * Each item becomes its done flag followed by its title, so a checked "Mon" reads "1Mon".
   */
  private static List<String> items(NoteDatabase db, int listId) {
    List<String> items = new ArrayList<>();
    for (TaskItem task : db.getListItems(listId, 1)) {
      items.add(task.getDone() + task.getTitle());
    }
    return items;
  }

  /**
   * Reads one column from every remaining row and then closes the cursor, so the cursor can't be
   * used after this.
   */
  private static List<String> column(Cursor cursor, String name) {
    List<String> values = new ArrayList<>();
    while (cursor.moveToNext()) {
      values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
    }
    cursor.close();
    return values;
  }

  /**
   * Relies on getLastInsertId still pointing at the checklist, so nothing may insert in between.
   */
  private static int checklist(NoteDatabase db, String name) {
    db.addChecklist(name);
    return db.getLastInsertId();
  }

  @Test
  public void mainListComesInEachOfTheSevenOrders() {
    NoteDatabase db = db();
    db.insertNote(1, "b note", "", "General", 1, 1, 3, 3, 0, 0, "");
    db.insertNote(2, "D note", "", "General", 1, 1, 1, 1, 0, 0, "");
    db.insertNote(3, "a list", "", "", 0, 2, 2, 2, 0, 0, "");
    db.insertNote(4, "C list", "", "", 0, 2, 4, 4, 0, 0, "");

    assertEquals(List.of("C list", "b note", "a list", "D note"), titles(db.getEntries("main", 1)));
    assertEquals(List.of("a list", "b note", "C list", "D note"), titles(db.getEntries("main", 2)));
    assertEquals(List.of("D note", "C list", "b note", "a list"), titles(db.getEntries("main", 3)));
    assertEquals(List.of("b note", "D note", "a list", "C list"), titles(db.getEntries("main", 4)));
    assertEquals(List.of("D note", "b note", "C list", "a list"), titles(db.getEntries("main", 5)));
    assertEquals(List.of("a list", "C list", "b note", "D note"), titles(db.getEntries("main", 6)));
    assertEquals(List.of("C list", "a list", "D note", "b note"), titles(db.getEntries("main", 7)));
    assertEquals(titles(db.getEntries("main", 1)), titles(db.getEntries("main", 8)));
  }

  @Test
  public void searchesTakeTheirPatternAsAParameterAndKeepToTheirKind() throws Exception {
    NoteDatabase db = db();
    db.addNote("Car", "wash it", "General", 1, 1);
    db.addNote("Shop", "spare car parts", "General", 1, 1);
    int list = checklist(db, "Car trip");
    db.addListItem(list, "Fuel the car", "0", 1);
    db.checkItem(list, db.getListItems(list, 1).get(0).getTaskId());

    // "car%" needs the title to start with car, in any case. "%car%" also reaches the body "spare
    // car parts". The quoted string is taken as a plain pattern and must match no row.
    assertEquals(List.of("Car"), column(db.queryNotes("car%"), "note_subject"));
    assertEquals(List.of("Car", "Shop"), column(db.queryNotes("%car%"), "note_subject"));
    assertEquals(List.of(), column(db.queryNotes("@@@@"), "note_subject"));
    assertEquals(List.of(), column(db.queryNotes("x' OR '1'='1"), "note_subject"));
    // Name search finds only checklists, not the note titled "Car". Item search returns the owning
    // checklist's id and name with the checked item's flag, one row per match.
    assertEquals(List.of("Car trip"), column(db.queryChecklistNames("%car%"), "note_subject"));
    Cursor items = db.queryChecklistItems("%car%");
    assertTrue(items.moveToFirst());
    assertEquals(list, items.getInt(items.getColumnIndexOrThrow("_id")));
    assertEquals("Car trip", items.getString(items.getColumnIndexOrThrow("note_subject")));
    assertEquals("1", items.getString(items.getColumnIndexOrThrow("list_item_complete")));
    assertEquals(1, items.getCount());
    items.close();
  }

  @Test
  public void everyItemChangeKeepsTheSummaryAndDoneCountCurrent() {
    NoteDatabase db = db();
    int list = checklist(db, "Week");
    int other = checklist(db, "Later");
    db.addListItem(list, "Mon", "0", 1);
    db.addChecklistItem(list, "Tue", "0", 1);
    assertEquals("Mon, Tue", db.getList(list)[11]);
    int mon = db.getListItems(list, 1).get(0).getTaskId();
    int tue = db.getListItems(list, 1).get(1).getTaskId();

    db.checkItem(list, mon);
    assertEquals("1", db.getList(list)[9]);
    // Passing true renames Tue to Wed and marks it done, so the done count goes from 1 to 2.
    db.updateListItem(tue, "Wed", true);
    assertEquals(List.of("1Mon", "1Wed"), items(db, list));
    assertEquals("Mon, Wed", db.getList(list)[11]);
    assertEquals("2", db.getList(list)[9]);
    db.uncheckItem(list, mon);
    assertEquals("1", db.getList(list)[9]);

    // Moving an item updates both checklists: the source drops to "Mon" with 0 done, and the
    // target gains "Wed" with 1 done.
    db.moveItem(list, tue, other);
    assertEquals("Mon", db.getList(list)[11]);
    assertEquals("0", db.getList(list)[9]);
    assertEquals("Wed", db.getList(other)[11]);
    assertEquals("1", db.getList(other)[9]);
    db.deleteListItem(list, mon);
    assertEquals("", db.getList(list)[11]);
  }

  @Test
  public void importTakesFlaggedLinesAndReadsBackWhatSaveChecklistWrote() throws Exception {
    NoteDatabase db = db();
    File file = new File(storage, "in.txt");
    // Only lines of the form "0,text" or "1,text" with non-empty text are kept, with surrounding
    // spaces trimmed. "no flag", "2,Two", "1," and the blank line are skipped, and the last line
    // is taken even without a newline.
    Files.writeString(file.toPath(), "1,Passport\n0, Tickets \nno flag\n2,Two\n1,\n\n0,Maps");
    int list = checklist(db, "Trip");
    db.importChecklist(list, file);
    assertEquals(List.of("1Passport", "0Tickets", "0Maps"), items(db, list));
    assertEquals("Passport, Tickets, Maps", db.getList(list)[11]);
    assertEquals("1", db.getList(list)[9]);

    assertTrue(db.saveChecklist(list, "Trip"));
    int copy = checklist(db, "Trip copy");
    // saveChecklist writes "<name>.txt" into the app folder, and importing that file must rebuild
    // the same flags and titles.
    db.importChecklist(copy, new File(storage, "Documents/Modern Pen and Paper/Trip.txt"));
    assertEquals(items(db, list), items(db, copy));
  }

  @Test
  public void restoredNotesKeepTheirBackupIdUnlessItIsTaken() {
    NoteDatabase db = db();
    db.addNote("Local", "", "General", 1, 1);
    int local = db.getLastInsertId();
    // Id already held by "Local": the local row keeps it, and the restored note gets a new id that
    // findRowId reports. A free id such as 40 is kept as is, and an unknown id gives -1.
    db.insertNote(local, "Restored", "", "General", 1, 2, 5, 5, 0, 0, "");
    db.insertNote(40, "Kept", "", "General", 1, 2, 5, 5, 0, 0, "");

    assertEquals("Local", db.getNote(local)[2]);
    int moved = db.findRowId(local);
    assertNotEquals(local, moved);
    assertEquals("Restored", db.getNote(moved)[2]);
    assertEquals(40, db.findRowId(40));
    assertEquals("Kept", db.getNote(40)[2]);
    assertEquals(-1, db.findRowId(41));
  }

  @Test
  public void deletingAChecklistTakesItsItemsAndNamesAreCheckedPerChecklist() {
    NoteDatabase db = db();
    db.addNote("Shared", "", "General", 1, 1);
    // A note with the name doesn't count as a checklist; only after addChecklist do both existence
    // checks see it.
    assertFalse(db.checklistExists("Shared"));
    int list = checklist(db, "Shared");
    int other = checklist(db, "Other");
    assertTrue(db.listExists("Shared"));
    // getLists leaves out the checklist whose id is passed.
    assertEquals(List.of("Other"), titles(db.getLists(list, 1)));
    db.addListItem(list, "a", "0", 1);
    db.addListItem(other, "b", "0", 1);

    db.deleteEntry(list);
    assertFalse(db.checklistExists("Shared"));
    assertEquals("b", db.getAllChecklistItems().get(0).getTitle());
    assertEquals(1, db.getAllChecklistItems().size());
  }

  @Test
  public void parserReadsBackAnExportWithEmptyFieldsAndBothTables() throws Exception {
    NoteDatabase db = db();
    db.addNote("Empty", "", "General", 1, 1);
    int list = checklist(db, "List");
    db.addListItem(list, "Item", "7", 1);
    MainActivity main = agreedMain();
    shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(main).clickMenuItem(R.id.action_backup);
    byte[] xml = Files.readAllBytes(new File(storage, "Documents/Modern Pen and Paper/MPPbackup.xml").toPath());

    List<NoteEntry> notes = new NoteXmlParser().parseNotes(new ByteArrayInputStream(xml));
    List<TaskItem> tasks = new NoteXmlParser().parseListItems(new ByteArrayInputStream(xml));
    assertEquals(List.of("Empty", "List", "Sample Note", "Sample Checklist"), titles(notes));
    assertEquals("", notes.get(0).getBody());
    assertEquals("", notes.get(0).getSubtitle());
    assertEquals(list, notes.get(1).getId());
    assertEquals("Item", notes.get(1).getListSummary());
    assertEquals(3, tasks.size());
    assertEquals(list, tasks.get(0).getCategoryId());
    assertEquals("7", tasks.get(0).getNotes());
  }
}
