/*
 * Robolectric tests, one helper at a time, using the context and storage folder inherited from
 * AppTest. They cover saved-state save and restore, its lifecycle guards and view-tree tagging;
 * theme overlay wrapping; resource lookup; app folder creation and toasts; note and task row
 * rendering; and the file picker. Each test builds its own objects. The only state shared between
 * tests is the nested Owner type, whose lifecycle and saved-state registry come from fields
 * created together with each instance.
 */
package com.obleza.obleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.category.NoteEntry;
import app.category.NoteListAdapter;
import app.category.TaskItem;
import app.category.TaskListAdapter;
import app.category.ToastHelper;
import app.resources.ResourceHelper;
import app.ui.theme.ThemedContextFactory;
import savedstate.SavedStateRegistryController;
import savedstate.SavedStateRegistryOwner;
import savedstate.ViewTreeOwnerKt;
import storage.StorageHelper;
import storage.StoragePaths;

public class LibraryTest extends AppTest {

  /** A lifecycle owner whose registry a controller serves. */
  static class Owner implements SavedStateRegistryOwner {
    final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);
    /**
     * Declared after lifecycle, so that field is already assigned when this initializer hands the
     * owner to the controller.
     */
    final SavedStateRegistryController controller = SavedStateRegistryController.create(this);

