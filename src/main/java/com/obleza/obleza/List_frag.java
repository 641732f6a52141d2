/*
 * Shows the items of one list, identified by the hosting Lister's row id and name, and handles
 * adding, toggling, editing, deleting, moving and copying them. onCreateView reads listId and
 * listName from the host and wires up the add box and button. onActivityCreated reads the sort
 * order saved under listName + "_orderby", loads the items and attaches tap and long-press
 * handlers. Each change writes to NoteDatabase and then replaces this fragment in R.id.container
 * with a new List_frag, which repeats that path and so shows fresh data.
 */
package com.obleza.obleza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.category.TaskItem;
import app.category.TaskListAdapter;
import app.category.NoteListAdapter;
import app.category.ToastHelper;
import app.category.NoteDatabase;
import app.category.NoteEntry;

public class List_frag extends ListFragment {
  private final String tag = "TBONE";
  Button addButton;
  ListView listView;
  EditText addEdit;
  View rootView;
  Context context;
  /**
   * Replaced by the host's list name in onCreateView. It forms the preference key for the sort
   * order, so lists with the same name share one order.
   */
  String listName = "List Name";
  /**
   * Read from preferences with a default of 1 and passed straight to getListItems.
   */
  int orderBy;

  private NoteDatabase database; //db handling class instantiation


  /**
   * Set from the host in onCreateView, and the database calls here depend on it.
   */
  private int listId;

  /**
   * Opens an edit dialog filled in with the item's text and done state; Update writes both back by
   * row id.
   */
  private void showEditItemDialog(final int rowid, String itemName, int status) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater(); //calls parent activity method from fragment

    View layout = inflater.inflate(R.layout.list_item_dialog, null);
    dialog.setView(layout);
    //Set checkbox in Dialog
    final CheckBox checkbox = layout.findViewById(R.id.cb_completed);
    // Only a status of exactly 1 shows the box checked.
    checkbox.setChecked(status==1);
    final EditText input = layout.findViewById(R.id.etListItem);
    input.setText(itemName);

