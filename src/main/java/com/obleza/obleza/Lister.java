package com.obleza.obleza;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts List_frag for the checklist of the "rowID" extra, titled with the "listName" extra. Items
 * are saved as they change, so the result is always RESULT_OK, which MainActivity reads as saved.
 */
public class Lister extends AppCompatActivity {
  private int rowId;
  private String listName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    setContentView(R.layout.lister);
    rowId = getIntent().getIntExtra("rowID", 0);
    listName = getIntent().getStringExtra("listName");
    setTitle(listName);
    setResult(RESULT_OK);
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction().replace(R.id.container, new List_frag()).commit();
    }
  }

  public int getRowId() {
    return rowId;
  }

  public String getListName() {
    return listName;
  }
}