    @Override
    public Lifecycle getLifecycle() {
      return lifecycle;
    }

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
      // The registry is the controller's, so provider registration on the owner and save or
      // restore on the controller act on the same object.
      return controller.getSavedStateRegistry();
    }
  }

  @Test
  public void savedStateSurvivesSaveAndRestoreThroughTheController() {
    Owner first = new Owner();
    // Restoring null, while the lifecycle is still INITIALIZED, readies the registry with no
    // earlier state before a provider is registered.
    first.controller.performRestore(null);
    Bundle value = new Bundle();
    value.putString("text", "kept");
    first.getSavedStateRegistry().registerSavedStateProvider("key", () -> value);
    Bundle out = new Bundle();
    // performSave asks each registered provider for its bundle and files it under its key inside
    // out.
    first.controller.performSave(out);

    Owner second = new Owner();
    second.controller.performRestore(out);
    // The restored bundle is read only after the second owner has reached CREATED.
    second.lifecycle.setCurrentState(Lifecycle.State.CREATED);
    assertEquals("kept", second.getSavedStateRegistry().consumeRestoredStateForKey("key").getString("text"));

    View view = new View(context);
    ViewTreeOwnerKt.setViewTreeOwner(view, second);
    assertSame(second, view.getTag(R.id.view_tree_saved_state_registry_owner));
  }

  @Test
  public void savedStateControllerRefusesLateAttachOrRestore() {
    Owner owner = new Owner();
    // Moving to CREATED first makes the later attach come too late, which must throw with
    // "initialization" in the message.
    owner.lifecycle.setCurrentState(Lifecycle.State.CREATED);
    try {
      owner.controller.performAttach();
      fail();
    } catch (IllegalStateException expected) {
      assertTrue(expected.getMessage().contains("initialization"));
    }
    Owner started = new Owner();
    // This first restore happens while still INITIALIZED and succeeds; only the one after STARTED
    // is expected to fail.
    started.controller.performRestore(null);
    started.lifecycle.setCurrentState(Lifecycle.State.STARTED);
    try {
      started.controller.performRestore(new Bundle());
      fail();
    } catch (IllegalStateException expected) {
      assertEquals("performRestore cannot be called when owner is STARTED", expected.getMessage());
    }
    try {
      started.controller.performSave(null);
      fail();
    } catch (NullPointerException expected) {
      assertTrue(expected.getMessage().contains("outBundle"));
    }
  }

  @Test
  public void themedContextWrapsOnlyWithAStyleThatNamesAnOverlay() {
    Context activity = Robolectric.buildActivity(About_Us.class).setup().get();
    assertSame(activity, ThemedContextFactory.wrapWithStyle(activity, null, 0, 0));
    int style = com.google.android.material.R.style.Widget_MaterialComponents_TextInputLayout_OutlinedBox;
    Context wrapped = ThemedContextFactory.wrapWithStyle(activity, null, 0, style);
    int overlay = ((ContextThemeWrapper) wrapped).getThemeResId();
    assertEquals(com.google.android.material.R.style.ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox, overlay);
    assertSame(wrapped, ThemedContextFactory.wrapWithStyle(wrapped, null, 0, style));
  }

  @Test
  public void resourceHelperLooksUpDrawablesAndColours() {
    assertEquals(8, ResourceHelper.getDrawable(context, R.drawable.type_color_note).getIntrinsicWidth());
    assertEquals(Color.RED, ResourceHelper.getColorStateList(context, R.color.red).getDefaultColor());
  }

  @Test
  public void storageHelperMakesTheAppFolderAndItsTempFolder() {
    delete(new File(storage, "Documents"));
    StorageHelper.createAppDirectory();
    assertEquals(new File(storage, "Documents/Modern Pen and Paper").getPath(), StoragePaths.appDirectory);
    assertTrue(new File(StoragePaths.tempDirectory).isDirectory());
    new ToastHelper(context).showToast("shown");
    assertEquals("shown", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void footerFollowsTheDateFormatSetting() {
    NoteEntry entry = new NoteEntry();
    entry.setType(1);
    // GregorianCalendar months start at 0, so this is 31 January 2024 09:05.
    entry.setModifiedTime(new java.util.GregorianCalendar(2024, 0, 31, 9, 5).getTimeInMillis());
    String[] expected = {"last modified: 01/31/24  09:05", "last modified: 31/01/24  09:05",
        "last modified: 24/01/31  09:05", "last modified: "};
    String[] settings = {"1", "2", "3", "9"};
    // Settings 1 to 3 give month/day/year, day/month/year and year/month/day, each followed by two
    // spaces and the time. The unknown "9" leaves only the label. A new adapter and row are built
    // after each commit.
    for (int i = 0; i < settings.length; i++) {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefDateFormat", settings[i]).commit();
      View row = new NoteListAdapter(context, List.of(entry)).getView(0, null, null);
      assertEquals(expected[i], ((TextView) row.findViewById(R.id.thirdLine)).getText().toString());
    }
  }

  @Test
  public void taskRowsClearTheStrikeThroughWhenRecycledForAnOpenItem() {
    TaskItem done = new TaskItem();
    done.setTitle("done");
    done.setDone(1);
    TaskItem open = new TaskItem();
    open.setTitle("open");
    TaskListAdapter adapter = new TaskListAdapter(context, List.of(done, open));
    ListView parent = new ListView(context);
    View row = adapter.getView(0, null, parent);
    TextView label = row.findViewById(R.id.firstLine);
    assertTrue((label.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    assertEquals(Color.LTGRAY, label.getCurrentTextColor());

    // Passing the struck-through row back as the recycled view for the open item must reuse it and
    // reset both the strike flag and the colour.
    assertSame(row, adapter.getView(1, row, parent));
    assertEquals("open", label.getText().toString());
    assertEquals(0, label.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    assertEquals(Color.BLACK, label.getCurrentTextColor());
  }

  @Test
  public void filePickerShowsFoldersThenTextFilesAndGoesUpOnBack() throws Exception {
    new File(storage, "b folder").mkdir();
    new File(storage, "B.TXT").createNewFile();
    new File(storage, "a.txt").createNewFile();
    new File(storage, "photo.png").createNewFile();
    new File(storage, ".hidden.txt").createNewFile();
    FilePicker picker = Robolectric.buildActivity(FilePicker.class).setup().get();
    ListView files = picker.getListView();
    List<String> names = new ArrayList<>();
    for (int i = 0; i < files.getAdapter().getCount(); i++) {
      names.add(((File) files.getAdapter().getItem(i)).getName());
    }
    assertEquals(List.of("b folder", "Documents", "a.txt", "B.TXT"), names);

    files.performItemClick(null, 0, 0);
    assertEquals(0, files.getAdapter().getCount());
    assertTrue(picker.findViewById(android.R.id.list).getVisibility() != View.VISIBLE);
    picker.onBackPressed();
    assertEquals(4, files.getAdapter().getCount());
  }
}