    TextView textView = new TextView(getActivity());
    textView.setText(String.valueOf(getResources().getText(R.string.edit_list_item)));
    textView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
    textView.setPadding(40, 10, 10, 10);
    textView.setGravity(Gravity.START); //title gravity is start
    textView.setTextColor(Color.WHITE);
    textView.setTextSize(20);
    dialog.setCustomTitle(textView);
    dialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The text and the checkbox state are saved together in one call, and then the fragment is
        // replaced to show them.
        String newItem = input.getText().toString();
        database = new NoteDatabase(getActivity());
        database.updateListItem(rowid, newItem,checkbox.isChecked());
        getFragmentManager().beginTransaction().replace(R.id.container, new List_frag()).commit();
        dialog.dismiss();
        // Hides the keyboard the edit box may have opened.
        getActivity().getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      }
    }); // DialogInterface.OnClickListener
    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  public void showCopyMoveDialog(final int listId, final int rowId, final String title) {
    final Dialog dialog = new Dialog(getActivity());
    dialog.setContentView(R.layout.lists_dialog);
    dialog.setTitle("Copy/Move to list:");
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    Button cancelButton = dialog.findViewById(R.id.btnCancel);
    final ListView listView = dialog.findViewById(R.id.dialoglist);
    final NoteDatabase listsDatabase = new NoteDatabase(getActivity());

    // The adapter is built from this same list, so a tapped position indexes straight into it to
    // get the target's id and title.
    final List<NoteEntry> lists = listsDatabase.getLists(this.listId,1);
    NoteListAdapter arrAdapter = new NoteListAdapter(getActivity(), lists);
    listView.setAdapter(arrAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int position,
          long arg3) {
        String selectedListName = lists.get(position).getTitle();
        int selectedListId = lists.get(position).getId();
        // Moves the row from listId to the selected list's id, then rebuilds this fragment from
        // the database.
        listsDatabase.moveItem(listId,rowId, selectedListId); // (fromList, task, toList)
        getFragmentManager().beginTransaction().replace(R.id.container, new List_frag()).commit();
        dialog.dismiss();
        new ToastHelper(getActivity()).showToast("Item Moved");

      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();

      }
    });
    dialog.show();
  }
  public void copyListToClipboard(String listTitle) {
    database = new NoteDatabase(getActivity());
    SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
    // Reads the same sort setting as the screen, so the copied lines come out in the order shown.
    orderBy = prefs.getInt(listName + "_orderby", 1);
    final List<TaskItem> tasks = database.getListItems(listId, orderBy);
    // Appends one line per item after the title, marking a done value of 1 as [x] and anything
    // else as [  ]. For example, a list "Shop" with Milk done and Eggs not gives "Shop\n[x]
    // Milk\n[  ] Eggs".
    for (TaskItem item : tasks) { //item name
      if (item.getDone() == 1) { // if item checkbox is checked
        listTitle = listTitle + "\n[x] " + item.getTitle();
      } else {
        listTitle = listTitle + "\n[  ] " + item.getTitle();
      }
    }

    // context is set in onActivityCreated, so the clipboard methods must not run before that.
    ClipboardManager clipboard =
        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Copied Text", listTitle);
    clipboard.setPrimaryClip(clip);
    new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.copied_to_clipboard)));
  }

  /**
   * Copies just the text passed in; showItemOptions passes the item's own title here.
   */
  public void copyItemToClipboard(String listTitle) {
    database = new NoteDatabase(getActivity());

    ClipboardManager clipboard =
        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Copied Text", listTitle);
    clipboard.setPrimaryClip(clip);
    new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.copied_to_clipboard)));
  }

  public void confirmDeleteItem(final int rowId, final String title) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
    dialog.setTitle("DELETE ITEM " + title + "?");
    dialog.setMessage("Are You Sure?");
    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        database = new NoteDatabase(getActivity());
        // Reloads from the database so the list and its row handlers match.
        database.deleteListItem(listId, rowId); //args (listid, rowid)
        getFragmentManager().beginTransaction().replace(R.id.container, new List_frag()).commit();
        dialog.dismiss();
      }
    });
    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    AlertDialog alert = dialog.create();
    alert.show();
  }


  // Show item options on longclick of item

  public void showItemOptions(final int rowId, final String itemString, final int done) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
    dialog.setTitle("Options");
    // which is the position of the tapped entry in R.array.longClickDialog_list_frag. The order of
    // that array therefore decides which action each entry runs, and an index above 4 does
    // nothing.
    dialog.setItems(R.array.longClickDialog_list_frag, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, final int which) {
        switch (which) {
          case 0:
            showEditItemDialog(rowId, itemString,done);
            break;
          case 1:
            confirmDeleteItem(rowId, itemString);
            break;
          case 2:
            copyItemToClipboard(itemString);
            break;
          case 3:
            // Passes the list name as the clipboard heading, not the item.
            copyListToClipboard(listName);
            break;
          case 4:
            showCopyMoveDialog(listId, rowId,itemString);
            break;
        }
      }
    });

    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    AlertDialog alert = dialog.create();
    alert.show();
  } //showItemOptions


  /**
   * Runs after onCreateView, so listId and listName already hold the host's values here.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    context = getActivity();
    SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
    orderBy = prefs.getInt(listName+ "_orderby", 1);


    database = new NoteDatabase(getActivity());
    // tasks is final so the handlers below can index it by adapter position. The adapter is built
    // from this same list, so the positions line up.
    final List<TaskItem> tasks = database.getListItems(listId,orderBy);
    listView = getListView();
    final BaseAdapter arrAdapter = new TaskListAdapter(getActivity(), tasks);
    setListAdapter(arrAdapter);
    arrAdapter.notifyDataSetChanged();
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, final View view,
                              int position, long id) {
        // Done state 0 is checked and any other value is unchecked.
        int taskId = tasks.get(position).getTaskId();
        // toggle the done state of the tapped item
        if (tasks.get(position).getDone() == 0) {
          // A done value of 0 calls checkItem and any other value calls uncheckItem.
          database = new NoteDatabase(getActivity());
          database.checkItem(listId, taskId);
        } else {
          database = new NoteDatabase(getActivity());
          database.uncheckItem(listId, taskId);
        }
        // Rebuilding the fragment reloads tasks, so the new done state shows at once.
        getFragmentManager().beginTransaction().replace(R.id.container, new List_frag()).commit();
      }
    });
    // Long press on item
    getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        int rowId = tasks.get(position).getTaskId();
        String itemString = tasks.get(position).getTitle();
        int done = tasks.get(position).getDone();
        showItemOptions(rowId, itemString, done);
        // Returning true consumes the long press, so the short-click handler does not also fire.
        return true;
      }
    });
  }//end onActivityCreated

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1234 && resultCode == 55) {
      ArrayList<String> result = data
          .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

      // Each result overwrites the previous text, so the box ends up holding the last string in
      // the list.
      for (String str : result) {
        addEdit.setText(str);
      }
    }
    // Rebuilds the fragment after any result, not only speech results.
    getFragmentManager().beginTransaction().replace(R.id.container, new List_frag()).commit();
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The cast requires the host to be a Lister; any other activity throws ClassCastException
    // here.
    Lister parent = (Lister) getActivity();
    // These must be read here, before onActivityCreated loads items by listId and reads the order
    // by listName.
    listId = parent.getRowId();
    listName = parent.getListName();

    rootView = inflater.inflate(R.layout.list_edit, container, false);
    Intent listIntent = new Intent(
        RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    PackageManager pm = getActivity().getPackageManager();
    List<ResolveInfo> activities = pm.queryIntentActivities(listIntent, 0);
    int speechB = activities.size();
    addEdit = rootView.findViewById(R.id.et_add);
    addEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is handled. After a save it returns true to consume the action,
        // while a blank entry shows a message and returns false so the key's default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          String listItemText = addEdit.getText().toString().trim();
          if (!listItemText.isEmpty()) {
            //	time stamp the new item
            String now = String.valueOf(System.currentTimeMillis());
            database = new NoteDatabase(getActivity());
            database.addListItem(listId, listItemText,now,1); // note: listId must be initialized before
            //	try to alert user save has occured
            new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.saved)));
            getFragmentManager().beginTransaction().replace(R.id.container, new List_frag()).commit();
            return true;
          }  else {
            new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.no_item_entered)));
          }
        }
        return false;
      }//OnEditorAction
    });
    addButton = rootView.findViewById(R.id.btn_add);
    addButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Follows the same save path as the Done key, so both ways of adding behave alike.
        String listItemText = addEdit.getText().toString().trim();
        //	test if edit text box blank
        if (listItemText.isEmpty()) {
          new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.no_item_entered)));
        } else {
          String now = String.valueOf(System.currentTimeMillis());//Time now in milli sec
          database = new NoteDatabase(getActivity());
          database.addListItem(listId, listItemText, now, 1); // note: listId must be initialized before
          new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.saved)));
          //	reload with new order and list
          getFragmentManager().beginTransaction().replace(R.id.container, new List_frag()).commit();
          // The replace is committed asynchronously, so this view is still attached when its text
          // is cleared.
          addEdit.setText("");
        }
      }
    });
    return rootView;
  }
}
