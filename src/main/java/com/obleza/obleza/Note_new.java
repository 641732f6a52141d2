/*
 * Builds the note editor from the note_edit layout and fills the category spinner from the
 * database. On the save menu item it stores a type-1 note and closes. Note_edit reuses these
 * fields and overrides saveNote to update instead.
 */
package com.obleza.obleza;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.category.CategoryItem;
import app.category.NoteDatabase;
import app.category.TitleListAdapter;

/**
 * A new note: title, body and one of the categories. Save stores it and finishes with RESULT_OK.
 */
public class Note_new extends AppCompatActivity {
  NoteDatabase database;
  EditText subjectEdit;
  EditText bodyEdit;
  Spinner categorySpinner;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    setContentView(R.layout.note_edit);
    subjectEdit = findViewById(R.id.et_note_subject);
    bodyEdit = findViewById(R.id.et_note_body);
    categorySpinner = findViewById(R.id.sp_note_category);
    database = new NoteDatabase(this);
    // Spinner positions follow the _id order of getCategories, which Note_edit walks to select a
    // stored category.
    categorySpinner.setAdapter(new TitleListAdapter(this, database.getCategories()));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.note_save, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_save) {
      saveNote();
    }
    // The save item is still passed on to the superclass, whose answer is returned.
    return super.onOptionsItemSelected(item);
  }

  // "General" where no category is chosen.
  String getCategory() {
    CategoryItem category = (CategoryItem) categorySpinner.getSelectedItem();
    return category == null ? "General" : category.getName();
  }

  void saveNote() {
    // Type 1 marks a note; the last argument goes to note_color, which the database reads back as
    // the sort index.
    database.addNote(subjectEdit.getText().toString(), bodyEdit.getText().toString(), getCategory(), 1, 1);
    setResult(RESULT_OK);
    finish();
  }
}
