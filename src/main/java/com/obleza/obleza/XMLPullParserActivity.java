/*
 * Imports a backup from MPPbackup.xml at the external storage root in two passes over the same
 * file. The first pass parses notes, inserts each one into NoteDatabase and shows them in the
 * list. The second pass parses task items, maps each one's category id to a row id and inserts it
 * under that row. Each pass opens its own stream and catches its own IOException. A failure in the
 * note pass therefore still lets the item pass run, though the list then stays empty.
 */
package com.obleza.obleza;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.category.NoteDatabase;
import app.category.NoteEntry;
import app.category.NoteXmlParser;
import app.category.TaskItem;

public class XMLPullParserActivity extends Activity {

    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_main);

        listView = findViewById(R.id.list);
        NoteDatabase db = new NoteDatabase(this);

        try{
            NoteXmlParser parser = new NoteXmlParser();
            // A missing file throws FileNotFoundException, an IOException caught below, so no
            // notes are imported or listed.
            File file = new File(Environment.getExternalStorageDirectory()+"/MPPbackup.xml");
            InputStream in = new FileInputStream(file);

            List<NoteEntry> notes = parser.parseNotes(in);

            // i is a 1-based position used only in the log line.
            int i = 1;
            Log.d("IDCOUNT", " count = " + notes.size());

            // getting the data and storing in SQL

            for(NoteEntry singleNote : notes){


                int noteID = singleNote.getId();
                String title = singleNote.getTitle();
                String body = singleNote.getBody();
                String footer = singleNote.getFooter();
                int sort = singleNote.getSortIndex();
                int type = singleNote.getType();
                long modified = singleNote.getModifiedTime();
                long created = singleNote.getCreatedTime();
                int checked = singleNote.getCheckedCount();
                long sync = singleNote.getSyncTime();
                String summary = singleNote.getListSummary();

                // All eleven fields go into the insert in this order, and the parsed id is passed
                // through unchanged as noteID.
                db.insertNote(noteID, title, body, footer, sort, type, modified, created, checked, sync, summary);

                Log.d("IDCOUNT", " NOTES = " + i + " = " + singleNote.getId() + " = " + singleNote.getTitle() + " = " + singleNote.getBody());

                i++;
            }

            // ArrayAdapter renders each note by its toString() into xml_list_item, which must be a
            // layout whose root is a TextView.
            ArrayAdapter<NoteEntry> adapter = new ArrayAdapter<NoteEntry>(this, R.layout.xml_list_item ,notes);
            listView.setAdapter(adapter);

        } catch (IOException e){
            e.printStackTrace();
        }

        // A fresh stream is opened for the second parse; this block runs even when the note pass
        // failed.
        try{
            NoteXmlParser parser = new NoteXmlParser();
            File file = new File(Environment.getExternalStorageDirectory()+"/MPPbackup.xml");
            InputStream in = new FileInputStream(file);
            List<TaskItem> listItems = parser.parseListItems(in);

            Log.d("IDCOUNT", " list count = " + listItems.size());
            for(TaskItem singleTask : listItems){


                // The item pass runs after the note inserts; each item's category id is turned
                // into a row id before the item is stored with its title, done flag, notes and
                // priority.
                int rowId = db.findRowId(singleTask.getCategoryId());
                db.insertListItem(rowId, singleTask.getTitle(), singleTask.getDone(), singleTask.getNotes(), singleTask.getPriority());
            }


        } catch (IOException e){
            e.printStackTrace();
        }

        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
