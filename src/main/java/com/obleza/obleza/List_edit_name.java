package com.obleza.obleza;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.category.NoteDatabase;

/**
 * Renames the list whose id arrives in the "rowID" extra. A missing extra gives 0.
 */
public class List_edit_name extends AppCompatActivity {
  private NoteDatabase database;
  int rowId;
  TextView titleView;
  EditText nameEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    setContentView(R.layout.list_edit_name);
    rowId = getIntent().getIntExtra("rowID", 0);
    titleView = findViewById(R.id.tv_edit_list_name);
    database = new NoteDatabase(this);
    String[] rows = database.getList(rowId);
    nameEdit = findViewById(R.id.et_list_subject);
    // Index 2 of the row holds the current name, which is prefilled for editing.
    nameEdit.setText(rows[2]);

    nameEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    nameEdit.setSingleLine(true);

    InputFilter filter = new InputFilter() { // allow only letters, digits, '_', '-' and spaces
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
          if (Character.isLetterOrDigit(source.charAt(i))||Character.toString(source.charAt(i)).equals("_")||
              Character.toString(source.charAt(i)).equals("-")||Character.isSpaceChar(source.charAt(i))) {
          } else return "";
        }
        return null;
      }
    };
    InputFilter[] filters = new InputFilter[2];
    // Caps the name at 50 characters. If the chunk contains a disallowed character, the filter
    // below rejects the whole chunk.
    filters[0] = new InputFilter.LengthFilter(50); //limit # chars
    filters[1] = filter;// limit allowed chars
    nameEdit.setFilters(filters);
  }



  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.note_save, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_save) {
      saveName(rowId);
    }
    return super.onOptionsItemSelected(item);
  }

  //Rename the list unless the new name is blank or already taken
  public void saveName(int rowId) {
    String newName = nameEdit.getText().toString().trim();
    database = new NoteDatabase(this);
    // When the name is blank or taken, the screen stays open and shows the message in red.
    // Otherwise the name is saved and the activity finishes with result code 1, which
    // MainListFragment reads as saved, and no extras.
    if (newName.isEmpty()) {
      titleView.setText("Checklist name can not be blank!");
      titleView.setTextColor(getResources().getColor(R.color.red));
    } else if (database.listExists(newName)) { // check if list title already exists
      titleView.setText("\"" + newName + "\"" + " list already exist.");
      titleView.setTextColor(getResources().getColor(R.color.red));
    } else {
      database.updateListName(rowId, newName);
      Intent result = new Intent();
      setResult(1, result);
      finish();
    }
  }
}
