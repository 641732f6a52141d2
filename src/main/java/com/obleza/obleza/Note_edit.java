package com.obleza.obleza;

import android.os.Bundle;

import app.category.CategoryItem;

/**
 * Edits the note of the "rowID" extra in Note_new's fields. Save updates it and finishes with
 * result code 1, which MainListFragment reads as saved.
 */
public class Note_edit extends Note_new {
  int rowId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rowId = getIntent().getIntExtra("rowID", 0);
    String[] note = database.getNote(rowId);
    subjectEdit.setText(note[2]);
    bodyEdit.setText(note[3]);
    for (int i = 0; i < categorySpinner.getCount(); i++) {
      if (((CategoryItem) categorySpinner.getItemAtPosition(i)).getName().equals(note[4])) {
        categorySpinner.setSelection(i);
      }
    }
  }

  @Override
  void saveNote() {
    database.updateNote(rowId, subjectEdit.getText().toString(), bodyEdit.getText().toString(), getCategory());
    setResult(1);
    finish();
  }
}
