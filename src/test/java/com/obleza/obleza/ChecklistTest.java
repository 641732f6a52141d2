/*
 * Drives the checklist screens under Robolectric, starting from MainActivity's sample data. It
 * covers adding, ticking, editing, copying, moving and deleting items in Lister, and renaming,
 * sharing, saving, e-mailing and importing whole checklists. Each test reads results back through
 * a fresh NoteDatabase and also checks what the user sees: toasts, dialog titles, the clipboard
 * and started intents. Option dialogs are driven by position, so the tests pin down the order of
 * each options list. sampleId must be set, by openSample or by the test, before items() is called.
 */
package com.obleza.obleza;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.category.NoteEntry;
import app.category.TaskItem;

public class ChecklistTest extends AppTest {
  /**
   * The share format from writeChecklistFile: the title line, then "[  ] " with two spaces before
   * each open item.
   */
  static final String SAMPLE_TEXT = "Sample Checklist\n[  ] Clean the car\n[  ] Walk the dog";

  /**
   * Row id of the sample checklist, read from the main list's adapter.
   */
  private int sampleId;

  /** The sample checklist open in Lister. */
  private Lister openSample() {
    MainActivity main = agreedMain();
    ListView list = list(main);
    sampleId = ((NoteEntry) list.getAdapter().getItem(row(list, "Sample Checklist"))).getId();
    list.performItemClick(null, row(list, "Sample Checklist"), 0);
    // Robolectric does not launch the tapped row's activity, so Lister is built from the intent
    // MainActivity started.
    Lister lister = Robolectric.buildActivity(Lister.class, nextStarted(main)).setup().get();
    assertEquals("Sample Checklist", lister.getTitle().toString());
    return lister;
  }

  private List<String> items() {
    // Each item as its done flag followed by its title; for example, "0Clean the car" is an open
    // item.
    List<String> items = new ArrayList<>();
    for (TaskItem task : db().getTasks(sampleId, 1)) {
      items.add(task.getDone() + task.getTitle());
    }
    return items;
  }

  @Test
  public void addingItemsByButtonAndDoneKeyRefusesBlanks() {
    Lister lister = openSample();
    EditText add = lister.findViewById(R.id.et_add);
    add.setText("   ");
    lister.findViewById(R.id.btn_add).performClick();
    // A blank entry is refused by the button with a toast, and the Done key with the same blank
    // text adds nothing either.
    assertEquals("No item entered", ShadowToast.getTextOfLatestToast());
    add.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals(List.of("0Clean the car", "0Walk the dog"), items());

    add.setText("Buy milk");
    lister.findViewById(R.id.btn_add).performClick();
    idle();
    // A real entry is saved at once, and the toast confirms it.
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    EditText fresh = lister.findViewById(R.id.et_add);
    fresh.setText("Buy eggs");
    fresh.onEditorAction(EditorInfo.IME_ACTION_DONE);
    idle();
    assertEquals(List.of("0Clean the car", "0Walk the dog", "0Buy milk", "0Buy eggs"), items());
    assertEquals(4, list(lister).getAdapter().getCount());
    // Index 11 is extraT1, joined in the order the items were added.
    assertEquals("Clean the car, Walk the dog, Buy milk, Buy eggs", db().getList(sampleId)[11]);
  }

