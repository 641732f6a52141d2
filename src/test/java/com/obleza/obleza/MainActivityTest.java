package com.obleza.obleza;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.category.CategoryItem;
import app.category.NoteEntry;

public class MainActivityTest extends AppTest {

  @Test
  public void splashOpensMainActivityAfterASecondAndFinishes() throws Exception {
    Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
    assertEquals(null, nextStarted(splash));
    Intent next = null;
    for (int i = 0; i < 100 && next == null; i++) {
      Thread.sleep(50);
      next = nextStarted(splash);
    }
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(Robolectric.buildActivity(SplashScreen.class).setup().pause().get().isFinishing());
  }

  @Test
  public void agreeingSeedsTheSampleDataAndShowsTheMainList() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    assertEquals("User Agreement", dialogTitle());
    press(BUTTON_POSITIVE);

    assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("user_agreed_2_warning", false));
    List<String> categories = new ArrayList<>();
    for (CategoryItem category : db().getCategories()) {
      categories.add(category.getName() + category.getDefaultFlag());
    }
    assertEquals(List.of("General1", "Personal1", "Work1"), categories);
    ListView list = list(main);
    assertEquals(2, list.getAdapter().getCount());
    NoteEntry checklist = (NoteEntry) list.getAdapter().getItem(row(list, "Sample Checklist"));
    assertEquals(2, db().getTasks(checklist.getId(), 1).size());
    assertEquals("Clean the car, Walk the dog", checklist.getListSummary());
  }

  @Test
  public void refusingClosesTheAppAndTheAgreementComesAgain() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    press(BUTTON_NEGATIVE);
    assertTrue(main.isFinishing());

    Robolectric.buildActivity(MainActivity.class).setup();
    idle();
    assertEquals("User Agreement", dialogTitle());
    assertTrue(db().getEntries("main", 1).isEmpty());
  }

  @Test
  public void mainListRowsShowTitleTextAndTheChosenDateFormat() {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefDateFormat", "3").commit();
    MainActivity main = agreedMain();
    ListView list = list(main);
    int position = row(list, "Sample Checklist");
    NoteEntry entry = (NoteEntry) list.getAdapter().getItem(position);
    View view = list.getAdapter().getView(position, null, list);

    assertEquals("Sample Checklist", ((TextView) view.findViewById(R.id.firstLine)).getText().toString());
    assertEquals("Clean the car, Walk the dog", ((TextView) view.findViewById(R.id.secondLine)).getText().toString());
    assertEquals("last modified: " + app.category.NoteListAdapter.formatDate(entry.getModifiedTime(), "yy/MM/dd  HH:mm"),
        ((TextView) view.findViewById(R.id.thirdLine)).getText().toString());
    assertEquals("Modern Pen", main.getSupportActionBar().getTitle().toString());
    assertEquals("and Paper", main.getSupportActionBar().getSubtitle().toString());
  }

  @Test
  public void sortByStoresTheOrderAndReordersTheList() {
    MainActivity main = agreedMain();
    shadowOf(main).clickMenuItem(R.id.action_order_by);
    assertEquals(7, shadowOf(dialog()).getItems().length);
    choose(2);
    idle();

    assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context).getInt("main_list_orderby", 0));
    assertEquals(0, row(list(main), "Sample Note"));
    shadowOf(main).clickMenuItem(R.id.action_order_by);
    choose(1);
    idle();
    assertEquals(0, row(list(main), "Sample Checklist"));
  }

  @Test
  public void newNoteIsSavedAndShownWithASavedMessage() {
    MainActivity main = agreedMain();
    shadowOf(main).clickMenuItem(R.id.action_new);
    choose(0);
    ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(Note_new.class.getName(), started.intent.getComponent().getClassName());

    Note_new note = Robolectric.buildActivity(Note_new.class, started.intent).setup().get();
    ((EditText) note.findViewById(R.id.et_note_subject)).setText("Groceries");
    ((EditText) note.findViewById(R.id.et_note_body)).setText("milk");
    shadowOf(note).clickMenuItem(R.id.action_save);
    assertTrue(note.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());

    shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
    idle();
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    NoteEntry saved = (NoteEntry) list(main).getAdapter().getItem(row(list(main), "Groceries"));
    assertEquals("milk", saved.getBody());
    assertEquals("General", saved.getFooter());
    assertEquals(1, saved.getType());
  }

  @Test
  public void tappingANoteOpensItsEditorWhichUpdatesIt() throws Exception {
    MainActivity main = agreedMain();
    ListView list = list(main);
    int position = row(list, "Sample Note");
    NoteEntry before = (NoteEntry) list.getAdapter().getItem(position);
    list.performItemClick(null, position, 0);
    Intent intent = nextStarted(main);
    assertEquals(Note_edit.class.getName(), intent.getComponent().getClassName());

    Thread.sleep(5);
    Note_edit edit = Robolectric.buildActivity(Note_edit.class, intent).setup().get();
    EditText body = edit.findViewById(R.id.et_note_body);
    assertTrue(body.getText().toString().startsWith("Thank you"));
    body.setText("changed");
    shadowOf(edit).clickMenuItem(R.id.action_save);
    assertEquals(1, shadowOf(edit).getResultCode());

    shadowOf(main).receiveResult(intent, 1, null);
    idle();
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    NoteEntry after = (NoteEntry) list(main).getAdapter().getItem(row(list(main), "Sample Note"));
    assertEquals("changed", after.getBody());
    assertEquals("General", after.getFooter());
    assertTrue(after.getModifiedTime() > before.getModifiedTime());
    longPress(list(main), row(list(main), "Sample Note"));
    choose(1);
    assertEquals("DELETE ITEM? - Sample Note", dialogTitle());
  }

  @Test
  public void noteOptionsDeleteOnlyAfterConfirmation() {
    MainActivity main = agreedMain();
    longPress(list(main), row(list(main), "Sample Note"));
    choose(1);
    assertEquals("DELETE ITEM? - Sample Note", dialogTitle());
    press(BUTTON_NEGATIVE);
    assertEquals(2, db().getEntries("main", 1).size());

    longPress(list(main), row(list(main), "Sample Note"));
    choose(1);
    press(BUTTON_POSITIVE);
    assertEquals(1, db().getEntries("main", 1).size());
    assertEquals(1, list(main).getAdapter().getCount());
  }

  @Test
  public void noteOptionsEditShareCopyAndCalendar() {
    MainActivity main = agreedMain();
    ListView list = list(main);
    NoteEntry note = (NoteEntry) list.getAdapter().getItem(row(list, "Sample Note"));

    longPress(list, row(list, "Sample Note"));
    choose(0);
    Intent edit = nextStarted(main);
    assertEquals(Note_edit.class.getName(), edit.getComponent().getClassName());
    assertEquals(note.getId(), edit.getIntExtra("rowID", 0));

    longPress(list, row(list, "Sample Note"));
    choose(2);
    Intent share = chosen(main);
    assertEquals("Sample Note", share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(note.getBody(), share.getStringExtra(Intent.EXTRA_TEXT));

    longPress(list, row(list, "Sample Note"));
    choose(3);
    assertEquals("Sample Note\n" + note.getBody(), clipboard());

    longPress(list, row(list, "Sample Note"));
    choose(4);
    Intent calendar = nextStarted(main);
    assertEquals(Intent.ACTION_EDIT, calendar.getAction());
    assertEquals("Sample Note", calendar.getStringExtra("title"));
    assertEquals(note.getBody(), calendar.getStringExtra("description"));
  }

  @Test
  public void noteEmailAttachesTheWrittenNoteFile() throws Exception {
    MainActivity main = agreedMain();
    ListView list = list(main);
    NoteEntry note = (NoteEntry) list.getAdapter().getItem(row(list, "Sample Note"));
    longPress(list, row(list, "Sample Note"));
    choose(5);
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(main).getAction());

    shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    longPress(list, row(list, "Sample Note"));
    choose(5);
    Intent email = chosen(main);
    assertEquals("Note: Sample Note", email.getStringExtra(Intent.EXTRA_SUBJECT));
    android.net.Uri attached = email.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("Sample Note_note.txt", attached.getLastPathSegment());
    assertEquals("Sample Note\n" + note.getBody(), attachment(email));
  }

  @Test
  public void newChecklistRefusesBlankAndDuplicateNamesThenOpensInLister() {
    MainActivity main = agreedMain();
    shadowOf(main).clickMenuItem(R.id.action_new);
    choose(1);
    enter("   ");
    assertEquals("Checklist name can not be blank!", dialogTitle());
    press(BUTTON_POSITIVE);
    enter("Sample Checklist");
    assertEquals("\"Sample Checklist\" already exist.", dialogTitle());
    press(BUTTON_POSITIVE);
    assertEquals(null, nextStarted(main));

    enter("Packing");
    Intent lister = nextStarted(main);
    assertEquals(Lister.class.getName(), lister.getComponent().getClassName());
    assertEquals("Packing", lister.getStringExtra("listName"));
    String[] row = db().getList(lister.getIntExtra("rowID", 0));
    assertEquals("Packing", row[2]);
    assertEquals("2", row[6]);
  }

  @Test
  public void searchMatchesNotesByPrefixWhileTypingAndAnywhereOnSubmit() {
    MainActivity main = agreedMain();
    shadowOf(main).clickMenuItem(R.id.action_search_notes);
    ListView results = ShadowDialog.getLatestDialog().findViewById(R.id.list);

    main.onQueryTextChange("mission");
    assertEquals(0, results.getAdapter().getCount());
    main.onQueryTextSubmit("mission");
    assertEquals(1, results.getAdapter().getCount());
    main.onQueryTextChange("Sample");
    assertEquals(1, results.getAdapter().getCount());

    results.performItemClick(null, 0, 0);
    assertEquals(Note_edit.class.getName(), nextStarted(main).getComponent().getClassName());
  }

  @Test
  public void searchChecklistsByItemOrByNameAsTheSettingSays() {
    MainActivity main = agreedMain();
    shadowOf(main).clickMenuItem(R.id.action_search_checklists);
    ListView results = ShadowDialog.getLatestDialog().findViewById(R.id.list);

    main.onQueryTextSubmit("dog");
    assertEquals(1, results.getAdapter().getCount());
    main.onQueryTextChange("Sample");
    assertEquals(0, results.getAdapter().getCount());

    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("searchChecklistSubject", true).commit();
    main.onQueryTextChange("Sample");
    assertEquals(1, results.getAdapter().getCount());
    results.performItemClick(null, 0, 0);
    Intent lister = nextStarted(main);
    assertEquals(Lister.class.getName(), lister.getComponent().getClassName());
    assertEquals("Sample Checklist", lister.getStringExtra("listName"));
  }

  @Test
  public void backupAsksForStorageThenWritesMPPbackupIntoTheAppFolder() throws Exception {
    MainActivity main = agreedMain();
    File backup = new File(storage, "Documents/Modern Pen and Paper/MPPbackup.xml");
    shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    shadowOf(main).clickMenuItem(R.id.action_backup);
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
    assertFalse(backup.exists());

    shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(main).clickMenuItem(R.id.action_backup);
    String xml = Files.readString(backup.toPath());
    assertTrue(xml.contains("<note_subject>Sample Note</note_subject>"));
    assertTrue(xml.contains("<list_item>Walk the dog</list_item>"));
    assertEquals("Exported XML File", ShadowToast.getTextOfLatestToast());

    // A text that XML cannot hold fails the export, which says so and keeps the last backup.
    db().addNote("Pasted", "tab\u000Bbed", "General", 1, 1);
    shadowOf(main).clickMenuItem(R.id.action_backup);
    assertEquals("XML File Export Failed", ShadowToast.getTextOfLatestToast());
    assertEquals(xml, Files.readString(backup.toPath()));
  }

  @Test
  public void wipeTakesTwoConfirmationsThenEmptiesAndResets() {
    MainActivity main = agreedMain();
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("main_list_orderby", 5).commit();
    shadowOf(main).clickMenuItem(R.id.action_wipe_reset);
    press(BUTTON_POSITIVE);
    assertEquals(2, db().getEntries("main", 1).size());
    press(BUTTON_POSITIVE);

    assertTrue(db().getEntries("main", 1).isEmpty());
    assertTrue(db().getCategories().isEmpty());
    assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("main_list_orderby", 0));
    assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("user_agreed_2_warning", true));
    assertEquals("User Agreement", dialogTitle());
  }

  @Test
  public void drawerSharesOpensAboutAndSettingsAndBackClosesIt() {
    MainActivity main = agreedMain();
    NavigationView nav = main.findViewById(R.id.nav_view);
    main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
    assertEquals("Inkleaf app", chosen(main).getStringExtra(Intent.EXTRA_SUBJECT));
    main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_about_us));
    assertEquals(About_Us.class.getName(), nextStarted(main).getComponent().getClassName());
    main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
    assertEquals(SettingsActivity.class.getName(), nextStarted(main).getComponent().getClassName());

    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    drawer.openDrawer(GravityCompat.START, false);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    main.onBackPressed();
    for (int i = 0; i < 20; i++) {
      ShadowSystemClock.advanceBy(Duration.ofMillis(50));
      drawer.computeScroll();
    }
    idle();
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    assertFalse(main.isFinishing());
  }
}
