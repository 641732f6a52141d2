/*
 * Runs the app's main screen, with a toolbar, a navigation drawer and a container whose list
 * fragment is replaced after each change to data or sort order. Menu choices start note and
 * checklist creation, checklist import, searching, sorting, XML backup and a full wipe. On a fresh
 * launch with no stored agreement, and after every wipe, the user must accept an agreement dialog;
 * accepting seeds sample data on a background task. Search dialogs register this activity as their
 * listener, and each query is sent by searchType to one of three search methods that bind a cursor
 * into the dialog's list. Checklist import keeps the chosen name in pendingListName while
 * FilePicker runs and creates the checklist only when a file path comes back.
 */
package com.obleza.obleza;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.List;

import app.category.MainListFragment;
import app.category.NoteDatabase;
import app.category.NoteEntry;
import app.category.TaskItem;
import app.category.ToastHelper;

import storage.StorageHelper;
import storage.StoragePaths;

import org.xmlpull.v1.XmlSerializer;

/**
 * Implements the drawer, query and close listener interfaces itself, so the drawer and every
 * search dialog's SearchView call back into this one instance and share its fields (db, listView,
 * searchView, searchType).
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    /**
     * Request code that marks the FilePicker result in onActivityResult; it must stay different
     * from 1, which the new-note screen and the checklist editor both use.
     */
    private final int REQUEST_IMPORT_FILE = 25;

    /**
     * Cached copy of the searchChecklistSubject preference; each checklist search reloads it just
     * before choosing, so a change in settings applies on the next query.
     */
    private boolean searchChecklistSubject;

    /**
     * Last value read from user_agreed_2_warning, set in onCreate on a fresh start and read back
     * again after a wipe.
     */
    boolean userAgreed = false;

    /**
     * Request code passed along with the storage permission request.
     */
    private final int REQUEST_PERMISSIONS = 222;


    /**
     * True only while READ_EXTERNAL_STORAGE is granted at the moment of the call.
     */
    private boolean hasReadStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasWriteStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Asks for read and write storage together, but only when at least one of them is missing. The
     * answer arrives asynchronously, so the caller cannot count on access right after this
     * returns.
     */
    private void requestStoragePermissions() {
        if (hasReadStoragePermission() && hasWriteStoragePermission())
            return;

        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, REQUEST_PERMISSIONS);
    }


    /**
     * Fills the current search dialog's list with checklists whose names match a pattern built
     * with % wildcards by the query callbacks, for example "%car%". A null pattern falls back to
     * the literal "@@@@". Results go into whichever listView the latest showSearchDialog call
     * stored, so this must run only after that dialog exists.
     */
    private void searchChecklistNamesBySubject(String checklistNamePattern) {

        Log.d("DBhere", "checklistsResults=" + checklistNamePattern);

        // Each search opens a new helper and replaces the shared db field.
        db = new NoteDatabase(this);
        Cursor cursorForCheckLists = null;

        try {
            if (checklistNamePattern != null) {
                cursorForCheckLists = db.queryChecklistNames(checklistNamePattern);
            } else {
                cursorForCheckLists = db.queryChecklistNames("@@@@");
            }
        } catch (SQLException e) {
            // A query failure is only printed: the cursor stays null, the block below is skipped,
            // and the list keeps whatever adapter it had.
            e.printStackTrace();
        }

        if (cursorForCheckLists != null) {
            // Binds cursor columns to row views by position: _id, note_subject and note_body go,
            // in that order, to the three ids in the layout. SimpleCursorAdapter needs an _id
            // column in the cursor.
            ListAdapter searchListAdapter =
                    new SimpleCursorAdapter(this,
                            R.layout.listline_search_checklist_items, cursorForCheckLists,
                            new String[]{
                                    "_id",
                                    "note_subject",
                                    "note_body"},
                            new int[]{R.id.s_type_name, R.id.market_name, R.id.latin_name}, 0);

            ((SimpleCursorAdapter) searchListAdapter).setViewBinder(new ChecklistNameViewBinder());
            listView.setAdapter(searchListAdapter);

            // The click listener is set again on every search so that it reads rows from the
            // adapter just installed.
            listView.setOnItemClickListener(
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView adapterView, View view, int pos, long id) {

                            // The cursor adapter returns its cursor moved to the clicked position,
                            // so the reads below get that row's values.
                            Cursor cursor = (Cursor) listView.getItemAtPosition(pos);

                            int checklistRowID =
                                    cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                            String checklistName =
                                    cursor.getString(cursor.getColumnIndexOrThrow("note_subject"));


                            // Opens the checklist editor with request code 1; when it returns
                            // RESULT_OK, onActivityResult shows the saved toast and rebuilds the
                            // main list.
                            Intent intentForLister = new Intent(MainActivity.this, Lister.class);
                            intentForLister.putExtra("rowID", checklistRowID);
                            intentForLister.putExtra("listName", checklistName);


                            startActivityForResult(intentForLister, 1);
                        }
                    });
        }
    }

    /**
     * Same flow as the name search, but matches individual checklist items and binds _id,
     * note_subject and list_item. The item binder reads list_item_complete through
     * getColumnIndexOrThrow, so the cursor from queryChecklistItems must include that column.
     */
    private void searchChecklistItems(String checklistItemPattern) {

        Log.d("DBhere", "checklistsResults=" + checklistItemPattern);

        db = new NoteDatabase(this);
        Cursor cursorForChecklistItems = null;
        try {
            if (checklistItemPattern != null) {
                cursorForChecklistItems = db.queryChecklistItems(checklistItemPattern);
            } else {
                cursorForChecklistItems = db.queryChecklistItems("@@@@");
            }
        } catch (SQLException e) {

            e.printStackTrace();
        }

        if (cursorForChecklistItems != null) {
            ListAdapter search_the_list_items_adapter = new SimpleCursorAdapter(
                    this, R.layout.listline_search_checklist_items, cursorForChecklistItems,
                    new String[]{"_id", "note_subject", "list_item"},
                    new int[]{R.id.s_type_name, R.id.market_name, R.id.latin_name},
                    0
            );
            ((SimpleCursorAdapter) search_the_list_items_adapter).setViewBinder(new ChecklistItemViewBinder());
            listView.setAdapter(search_the_list_items_adapter);

            listView.setOnItemClickListener(
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
                            // A click on a matched item opens the checklist editor with the row's
                            // _id as rowID and its note_subject as listName.
                            Cursor cursor = (Cursor) listView.getItemAtPosition(pos);

                            int checklistRowID =
                                    cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                            String checklistName =
                                    cursor.getString(cursor.getColumnIndexOrThrow("note_subject"));


                            Intent intentForLister = new Intent(MainActivity.this, Lister.class);
                            intentForLister.putExtra("rowID", checklistRowID);
                            intentForLister.putExtra("listName", checklistName);

                            startActivityForResult(intentForLister, 1);
                        }
                    }
            );
        }
    }

    /**
     * Searches notes with the given pattern (null becomes "@@@@") and binds four columns,
     * including note_type, into the note search row layout.
     */
    private void searchNotes(String notePattern) {
        db = new NoteDatabase(this);
        Cursor cursorForNotes = null;

        try {
            if (notePattern != null) {
                cursorForNotes = db.queryNotes(notePattern);
            } else {
                cursorForNotes = db.queryNotes("@@@@");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (cursorForNotes != null) {
            ListAdapter searchListAdapter =
                    new SimpleCursorAdapter(this, R.layout.listline_search_items,
                            cursorForNotes, new String[]{
                            "_id",
                            "note_subject",
                            "note_body",
                            "note_type"
                    },
                            new int[]{R.id.s_type_name, R.id.market_name, R.id.latin_name, R.id.current_form}, 0);

            ((SimpleCursorAdapter) searchListAdapter).setViewBinder(new SearchNoteViewBinder());
            // Replaces any earlier results in the dialog's list with this cursor.
            listView.setAdapter(searchListAdapter);

            listView.setOnItemClickListener(
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView adapterView, View view, int pos, long id) {

                            Cursor cursor = (Cursor) listView.getItemAtPosition(pos);

                            // Only the row id is passed to the editor; the editor loads the note
                            // itself from that id.
                            int noteRowID = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

                            // Started with plain startActivity, so unlike the checklist paths,
                            // returning from the editor does not reach onActivityResult and the
                            // main list is not rebuilt from here.
                            Intent intent = new Intent(MainActivity.this, Note_edit.class);
                            intent.putExtra("rowID", noteRowID);
                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * Seeds the database off the main thread; it runs whenever the user accepts the agreement,
     * including after a wipe.
     */
    public void createSampleData() {
        new SampleDataTask().execute();
    }

    /**
     * First of two confirmation dialogs: OK here only opens the second one in wipeData, so nothing
     * is deleted until the user confirms twice.
     */
    public void confirmWipeData() {

        AlertDialog.Builder alertD = new AlertDialog.Builder(this);

        alertD.setTitle(String.valueOf(getResources().getText(R.string.wipe_reset_app)));
        alertD.setMessage(String.valueOf(getResources().getText(R.string.this_will_wipe_all_data)));
        alertD.setPositiveButton(String.valueOf(getResources().getText(R.string.ok)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                wipeData();
            }
        });
        alertD.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertD.create();
        alertDialog.show();
    }

    /**
     * Second confirmation. Wipe deletes all data, resets the stored preferences and then sends the
     * user back through the agreement dialog.
     */
    public void wipeData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(String.valueOf(getResources().getText(R.string.wipe_reset_app)));
        builder.setMessage(String.valueOf(getResources().getText(R.string.are_you_sure)));
        builder.setPositiveButton(String.valueOf(getResources().getText(R.string.wipe)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes every row through the helper, then replaces the list fragment so
                        // the screen at once shows the emptied list.
                        new NoteDatabase(MainActivity.this).deleteAll();

                        getFragmentManager().beginTransaction()
                                .replace(R.id.container, new MainListFragment()).commit();

                        // Resets the stored keys to fixed values: the agreement flag to false, the
                        // member and pass-code fields to empty strings, ok2SendRequest to false,
                        // sort order to 1 and userName to "username".
                        SharedPreferences masterSharePrefs = PreferenceManager.getDefaultSharedPreferences(
                                MainActivity.this);

                        SharedPreferences.Editor masterEditor = masterSharePrefs.edit();
                        masterEditor.putBoolean("user_agreed_2_warning", false);
                        masterEditor.putString("mbr_id", "");
                        masterEditor.putString("mbr_username", "");
                        masterEditor.putString("mbr_email", "");
                        masterEditor.putString("passCodeRequestSentTime", "");
                        masterEditor.putBoolean("ok2SendRequest", false);
                        masterEditor.putInt("main_list_orderby", 1);
                        masterEditor.putString("userName", "username");
                        masterEditor.apply();

                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so this read already sees false and the agreement dialog always
                        // follows a wipe.
                        userAgreed = masterSharePrefs.getBoolean("user_agreed_2_warning", false);
                        if (!userAgreed) {
                            showUserAgreement();
                        }
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Serialises every note and checklist item into one XML document in memory, then writes it to
     * MPPbackup.xml in the app directory, replacing what was there. The file is opened before the
     * database is read, so a path that cannot be opened fails early, before any query runs.
     */
    public void exportBackupXml() {

        // Declared outside the inner try so that each failure log can include whatever XML text
        // was taken; it stays empty if serialising did not reach the point where the text is
        // taken.
        String backup_xml = "";
        FileOutputStream fos = null;

        try {
            StorageHelper.createAppDirectory();
            // appDirectory ends without a path separator, so the name is joined as a child.
            File backupxml = new File(StoragePaths.appDirectory, "MPPbackup.xml");
            // Opened for appending, so any existing MPPbackup.xml stays whole until the new
            // document is built; it is emptied just before the write below.
            fos = new FileOutputStream(backupxml, true);

            // Both lists are loaded in full before any output, so memory use grows with the whole
            // database.
            db = new NoteDatabase(this);

            List<NoteEntry> backupNotes = db.getAllNotes();
            List<TaskItem> backupTasks = db.getAllChecklistItems();

            // Output layout: an MPP root holding MAINTABLE_NOTES, with one NOTES element per note,
            // then LISTSTABLE with one LISTITEM per checklist item. Each field is a child element
            // whose text is the value.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                // Writes the XML declaration with UTF-8 as the encoding and standalone set to yes.
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "MPP");

                serializer.startTag(null, "MAINTABLE_NOTES");

                for (NoteEntry note : backupNotes) {

                    // Tag names follow the table's column names, while values come from the
                    // NoteEntry getters, so for example note_color takes getSortIndex and
                    // note_due_date takes getCreatedTime. String.valueOf turns a null object into
                    // the text "null"; note_category and extraT1 go in exactly as returned.
                    String ID = String.valueOf(note.getId());
                    String user_name = String.valueOf(note.getSubtitle());
                    String note_subject = String.valueOf(note.getTitle());
                    String note_body = String.valueOf(note.getBody());
                    String note_category = note.getFooter();
                    String note_color = String.valueOf(note.getSortIndex());
                    String note_type = String.valueOf(note.getType());
                    String note_date = String.valueOf(note.getModifiedTime());
                    String note_due_date = String.valueOf(note.getCreatedTime());
                    String note_complete = String.valueOf(note.getCheckedCount());
                    String note_completed_date = String.valueOf(note.getSyncTime());
                    String extra_data_summary = note.getListSummary();


                    serializer.startTag(null, "NOTES");

                    serializer.startTag(null, "id");
                    serializer.text(ID);
                    serializer.endTag(null, "id");

                    serializer.startTag(null, "user_name");
                    serializer.text(user_name);
                    serializer.endTag(null, "user_name");

                    serializer.startTag(null, "note_subject");
                    serializer.text(note_subject);
                    serializer.endTag(null, "note_subject");

                    serializer.startTag(null, "note_body");
                    serializer.text(note_body);
                    serializer.endTag(null, "note_body");

                    serializer.startTag(null, "note_category");
                    serializer.text(note_category);
                    serializer.endTag(null, "note_category");

                    serializer.startTag(null, "note_color");
                    serializer.text(note_color);
                    serializer.endTag(null, "note_color");

                    serializer.startTag(null, "note_type");
                    serializer.text(note_type);
                    serializer.endTag(null, "note_type");

                    serializer.startTag(null, "note_date");
                    serializer.text(note_date);
                    serializer.endTag(null, "note_date");

                    serializer.startTag(null, "note_due_date");
                    serializer.text(note_due_date);
                    serializer.endTag(null, "note_due_date");

                    serializer.startTag(null, "note_complete");
                    serializer.text(note_complete);
                    serializer.endTag(null, "note_complete");

                    serializer.startTag(null, "note_completed_date");
                    serializer.text(note_completed_date);
                    serializer.endTag(null, "note_completed_date");

                    serializer.startTag(null, "extraT1");
                    serializer.text(extra_data_summary);
                    serializer.endTag(null, "extraT1");

                    serializer.endTag(null, "NOTES");
                }

                serializer.endTag(null, "MAINTABLE_NOTES");

                serializer.startTag(null, "LISTSTABLE");

                for (TaskItem listItem : backupTasks) {

                    // One name is used for both the start tag and the end tag of each checklist
                    // item, so the two always match.
                    String singleList = "LISTITEM";

                    // list_id takes the owning list's id from getCategoryId, list_item_complete
                    // takes getDone and list_item_date takes getNotes.
                    String LIST_ID = String.valueOf(listItem.getTaskId());
                    String LIST_FK_ID = String.valueOf(listItem.getCategoryId());
                    String LIST_ITEM = String.valueOf(listItem.getTitle());
                    String LIST_ITEM_COMPLETE = String.valueOf(listItem.getDone());
                    String LIST_ITEM_DATE = String.valueOf(listItem.getNotes());
                    String LIST_ITEM_PRIORITY = String.valueOf(listItem.getPriority());

                    serializer.startTag(null, singleList);

                    serializer.startTag(null, "id");
                    serializer.text(LIST_ID);
                    serializer.endTag(null, "id");

                    serializer.startTag(null, "list_id");
                    serializer.text(LIST_FK_ID);
                    serializer.endTag(null, "list_id");

                    serializer.startTag(null, "list_item");
                    serializer.text(LIST_ITEM);
                    serializer.endTag(null, "list_item");

                    serializer.startTag(null, "list_item_complete");
                    serializer.text(LIST_ITEM_COMPLETE);
                    serializer.endTag(null, "list_item_complete");

                    serializer.startTag(null, "list_item_date");
                    serializer.text(LIST_ITEM_DATE);
                    serializer.endTag(null, "list_item_date");

                    serializer.startTag(null, "list_item_priority");
                    serializer.text(LIST_ITEM_PRIORITY);
                    serializer.endTag(null, "list_item_priority");

                    serializer.endTag(null, singleList);
                }

                serializer.endTag(null, "LISTSTABLE");

                // endDocument closes any tags still open, and flush pushes the buffered output
                // into the StringWriter before its text is taken.
                serializer.endTag(null, "MPP");
                serializer.endDocument();
                serializer.flush();

                backup_xml = writer.toString();

                // Failures anywhere in this method are logged and reported. The success toast
                // appears only when both the write and the close succeed.
                try {
                    // Truncating the append-mode stream to zero makes the write replace the old
                    // backup instead of adding to it; for example, a 4 KB earlier backup followed
                    // by a 3 KB export leaves a 3 KB file.
                    fos.getChannel().truncate(0);
                    fos.write(backup_xml.getBytes());
                    fos.close();
                    new ToastHelper(this).showToast("Exported XML File");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("HERE", " " + backup_xml + " 4and " + e);
                    new ToastHelper(this).showToast("XML File Export Failed");
                }

            } catch (IllegalArgumentException e) {
                // The serializer throws IllegalArgumentException or IllegalStateException for bad
                // names or calls made out of order; either aborts the export before anything is
                // written to the file.
                e.printStackTrace();
                Log.d("HERE", " " + backup_xml + " 2and " + e);
                new ToastHelper(this).showToast("XML File Export Failed");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.d("HERE", " " + backup_xml + " 3and " + e);
                new ToastHelper(this).showToast("XML File Export Failed");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("HERE", " " + backup_xml + " 4and " + e);
                new ToastHelper(this).showToast("XML File Export Failed");
            }
        } catch (FileNotFoundException e) {
            // Reached when the backup file cannot be opened, before any data is read or
            // serialised.
            e.printStackTrace();
            Log.d("HERE", " " + backup_xml + " 1and " + e);
            new ToastHelper(this).showToast("XML File Export Failed");
        } finally {
            // Closes the stream on the failure paths too; after a successful close this does nothing.
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by SimpleCursorAdapter for each bound view. Returning true means this binder set the
     * view itself; returning false lets the adapter set the column's text as usual. It acts only
     * when the bound column's index equals that of one of the column names it checks.
     */
    private class SearchNoteViewBinder implements SimpleCursorAdapter.ViewBinder {

        @Override
        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
            // Every target view in the search row layouts is cast to TextView, so any other view
            // type under those ids would throw ClassCastException.
            TextView textView = ((TextView) view);

            // The s_type_name text sets the colour: "Vertebrate" turns blue, "Invertebrate"
            // maroon, and any other value keeps the layout's colour.
            if (columnIndex == cursor.getColumnIndex("s_type_name")) {
                if (cursor.getString(cursor.getColumnIndexOrThrow("s_type_name")).equals("Vertebrate")) {
                    textView.setTextColor(getResources().getColor(R.color.blue));
                }
                if (cursor.getString(cursor.getColumnIndexOrThrow("s_type_name")).equals("Invertebrate")) {
                    textView.setTextColor(getResources().getColor(R.color.maroon));
                }
            }

            // A value of 1 turns the text yellow; any other value leaves the colour alone.
            if (columnIndex == cursor.getColumnIndex("pathogens")) {

                int pathogen_value = cursor.getInt(columnIndex);

                if (pathogen_value == 1) {
                    textView.setTextColor(Color.YELLOW);
                }
            }
            // 0 hides the view completely and 1 colours it red; other values change nothing.
            if (columnIndex == cursor.getColumnIndex("parasites")) {

                int parasite_value = cursor.getInt(columnIndex);

                if (parasite_value == 0) {
                    view.setVisibility(View.GONE);
                }
                if (parasite_value == 1) {
                    textView.setTextColor(Color.RED);
                }
            }
            Log.d("DBhere", " hazards = " + "");

            // For item_container the view is only made visible and reported as handled, so the
            // adapter writes no text into it.
            if (columnIndex == cursor.getColumnIndex("item_container")) {
                Log.d("DBhere", " V=" + view + " C=" + cursor + " CI=" + columnIndex);

                view.setVisibility(View.VISIBLE);
                return true;
            }
            // item_name is shown in black with the column text set here, and returning true stops
            // the adapter from binding it a second time.
            if (columnIndex == cursor.getColumnIndex("item_name")) {

                view.setVisibility(View.VISIBLE);
                String name_text = cursor.getString(cursor.getColumnIndex("item_name"));

                textView.setTextColor(Color.BLACK);
                textView.setText(name_text);

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Paints every bound text view blue and returns false, so the adapter still fills in the text
     * from the cursor column.
     */
    private class ChecklistNameViewBinder implements SimpleCursorAdapter.ViewBinder {
        public boolean
        setViewValue(View view, Cursor cursor, int columnIndex) {
            TextView textView = ((TextView) view);

            textView.setTextColor(Color.BLUE);

            return false;
        }
    }

    /**
     * Blue by default, switched to green when the row's list_item_complete text is exactly "1";
     * "0" or any other value stays blue. It runs for each of the three bound columns, so all three
     * views in a row share the colour.
     */
    private class ChecklistItemViewBinder implements SimpleCursorAdapter.ViewBinder {
        public boolean
        setViewValue(View view, Cursor cursor, int columnIndex) {
            TextView textView = ((TextView) view);

            textView.setTextColor(Color.BLUE);

            String itemDone = cursor.getString(cursor.getColumnIndexOrThrow("list_item_complete"));

            if (itemDone.equals("1")) {
                textView.setTextColor(getResources().getColor(R.color.green));
            }

            return false;

        }
    }

    /**
     * Inserts starter data and rebuilds the list afterwards. As an AsyncTask, onPreExecute and
     * onPostExecute run on the main thread and doInBackground runs on a worker thread.
     */
    private class SampleDataTask extends AsyncTask<String, Void, String> {

        String insertSampleData(String... dummies) {

            // One timestamp in milliseconds since the epoch, shared by both sample items.
            String defaultDate = String.valueOf(System.currentTimeMillis());

            NoteDatabase db = new NoteDatabase(MainActivity.this);

            // Three starter categories whose names come from string resources, so they follow the
            // device language.
            db.addCategory(1, String.valueOf(getResources().getText(R.string.general)));
            db.addCategory(1, String.valueOf(getResources().getText(R.string.personal)));
            db.addCategory(1, String.valueOf(getResources().getText(R.string.work)));

            db.addNote(
                    "Sample Note",
                    "Thank you for downloading Inkleaf. Our mission is to provide a means to reduce the consumption of paper, while keeping you mobile and organized.",
                    "General", 1, 1);

            db.addChecklist("Sample Checklist");

            // Read right after addChecklist so the items below attach to the checklist just made;
            // any insert in between would change the id returned.
            int checklistRowID = db.getLastInsertId();

            db.addChecklistItem(
                    checklistRowID, "Clean the car", defaultDate, 1);

            db.addChecklistItem(
                    checklistRowID, "Walk the dog", defaultDate, 1);

            // Called once both items are in place, the same order showNewChecklistDialog uses
            // after creating a checklist.
            db.refreshChecklist(checklistRowID);

            return null;
        }

        /**
         * Replaces the list fragment so the seeded rows appear; it runs from onPostExecute on the
         * main thread.
         */
        void refreshNoteList(String refresh) {

            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainListFragment()).commit();

        }

        protected String doInBackground(String... dummies) {
            return insertSampleData(dummies);
        }

        protected void onPostExecute(String refresh) {
            refreshNoteList(refresh);
        }

        /**
         * Shows the agreement_accepted toast before the inserts begin.
         */
        protected void onPreExecute() {

            new ToastHelper(MainActivity.this).showToast(String.valueOf(getResources().getText(R.string.agreement_accepted)));

        }
    }

    /**
     * Live search while typing: appends % to form a prefix pattern, so "wa" becomes "wa%". An
     * empty box triggers no search and leaves the last results in place. Returning false lets the
     * SearchView apply its default handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        if (newText.length() > 0) {

            // searchType 1 searches notes and 2 searches checklists; any other value does nothing.
            if (searchType == 1) {
                searchNotes(newText + "%");
            } else if (searchType == 2) {

                searchChecklistSubject = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("searchChecklistSubject", false);

                if (searchChecklistSubject) {
                    searchChecklistNamesBySubject(newText + "%");
                } else {
                    searchChecklistItems(newText + "%");
                }
            }
        }
        return false;
    }

    /**
     * Shared by every search and dialog; each path assigns a new helper before using it.
     */
    private NoteDatabase db;
    /**
     * Belongs to the most recent search dialog, and every search method writes its results into
     * it.
     */
    private ListView listView;
    /**
     * The search field of the most recent search dialog.
     */
    private SearchView searchView;
    /**
     * 1 for notes and 2 for checklists; set by showSearchDialog and read by every query callback.
     */
    private int searchType = 1;

    /**
     * First step of checklist import: asks for a unique name, stores it in pendingListName and
     * opens FilePicker for a result under REQUEST_IMPORT_FILE. The checklist is created only once
     * a file comes back.
     */
    public void showImportNameDialog() {

        AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);
        newBuilder.setTitle("Checklist Name");
        newBuilder.setMessage("Enter a new checklist name.");
        newBuilder.setCancelable(false);
        final EditText input = new EditText(this);

        input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        // Rejects a whole inserted chunk if any of its characters is not a letter, digit,
        // underscore, hyphen or space: returning "" drops the chunk and returning null keeps it.
        // Typing "My list-2" passes, while pasting "a.b" inserts nothing at all.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) &&
                            !Character.toString(source.charAt(i)).equals("_") &&
                            !Character.toString(source.charAt(i)).equals("-") &&
                            !Character.isSpaceChar(source.charAt(i))) {

                        return "";
                    }
                }
                return null;
            }
        };
        // Filters run in order, so the 50-character cap trims the insert first and the character
        // check then sees the trimmed text.
        input.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(50),
                filter
        });

        newBuilder.setView(input);

        newBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Trimmed, so a name made only of spaces counts as blank.
                        String checklistName = input.getText().toString().trim();

                        if (checklistName.length() < 1) {
                            showBlankNameError();
                        } else {
                            db = new NoteDatabase(MainActivity.this);
                            // Checks the trimmed name against existing checklists before any file
                            // is picked.
                            if (db.checklistExists(checklistName)) {
                                showNameExistsError(checklistName);
                            } else {
                                // Kept in a field because the name must outlive this dialog until
                                // onActivityResult receives the picked file.
                                pendingListName = checklistName;
                                Intent intent = new Intent(MainActivity.this, FilePicker.class);
                                startActivityForResult(intent, REQUEST_IMPORT_FILE);
                            }
                        }
                    }
                }
        );
        // Cancel just closes the dialog; no name is stored.
        newBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }
        );
        newBuilder.show();
    }

    /**
     * Retry reopens the import name dialog with an empty field; No simply closes.
     */
    public void showBlankNameError() {
        AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);
        newBuilder.setTitle("Checklist name can not be blank!");
        newBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                showImportNameDialog();

                dialog.cancel();
            }
        });
        newBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        newBuilder.show();
    }

    /**
     * Shows the rejected name in the title; Retry restarts the import naming step.
     */
    public void showNameExistsError(String name) {
        AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);
        newBuilder.setTitle("\"" + name + "\" already exist.");
        newBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showImportNameDialog();
                dialog.cancel();
            }
        });
        newBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        newBuilder.show();
    }

    /**
     * Same blank-name error as the import path, but Retry returns to showNewChecklistDialog.
     */
    public void showBlankChecklistNameError() {
        AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);
        newBuilder.setTitle("Checklist name can not be blank!");
        newBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showNewChecklistDialog();
                dialog.cancel();
            }
        });
        newBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        newBuilder.show();
    }

    /**
     * Same duplicate-name error as the import path, but Retry returns to showNewChecklistDialog.
     */
    public void showChecklistNameExistsError(String name) {
        AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);
        newBuilder.setTitle("\"" + name + "\" already exist.");
        newBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showNewChecklistDialog();
                dialog.cancel();
            }
        });
        newBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        newBuilder.show();
    }

    /**
     * Creates an empty checklist as soon as a unique name is entered, rebuilds the list and opens
     * the new checklist in the editor. Unlike the import dialog, this field capitalises each word.
     */
    public void showNewChecklistDialog() {

        AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);
        newBuilder.setTitle("New Checklist");
        newBuilder.setMessage("Enter a new checklist name.");
        newBuilder.setCancelable(false);
        final EditText input = new EditText(this);

        input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        input.setSingleLine(true);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) &&
                            !Character.toString(source.charAt(i)).equals("_") &&
                            !Character.toString(source.charAt(i)).equals("-") &&
                            !Character.isSpaceChar(source.charAt(i))) {

                        return "";
                    }
                }
                return null;
            }
        };
        input.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(50),
                filter
        });

        newBuilder.setView(input);

        newBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String checklistName = input.getText().toString().trim();

                        if (checklistName.length() < 1) {
                            showBlankChecklistNameError();
                        } else {
                            db = new NoteDatabase(MainActivity.this);
                            if (db.checklistExists(checklistName)) {
                                showChecklistNameExistsError(checklistName);
                            } else {
                                // addChecklist and getLastInsertId must stay adjacent so that the
                                // id read belongs to this checklist.
                                db.addChecklist(checklistName);

                                int checklistRowID = db.getLastInsertId();

                                db.refreshChecklist(checklistRowID);

                                getFragmentManager().beginTransaction()
                                        .replace(R.id.container, new MainListFragment()).commit();

                                // Request code 1, so a RESULT_OK from the editor shows the saved
                                // toast and rebuilds the list once more.
                                Intent intentForLister = new Intent(MainActivity.this, Lister.class);
                                intentForLister.putExtra("rowID", checklistRowID);
                                intentForLister.putExtra("listName", checklistName);
                                startActivityForResult(intentForLister, 1);
                            }
                        }
                    }
                }
        );
        newBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }
        );
        newBuilder.show();
    }

    /**
     * On submit the text is wrapped on both sides, so "dog" becomes "%dog%" and can match anywhere
     * in the field. An empty submit passes "" straight through, the same way onClose does.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        if (query.length() > 0) {

            if (searchType == 1) {
                searchNotes("%" + query + "%");
            } else if (searchType == 2) {

                searchChecklistSubject = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("searchChecklistSubject", false);

                if (searchChecklistSubject) {
                    searchChecklistNamesBySubject("%" + query + "%");
                } else {
                    searchChecklistItems("%" + query + "%");
                }
            }
        }
        // Separate check for the empty case; a non-empty query never reaches this block.
        if (query.length() == 0) {

            if (searchType == 1) {
                searchNotes(query);
            } else if (searchType == 2) {

                searchChecklistSubject = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("searchChecklistSubject", false);

                if (searchChecklistSubject) {
                    searchChecklistNamesBySubject(query);
                } else {
                    searchChecklistItems(query);
                }
            }
        }
        return false;
    }

    /**
     * Reruns the current search with an empty pattern when the SearchView closes; returning false
     * lets the view apply its default close behaviour.
     */
    @Override
    public boolean onClose() {

        if (searchType == 1) {

            searchNotes("");

        } else if (searchType == 2) {

            searchChecklistSubject = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("searchChecklistSubject", false);

            if (searchChecklistSubject) {
                searchChecklistNamesBySubject("");
            } else {
                searchChecklistItems("");
            }
        }
        return false;
    }

    /**
     * Builds a search dialog: inflates search_listview, stores its SearchView and ListView in the
     * shared fields and registers this activity as query and close listener. The argument sets
     * searchType and the title: 1 shows the notes title, and any other value shows the checklists
     * title.
     */
    public void showSearchDialog(int item_queried_from) {

        searchType = item_queried_from;

        AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.search_listview, null);

        searchView = dialogView.findViewById(R.id.search);
        listView = dialogView.findViewById(R.id.list);
        // Expanded from the start, so the text field is ready for input without a tap on the icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        newBuilder.setView(dialogView);

        TextView titleTextView = new TextView(this);
        if (item_queried_from == 1) {
            titleTextView.setText(R.string.search_notes);
        } else {
            titleTextView.setText(R.string.search_checklists);
        }

        titleTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        titleTextView.setPadding(10, 10, 10, 10);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(20);

        newBuilder.setCustomTitle(titleTextView);

        newBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog alertDialog = newBuilder.create();
        // Drops the standard title bar, since the custom title view above replaces it;
        // requestWindowFeature has to come before show.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Anchors the dialog to the top of the screen with offsets of 100 in x and y, set on the
        // attributes before the window is shown.
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP;
        wmlp.x = 100;
        wmlp.y = 100;
        alertDialog.show();
    }

    /**
     * Agreement dialog that cannot be dismissed with back or an outside tap: Agree stores
     * user_agreed_2_warning as true and seeds sample data, and Refuse finishes the activity.
     */
    public void showUserAgreement() {

        AlertDialog.Builder newBuilder = new AlertDialog.Builder(this);
        newBuilder.setTitle("User Agreement");
        newBuilder.setMessage("Inkleaf app by Inkleaf Works only provides the means of track data and currently does not contain an automatic backup feature." +
                "You must agree to the fact that use of this application is nothing more than a digital version of pen and paper." +
                "\n\nGlitches occur - please use share features.");
        newBuilder.setCancelable(false);

        newBuilder.setPositiveButton("Agree",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        SharedPreferences.Editor masterEditor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                        masterEditor.putBoolean("user_agreed_2_warning", true);
                        masterEditor.apply();

                        // Seeding runs on every Agree, so accepting again after a wipe creates the
                        // sample note and checklist once more.
                        createSampleData();
                    }
                }
        );

        newBuilder.setNegativeButton("Refuse",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }
        );

        newBuilder.show();
    }

    /**
     * Handles drawer items: share sends plain text through a chooser, and the other two open
     * About_Us or SettingsActivity.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        final int id = item.getItemId();

        if (id == R.id.nav_share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Inkleaf app");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, checkout the note and checklist app I got for my Droid! " +
                    "\n\nInkleaf\n" +
                    "by Inkleaf Works\n\n" +
                    "https://play.google.com/store/apps/details?id=com.example.inkleaf");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
        } else if (id == R.id.nav_about_us) {
            Intent intent_about_us = new Intent(MainActivity.this, About_Us.class);
            startActivity(intent_about_us);
        } else if (id == R.id.nav_settings) {
            Intent intent_settings = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent_settings);
        }

        // The drawer closes for any item, including ids not matched above, and returning true
        // marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only RESULT_OK results do anything. Request 1 from the note or checklist editors toasts
     * saved and rebuilds the list; REQUEST_IMPORT_FILE creates a checklist under pendingListName
     * and imports the picked file into it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                new ToastHelper(MainActivity.this).showToast(String.valueOf(getResources().getText(R.string.saved)));

                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new MainListFragment()).commit();
            }

            // The result intent must carry file_path; without it no checklist is created and the
            // name stays pending.
            if ((requestCode == REQUEST_IMPORT_FILE) && (data.hasExtra("file_path"))) {
                File pickedFile = new File(data.getStringExtra("file_path"));
                db = new NoteDatabase(this);
                // pendingListName was checked against existing names before the picker opened, and
                // the new row's id is read right after the insert so the import targets it.
                db.addChecklist(pendingListName);
                int checklistRowID = db.getLastInsertId();
                db.importChecklist(checklistRowID, pickedFile);

                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new MainListFragment()).commit();

                new ToastHelper(MainActivity.this).showToast(String.valueOf(getResources().getText(R.string.imported)));
            }
        }
    }

    /**
     * Back closes an open drawer first; only when the drawer is closed does the activity handle
     * back itself.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the toolbar, the drawer toggle and the drawer listener, then decides what the
     * container shows on a fresh start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name1);
        toolbar.setSubtitle(R.string.app_name2);
        toolbar.setLogo(R.mipmap.ic_launcher_clear);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Aligns the toggle's icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        searchChecklistSubject = defaultSharedPreferences.getBoolean("searchChecklistSubject", false);

        // Only a fresh start chooses between the agreement dialog and the list; on recreation the
        // fragment manager restores the list fragment already in the container.
        if (savedInstanceState == null) {
            userAgreed = defaultSharedPreferences.getBoolean("user_agreed_2_warning", false);
            if (!userAgreed) {
                showUserAgreement();
            } else {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new MainListFragment()).commit();
            }
        }
    }

    /**
     * Returning true makes the inflated menu_main items appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Checks write permission alone; the backup menu uses it to choose between requesting
     * permissions and exporting.
     */
    private boolean hasWriteStoragePermissionGranted() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Routes each toolbar menu choice; every path ends at the superclass call, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (item.getItemId() == R.id.action_search_notes) {
            // showSearchDialog already sets searchType, so the assignment after it repeats the
            // same value.
            showSearchDialog(1);
            searchType = 1;
        } else if (item.getItemId() == R.id.action_search_checklists) {
            showSearchDialog(2);
            searchType = 2;
        } else if (item.getItemId() == R.id.action_new) {

            // Choice 0 opens Note_new with request code 1, choice 1 starts a new checklist, and
            // choice 2 shows the import line format before asking for a name.
            CharSequence[] items = {"New Note", "New Checklist", "Import Checklist From File"};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    switch (id) {
                        case 0:
                            Intent intentForNewNote = new Intent(MainActivity.this, Note_new.class);
                            startActivityForResult(intentForNewNote, 1);
                            break;

                        case 1:
                            showNewChecklistDialog();
                            break;

                        case 2:

                            AlertDialog.Builder checklistImportDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                            checklistImportDialogBuilder.setTitle("Import Checklist From Text File");
                            // Explains the text file format: each line is a completion flag of 1
                            // or 0, then a comma and the item name.
                            checklistImportDialogBuilder.setMessage("Format of each line\n(1 = completed, 0 = not completed:\n\n1,List Item Name\n0,Walk the dog");
                            checklistImportDialogBuilder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface importDialog, int id) {
                                    showImportNameDialog();
                                }
                            });
                            checklistImportDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface importDialog, int id) {
                                    importDialog.cancel();
                                }
                            });
                            checklistImportDialogBuilder.create().show();
                            break;
                    }
                }
            });

            builder.show();
        } else if (item.getItemId() == R.id.action_order_by) {

            // Each option stores its index plus one as main_list_orderby, so "Sort Z-A" at index 2
            // stores 3, then replaces the list fragment so the list is rebuilt. A wipe resets the
            // same key to 1.
            CharSequence[] items = {"Sort Newest", "Sort A-Z", "Sort Z-A",
                    "Sort by Notes A-Z", "Sort by Notes Z-A",
                    "Sort by Lists A-Z", "Sort by Lists Z-A"};

            AlertDialog.Builder orderByDialog = new AlertDialog.Builder(this);
            orderByDialog.setTitle(getResources().getText(R.string.sort_by));
            orderByDialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface orderByDialog, int orderByDialogId) {
                    switch (orderByDialogId) {
                        case 0:
                            SharedPreferences.Editor updatedNewest = preferences.edit();
                            updatedNewest.putInt("main_list_orderby", 1);
                            updatedNewest.apply();

                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container, new MainListFragment()).commit();
                            break;
                        case 1:

                            SharedPreferences.Editor updatedAZ = preferences.edit();
                            updatedAZ.putInt("main_list_orderby", 2);
                            updatedAZ.apply();

                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container, new MainListFragment()).commit();
                            break;
                        case 2:

                            SharedPreferences.Editor updatedZA = preferences.edit();
                            updatedZA.putInt("main_list_orderby", 3);
                            updatedZA.apply();

                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container, new MainListFragment()).commit();
                            break;
                        case 3:
                            SharedPreferences.Editor updatedNotesAz = preferences.edit();
                            updatedNotesAz.putInt("main_list_orderby", 4);
                            updatedNotesAz.apply();

                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container, new MainListFragment()).commit();
                            break;
                        case 4:
                            SharedPreferences.Editor updatedNotesZa = preferences.edit();
                            updatedNotesZa.putInt("main_list_orderby", 5);
                            updatedNotesZa.apply();

                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container, new MainListFragment()).commit();
                            break;
                        case 5:


                            SharedPreferences.Editor updatedListAz = preferences.edit();
                            updatedListAz.putInt("main_list_orderby", 6);
                            updatedListAz.apply();

                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container, new MainListFragment()).commit();
                            break;
                        case 6:

                            SharedPreferences.Editor updatedListZa = preferences.edit();
                            updatedListZa.putInt("main_list_orderby", 7);
                            updatedListZa.apply();

                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container, new MainListFragment()).commit();
                            break;
                    }
                }
            });

            orderByDialog.show();
        } else if (item.getItemId() == R.id.action_settings) {

            Intent intent_settings = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent_settings);
        } else if (item.getItemId() == R.id.action_wipe_reset) {
            confirmWipeData();
        } else if (item.getItemId() == R.id.action_about) {
            Intent intent_about_us = new Intent(MainActivity.this, About_Us.class);
            startActivity(intent_about_us);
        } else if (item.getItemId() == R.id.action_backup) {
            // Without write permission this branch only requests permissions and does not export;
            // the backup runs on a later choice once access is granted.
            if (!hasWriteStoragePermissionGranted()) {
                requestStoragePermissions();
            } else {
                exportBackupXml();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checklist name waiting for the file picker's result; set in showImportNameDialog and read in
     * onActivityResult.
     */
    private String pendingListName;

}