  @Test
  public void tappingAnItemTogglesItDoneStruckThroughAndGrey() {
    Lister lister = openSample();
    list(lister).performItemClick(null, 0, 0);
    idle();
    assertEquals(List.of("1Clean the car", "0Walk the dog"), items());
    // Index 9 is note_complete, read back as text.
    assertEquals("1", db().getList(sampleId)[9]);
    View row = list(lister).getAdapter().getView(0, null, list(lister));
    TextView label = row.findViewById(R.id.firstLine);
    // Done rows are drawn light grey and struck through; a second tap below clears the flag again.
    assertEquals(Color.LTGRAY, label.getCurrentTextColor());
    assertTrue((label.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

    list(lister).performItemClick(null, 0, 0);
    idle();
    assertEquals(List.of("0Clean the car", "0Walk the dog"), items());
  }

  @Test
  public void itemOptionsEditDeleteAndCopy() {
    Lister lister = openSample();
    longPress(list(lister), 0);
    // Option 0 edits the item: its dialog sets both the text and the done box, and both are saved
    // together.
    choose(0);
    ((EditText) shadowOf(dialog()).getView().findViewById(R.id.etListItem)).setText("Wash the car");
    ((CheckBox) shadowOf(dialog()).getView().findViewById(R.id.cb_completed)).setChecked(true);
    press(BUTTON_POSITIVE);
    assertEquals(List.of("1Wash the car", "0Walk the dog"), items());

    longPress(list(lister), 1);
    // Option 2 copies the item's text; option 3 copies the whole checklist in share format, with
    // "[x]" for done items.
    choose(2);
    assertEquals("Walk the dog", clipboard());
    longPress(list(lister), 1);
    choose(3);
    assertEquals("Sample Checklist\n[x] Wash the car\n[  ] Walk the dog", clipboard());

    longPress(list(lister), 0);
    // Option 1 deletes after a confirmation whose title names the item.
    choose(1);
    assertEquals("DELETE ITEM Wash the car?", dialogTitle());
    press(BUTTON_POSITIVE);
    assertEquals(List.of("0Walk the dog"), items());
    assertEquals(1, list(lister).getAdapter().getCount());
    // After the delete, position 0 is the former second item, which shows that the list was
    // reloaded.
    longPress(list(lister), 0);
    choose(2);
    assertEquals("Walk the dog", clipboard());
  }

  @Test
  public void movingAnItemListsTheOtherChecklistsAndMovesIt() {
    // Errands exists before MainActivity opens, so it is the only other checklist to move to.
    db().addChecklist("Errands");
    Lister lister = openSample();
    int errands = db().getLists(sampleId, 1).get(0).getId();
    longPress(list(lister), 1);
    choose(4);
    Dialog move = ShadowDialog.getLatestDialog();
    ListView lists = move.findViewById(R.id.dialoglist);
    // The move dialog leaves out the checklist being viewed, so only Errands is listed.
    assertEquals(1, lists.getAdapter().getCount());
    assertEquals("Errands", ((NoteEntry) lists.getAdapter().getItem(0)).getTitle());

    lists.performItemClick(null, 0, 0);
    idle();
    assertEquals("Item Moved", ShadowToast.getTextOfLatestToast());
    assertEquals(List.of("0Clean the car"), items());
    assertEquals("Walk the dog", db().getTasks(errands, 1).get(0).getTitle());
    // Errands' summary is rebuilt by the move, so it now reads the moved item's text.
    assertEquals("Walk the dog", db().getList(errands)[11]);
  }

  @Test
  public void renameRefusesADuplicateNameAndSavesANewOne() {
    db().addChecklist("Errands");
    MainActivity main = agreedMain();
    longPress(list(main), row(list(main), "Sample Checklist"));
    choose(0);
    ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    // The rename screen is started for a result with request code 2.
    assertEquals(2, started.requestCode);
    List_edit_name rename = Robolectric.buildActivity(List_edit_name.class, started.intent).setup().get();
    EditText name = rename.findViewById(R.id.et_list_subject);
    assertEquals("Sample Checklist", name.getText().toString());

    name.setText("Errands");
    shadowOf(rename).clickMenuItem(R.id.action_save);
    // A name taken by another checklist keeps the screen open and shows the message in the screen
    // itself.
    assertFalse(rename.isFinishing());
    assertEquals("\"Errands\" list already exist.", ((TextView) rename.findViewById(R.id.tv_edit_list_name)).getText().toString());

    name.setText("Chores");
    shadowOf(rename).clickMenuItem(R.id.action_save);
    assertTrue(rename.isFinishing());
    // The result is handed back to MainActivity by hand, which then shows "Updated" and lists the
    // new name.
    shadowOf(main).receiveResult(started.intent, shadowOf(rename).getResultCode(), null);
    idle();
    assertEquals("Updated", ShadowToast.getTextOfLatestToast());
    longPress(list(main), row(list(main), "Chores"));
    choose(1);
    assertEquals("DELETE ITEM? - Chores", dialogTitle());
  }

  @Test
  public void checklistOptionsDeleteShareCopyAndCalendar() {
    MainActivity main = agreedMain();
    ListView list = list(main);
    sampleId = ((NoteEntry) list.getAdapter().getItem(row(list, "Sample Checklist"))).getId();

    longPress(list, row(list, "Sample Checklist"));
    // Option 2 shares through a chooser that wraps the text intent with its subject.
    choose(2);
    Intent share = chosen(main);
    assertEquals("List - Sample Checklist", share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(SAMPLE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));

    longPress(list, row(list, "Sample Checklist"));
    choose(3);
    assertEquals(SAMPLE_TEXT, clipboard());

    longPress(list, row(list, "Sample Checklist"));
    // Option 4 starts an intent carrying the checklist text as its "description" extra.
    choose(4);
    assertEquals(SAMPLE_TEXT, nextStarted(main).getStringExtra("description"));

    longPress(list, row(list, "Sample Checklist"));
    choose(1);
    press(BUTTON_POSITIVE);
    // One entry is left, so the sample data holds this checklist and one other entry; deleteEntry
    // also removed the checklist's items.
    assertEquals(1, db().getEntries("main", 1).size());
    assertTrue(db().getTasks(sampleId, 1).isEmpty());
  }

  @Test
  public void checklistSavedToFileAndEmailedAsAttachment() throws Exception {
    MainActivity main = agreedMain();
    ListView list = list(main);
    longPress(list, row(list, "Sample Checklist"));
    // Option 5 saves to the app folder in the "0,item" format that importChecklist reads.
    choose(5);
    assertEquals("0,Clean the car\n0,Walk the dog\n",
        Files.readString(new File(storage, "Documents/Modern Pen and Paper/Sample Checklist.txt").toPath()));

    longPress(list, row(list, "Sample Checklist"));
    choose(6);
    // Without the storage permission, option 6 asks for it and sends no e-mail.
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(main).getAction());

    shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    longPress(list, row(list, "Sample Checklist"));
    choose(6);
    Intent email = chosen(main);
    assertEquals("Checklist: Sample Checklist", email.getStringExtra(Intent.EXTRA_SUBJECT));
    // Once the permission is granted, the e-mail carries the share text as an attachment, read
    // through its content Uri.
    assertEquals(SAMPLE_TEXT, attachment(email));
  }

  @Test
  public void importReadsAPickedTextFileIntoANewChecklist() throws Exception {
    File folder = new File(storage, "Lists");
    folder.mkdirs();
    // One done and one open item, in the format that importChecklist reads.
    Files.writeString(new File(folder, "trip.txt").toPath(), "1,Passport\n0,Tickets\n");
    MainActivity main = agreedMain();
    shadowOf(main).clickMenuItem(R.id.action_new);
    choose(2);
    assertEquals("Import Checklist From Text File", dialogTitle());
    press(BUTTON_POSITIVE);
    // A blank name and a taken name each show an error dialog, and pressing OK there returns to
    // the name prompt.
    enter("");
    assertEquals("Checklist name can not be blank!", dialogTitle());
    press(BUTTON_POSITIVE);
    enter("Sample Checklist");
    assertEquals("\"Sample Checklist\" already exist.", dialogTitle());
    press(BUTTON_POSITIVE);
    enter("Trip");

    ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    FilePicker picker = Robolectric.buildActivity(FilePicker.class, started.intent).setup().get();
    ListView files = picker.getListView();
    assertEquals(new File(storage, "Documents"), files.getAdapter().getItem(0));
    // Position 1 of the storage root opens the Lists folder, whose only file is then at position
    // 0; tapping a file finishes the picker.
    files.performItemClick(null, 1, 0);
    assertEquals(new File(folder, "trip.txt"), files.getAdapter().getItem(0));
    files.performItemClick(null, 0, 0);
    assertTrue(picker.isFinishing());

    // The picker's result is handed back to MainActivity by hand.
    shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    idle();
    assertEquals("Imported", ShadowToast.getTextOfLatestToast());
    NoteEntry trip = (NoteEntry) list(main).getAdapter().getItem(row(list(main), "Trip"));
    assertEquals("Passport, Tickets", trip.getListSummary());
    // The "1,Passport" line makes the checked count 1, and the summary joins both items.
    assertEquals(1, trip.getCheckedCount());
  }
}
