/*
 * Robolectric tests that drive the app's secondary screens (settings, the categories list, backup
 * restore, the about screen and the home-screen widget) through their real activities, then check
 * what the user would see or which activity starts next. Each test builds its own activity, and
 * helpers from the base class give database access and dialog input. The private helpers here find
 * the settings fragment, look up a preference by its title, and read category names back from the
 * database in the order it returns them. Only the widget test shares state with other code: the
 * shadow stores the last widget views in a static field, and the test reads that field after the
 * update.
 */
package com.obleza.obleza;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import app.category.CategoryItem;
import app.category.NoteEntry;
import app.category.TaskItem;

public class OtherScreensTest extends AppTest {

  /**
   * The cast assumes the settings screen is a PreferenceFragment placed in the activity's
   * android.R.id.content container.
   */
  private PreferenceFragment settings(SettingsActivity activity) {
    return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
  }

  /**
   * Walks only the top-level preferences and returns the first title match. It throws instead of
   * returning null, so a renamed or missing entry fails the test at the lookup rather than later.
   */
  private Preference titled(PreferenceScreen screen, String title) {
    for (int i = 0; i < screen.getPreferenceCount(); i++) {
      if (title.contentEquals(screen.getPreference(i).getTitle())) {
        return screen.getPreference(i);
      }
    }
    throw new AssertionError("no preference " + title);
  }

  /**
   * Keeps the database's order, because the tests compare whole lists such as General, Personal,
   * Work, Home.
   */
  private List<String> categoryNames() {
    List<String> names = new ArrayList<>();
    for (CategoryItem category : db().getCategories()) {
      names.add(category.getName());
    }
    return names;
  }

  @Test
  public void settingsDateFormatSummaryFollowsTheChoiceAndVersionShows() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    PreferenceFragment fragment = settings(activity);
    ListPreference dateFormat = (ListPreference) fragment.findPreference("prefDateFormat");
    assertEquals("mm/dd/yyyy", dateFormat.getSummary().toString());
    // Choosing entry "2" must change the summary from the default "mm/dd/yyyy" to "dd/MM/yy", so
    // the summary has to follow the stored value.
    dateFormat.setValue("2");
    assertEquals("dd/MM/yy", dateFormat.getSummary().toString());
    assertEquals("1.0", fragment.findPreference("version").getSummary().toString());
    assertTrue(fragment.findPreference("searchChecklistSubject") != null);

