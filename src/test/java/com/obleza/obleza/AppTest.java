package com.obleza.obleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ListFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.category.NoteDatabase;
import app.category.NoteEntry;

/**
 * Runs the app under Robolectric with external storage at target/storage, emptied before each
 * test, and with AsyncTask work done at once. Helpers act as the user does on dialogs and lists.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  protected final Application context = RuntimeEnvironment.getApplication();
  protected final File storage = new File("target/storage").getAbsoluteFile();

  @Before
  public void setUpStorage() {
    // As on a device without StrictMode: no reports of databases left to the garbage collector.
    dalvik.system.CloseGuard.setEnabled(false);
    delete(storage);
    new File(storage, "Documents").mkdirs();
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    file.delete();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static AlertDialog dialog() {
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  static String dialogTitle() {
    return String.valueOf(shadowOf(dialog()).getTitle());
  }

  static void press(int which) {
    dialog().getButton(which).performClick();
    idle();
  }

  static void choose(int item) {
    shadowOf(dialog()).clickOnItem(item);
    idle();
  }

  /** Types into the dialog's text field and presses OK. */
  static void enter(String text) {
    ((EditText) shadowOf(dialog()).getView()).setText(text);
    press(DialogInterface.BUTTON_POSITIVE);
  }

  NoteDatabase db() {
    return new NoteDatabase(context);
  }

  /** MainActivity after the user agreed, with the sample data. */
  static MainActivity agreedMain() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    press(DialogInterface.BUTTON_POSITIVE);
    return main;
  }

  static ListView list(Activity activity) {
    return ((ListFragment) activity.getFragmentManager().findFragmentById(R.id.container)).getListView();
  }

  /** The position of the main list's row with that title. */
  static int row(ListView list, String title) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (((NoteEntry) list.getAdapter().getItem(i)).getTitle().equals(title)) {
        return i;
      }
    }
    throw new AssertionError("no row " + title);
  }

  static void longPress(ListView list, int position) {
    list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    idle();
  }

  static Intent nextStarted(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  /** The intent inside the chooser that the activity started last. */
  static Intent chosen(Activity activity) {
    Intent chooser = nextStarted(activity);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  /** The attached file as the mail app reads it: through the content Uri that it is granted. */
  String attachment(Intent email) throws Exception {
    android.net.Uri uri = email.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", uri.getScheme());
    assertTrue((email.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
      return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
  }

  String clipboard() {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
  }
}
