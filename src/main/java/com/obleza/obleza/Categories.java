/*
 * Runs a screen that shows the category list fragment and lets the user add categories through a
 * dialog. The options menu's new action calls showNewCategoryDialog. Its Ok handler trims the
 * input and then branches. A blank name reopens the same dialog. A taken name goes through
 * showExistsDialog, which leads back to the input dialog from either button. A new name is stored
 * and a fresh CategoryListFragment is put into R.id.container so the list reloads.
 */
package com.obleza.obleza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.category.CategoryListFragment;
import app.category.NoteDatabase;
import app.category.ToastHelper;

/**
 * Hosts the category list in R.id.container. The menu's new-item action opens a dialog that adds a
 * category only when the name is neither blank nor already taken.
 */
public class Categories extends AppCompatActivity {
  /**
   * Recreated on each Ok click before the lookup and insert, so it holds the most recent instance.
   */
  private NoteDatabase database;
  public void showNewCategoryDialog() {
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    dialog.setTitle("New Category");
    dialog.setMessage("Enter a new category name.");
    dialog.setCancelable(false);
    final EditText input = new EditText(this);
    input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    input.setSingleLine(true);
    InputFilter filter = new InputFilter() { // allow only letters, digits, '_', '-' and spaces
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks each character of the inserted range. Returning "" drops the whole insertion if
        // any one character falls outside the allowed set, so pasting "ab!c" inserts nothing.
        // Returning null keeps the text as typed.
        for (int i = start; i < end; i++) {
          if (Character.isLetterOrDigit(source.charAt(i))||Character.toString(source.charAt(i)).equals("_")||
              Character.toString(source.charAt(i)).equals("-")||Character.isSpaceChar(source.charAt(i))) {
          } else return "";
        }
        return null;
      }
    };
    InputFilter[] filters = new InputFilter[2];
    // The length filter runs first, so names are capped at 10 characters before the character
    // check sees them.
    filters[0] = new InputFilter.LengthFilter(10); //limit # chars
    filters[1] = filter;// limit allowed chars
    input.setFilters(filters);

    dialog.setView(input);
    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // Trimming means an input of only spaces counts as blank.
        String newItem = input.getText().toString().trim();
        database = new NoteDatabase(Categories.this);

        if (newItem.isEmpty()) {
          // The dialog closes when Ok is pressed, so a blank name brings up a fresh, empty one
          // instead of leaving the old one on screen.
          showNewCategoryDialog();
        } else if (database.categoryExists(newItem)) {
          showExistsDialog(newItem);
        } else {
          database.addCategory(0,newItem);
          new ToastHelper(Categories.this).showToast(String.valueOf(getResources().getText(R.string.added)));
          // Swapping in a new fragment makes the list re-read its data and show the added
          // category.
          getFragmentManager().beginTransaction().replace(R.id.container, new CategoryListFragment()).commit();
        }//add the category only if it doesn't already exist
      }
    }); // DialogInterface.OnClickListener
    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {}
    });
    dialog.show();
  } //showNewCategoryDialog

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_categories, menu);
    return true;
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_new) {
      showNewCategoryDialog();
    }
    return super.onOptionsItemSelected(item);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    setContentView(R.layout.categories_main);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    // On a restore, the framework brings back the fragment already in the container, so adding one
    // only on a first start avoids stacking a second copy.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction().replace(R.id.container, new CategoryListFragment()).commit();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads the list for every returned result, whatever the codes.
    getFragmentManager().beginTransaction().replace(R.id.container, new CategoryListFragment()).commit();
    if (resultCode == RESULT_OK
        && requestCode == 1) {
      new ToastHelper(this).showToast("fix 86");
    }
  }
  public void showExistsDialog(String message) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    // The title quotes the rejected name so the user sees exactly what clashed.
    dialog.setTitle("\"" + message + "\"" + " already exist.");
    dialog.setIcon(R.drawable.ic_action_new_list);
    // Both buttons reopen the input dialog with an empty field, and dialog.cancel() then closes
    // this one.
    dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        showNewCategoryDialog();
        dialog.cancel();
      }
    }); // DialogInterface.OnClickListener
    dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        showNewCategoryDialog();
        dialog.cancel();
      }
    }); // DialogInterface.OnClickListener
    dialog.show();
  }
}