    // The listener is called directly with a null preference, so the share action must not rely on
    // its argument.
    fragment.findPreference("shareApp").getOnPreferenceClickListener().onPreferenceClick(null);
    assertEquals("Modern Pen and Paper", chosen(activity).getStringExtra(Intent.EXTRA_SUBJECT));
  }

  @Test
  public void settingsOpensCategoriesAndTheRestoreScreen() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    PreferenceScreen screen = settings(activity).getPreferenceScreen();
    // performClick fires the preference's own navigation, and nextStarted reports which activity
    // it launched.
    titled(screen, "Categories").performClick(screen);
    assertEquals(Categories.class.getName(), nextStarted(activity).getComponent().getClassName());
    titled(screen, "Restore backup").performClick(screen);
    assertEquals(XMLPullParserActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
  }

  @Test
  public void onlyTheEighthTapWithinThreeSecondsShowsTheMessage() throws Exception {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    Preference.OnPreferenceClickListener business = settings(activity).findPreference("business").getOnPreferenceClickListener();
    for (int i = 0; i < 7; i++) {
      business.onPreferenceClick(null);
    }
    // Sleeping just over three seconds lets the window lapse after seven taps, so the eighth tap
    // that follows must not show the message.
    Thread.sleep(3100);
    business.onPreferenceClick(null);
    assertNull(ShadowToast.getTextOfLatestToast());

    // The late tap plus these seven make eight taps inside three seconds, which shows the toast
    // exactly once.
    for (int i = 0; i < 7; i++) {
      business.onPreferenceClick(null);
    }
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals("Congratulations!!! You Fixed Me :D", ShadowToast.getTextOfLatestToast());
    // A ninth tap must not raise a second toast, so the count stays at one.
    business.onPreferenceClick(null);
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void categoriesAddRefusesDuplicatesAndKeepsDefaults() {
    agreedMain();
    Categories categories = Robolectric.buildActivity(Categories.class).setup().get();
    idle();
    ListView list = list(categories);
    // A fresh install lists the three default categories: General, Personal and Work.
    assertEquals(3, list.getAdapter().getCount());

    shadowOf(categories).clickMenuItem(R.id.action_new);
    // "Work" is already a category, so entering it opens a dialog titled with the name instead of
    // adding it; the negative button dismisses that dialog.
    enter("Work");
    assertEquals("\"Work\" already exist.", dialogTitle());
    press(BUTTON_NEGATIVE);
    enter("Home");
    assertEquals("Added", ShadowToast.getTextOfLatestToast());
    assertEquals(List.of("General", "Personal", "Work", "Home"), categoryNames());

    list = list(categories);
    // Position 2 is "Work", one of the defaults, so the screen refuses with a toast. Position 3 is
    // the newly added "Home", which asks for confirmation before it is deleted.
    list.performItemClick(null, 2, 0);
    assertEquals("Default categories can not be deleted", ShadowToast.getTextOfLatestToast());
    list.performItemClick(null, 3, 0);
    assertEquals("Delete Category? - Home", dialogTitle());
    press(BUTTON_POSITIVE);
    assertEquals(List.of("General", "Personal", "Work"), categoryNames());
    assertEquals(3, list(categories).getAdapter().getCount());

    // A result coming back, even a cancelled one, keeps the categories on screen.
    categories.onActivityResult(1, Activity.RESULT_CANCELED, null);
    idle();
    assertEquals(3, list(categories).getAdapter().getCount());
  }

  @Test
  public void categoriesShowsAnUpArrowToItsParentSettings() {
    Categories categories = Robolectric.buildActivity(Categories.class).setup().get();
    // DISPLAY_HOME_AS_UP is a bit flag, so the test masks the display options instead of comparing
    // them for equality.
    assertTrue((categories.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    assertEquals(SettingsActivity.class.getName(), categories.getSupportParentActivityIntent().getComponent().getClassName());
  }

  @Test
  public void restoreReadsTheBackupBackAndListsIt() throws Exception {
    MainActivity main = agreedMain();
    // The backup writes to external storage, so the permission is granted before the menu action
    // runs.
    shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(main).clickMenuItem(R.id.action_backup);
    // The backup lands under Documents/Modern Pen and Paper, and the test moves it to the storage
    // root, where the restore screen is expected to read it.
    new File(storage, "Documents/Modern Pen and Paper/MPPbackup.xml").renameTo(new File(storage, "MPPbackup.xml"));
    List<NoteEntry> before = db().getAllNotes();
    List<TaskItem> itemsBefore = db().getAllChecklistItems();
    // Snapshots of notes and checklist items are taken first, then the database is wiped, so
    // anything present afterwards can only have come from the restore.
    db().deleteAll();

    XMLPullParserActivity restore = Robolectric.buildActivity(XMLPullParserActivity.class).setup().get();
    ListView read = restore.findViewById(R.id.list);
    // The restore screen lists two entries from the backup, and each row's text is the title of
    // the note at that position.
    assertEquals(2, read.getAdapter().getCount());
    assertEquals(((NoteEntry) read.getAdapter().getItem(0)).getTitle(), ((TextView) read.getAdapter().getView(0, null, read)).getText().toString());
    List<NoteEntry> after = db().getAllNotes();
    assertEquals(before.size(), after.size());
    // Notes are compared by position, field by field, including id and modified time. The restore
    // must therefore keep the original ids, timestamps and order rather than create new notes.
    for (int i = 0; i < before.size(); i++) {
      assertEquals(before.get(i).getId(), after.get(i).getId());
      assertEquals(before.get(i).getTitle(), after.get(i).getTitle());
      assertEquals(before.get(i).getBody(), after.get(i).getBody());
      assertEquals(before.get(i).getListSummary(), after.get(i).getListSummary());
      assertEquals(before.get(i).getModifiedTime(), after.get(i).getModifiedTime());
    }
    List<TaskItem> itemsAfter = db().getAllChecklistItems();
    assertEquals(itemsBefore.size(), itemsAfter.size());
    // Only the checklist item at index 1 is compared in detail, so the data needs at least two
    // items.
    assertEquals(itemsBefore.get(1).getTitle(), itemsAfter.get(1).getTitle());
    assertEquals(itemsBefore.get(1).getCategoryId(), itemsAfter.get(1).getCategoryId());
  }

  @Test
  public void aboutOpensFromTheMenuAndShowsTheVersion() {
    MainActivity main = agreedMain();
    shadowOf(main).clickMenuItem(R.id.action_about);
    Intent about = nextStarted(main);
    assertEquals(About_Us.class.getName(), about.getComponent().getClassName());
    About_Us screen = Robolectric.buildActivity(About_Us.class, about).setup().get();
    // The about screen's visible text, read from the whole window, must contain the version "1.0".
    assertTrue(shadowOf(screen.getWindow().getDecorView()).innerText().contains("1.0"));
  }

  /** Keeps what the widget provider hands to updateAppWidget(ComponentName, RemoteViews). */
  @Implements(AppWidgetManager.class)
  public static class RecordingAppWidgetManager extends ShadowAppWidgetManager {
    static RemoteViews views;

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
      RecordingAppWidgetManager.views = views;
    }
  }

  @Test
  @Config(shadows = RecordingAppWidgetManager.class)
  public void widgetUpdateBindsItsButtonsToTheAppAndANewNote() {
    // Confirms that the manifest registers WidgetProvider as the first receiver for widget update
    // broadcasts in this package.
    List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(
        new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()), 0);
    assertEquals(WidgetProvider.class.getName(), receivers.get(0).activityInfo.name);

    // The broadcast is delivered straight to onReceive with one widget id, 1, which makes the
    // provider build and push its views.
    new WidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
    // Applying the RemoteViews inflates real views under a FrameLayout parent, so the click
    // handlers bound to the buttons can be fired.
    View widget = RecordingAppWidgetManager.views.apply(context, new FrameLayout(context));
    assertEquals("Open", ((TextView) widget.findViewById(R.id.widget_app_launcher)).getText().toString());
    // Each click starts an activity through the context, and the context's shadow records it in
    // the order started.
    widget.findViewById(R.id.widget_app_launcher).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    widget.findViewById(R.id.widget_new_note).performClick();
    assertEquals(Note_new.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
  }
}
