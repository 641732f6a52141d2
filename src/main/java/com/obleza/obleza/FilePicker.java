package com.obleza.obleza;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Browses storage starting at the external storage root. It lists directories and files that match
 * the extensions. Picking a file returns its absolute path in the "file_path" extra with
 * RESULT_OK.
 */
public class FilePicker extends ListActivity {
  /**
   * Static, so it is read once when the class loads, not once per launch.
   */
  private static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
  protected File currentDir;

  protected ArrayList fileList;
  protected FileAdapter adapter; //class FileAdapter
  protected String[] extensions; //e.g. images: ".png",".jpg", etc.
  protected boolean showHidden = false;
  String lowerTxtExtension = ".txt";
  String upperTxtExtension = ".TXT";


  /**
   * Rows are recycled through convertView, so getView must set both the icon and the name on every
   * call.
   */
  private class FileAdapter extends ArrayAdapter {
    private final List items;

    public FileAdapter(Context context, List items) {
      super(context, R.layout.file_picker_list_item, android.R.id.text1, items);
      this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.file_picker_list_item, parent, false);

      }
      File f = (File) items.get(position);
      ImageView file_picker_image = view.findViewById(R.id.file_picker_image);
      TextView name = view.findViewById(R.id.file_picker_text);
      name.setSingleLine(true);
      name.setText(f.getName());

      if (f.isFile()) {
        file_picker_image.setImageResource(R.mipmap.ic_file);
      } else {
        file_picker_image.setImageResource(R.mipmap.ic_folder);
      }
      return view;
    }
  }

  private class ExtensionFilter implements FilenameFilter { //accepts directories and files with one of the extensions
    private final String[] extensions;

    public ExtensionFilter(String[] extensions) {
      this.extensions = extensions;
    }

    /**
     * Directories always pass so the user can keep navigating. With null or empty extensions every
     * file passes. The match uses a case-sensitive endsWith, which is why ".txt" and ".TXT" are
     * both defaults; "notes.Txt" would be hidden.
     */
    public boolean accept(File dir, String filename) {
      if (new File(dir, filename).isDirectory()) {
        return true;
      } else if (extensions != null && extensions.length > 0) {
        for (int i = 0; i < extensions.length; i++) { // if ends with any of the extensions in question
          if (filename.endsWith(extensions[i])) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

  }

  private class FileComparator implements Comparator<File> {
    public int compare(File f1, File f2) {
      if (f1 == f2) {
        return 0;
      }
      // Directories come before files. Entries of the same kind are ordered by name ignoring case,
      // for example "a.txt" before "B.txt".
      if (f1.isDirectory() && f2.isFile()) { //f1 is directory f2 is File
        // Show directories above files
        return -1;
      } else if (f1.isFile() && f2.isDirectory()) { //f1 is file f2 is directory?
        // Show files below directories
        return 1;
      } else {
        // Sort alphabetically
        return f1.getName().compareToIgnoreCase(f2.getName());
      }
    }
  }

  /**
   * The list is refilled in place because the adapter holds this same ArrayList object. Assigning
   * a new list to fileList would leave the adapter showing the old contents.
   */
  protected void loadFiles() {
    this.fileList.clear(); //empty the array list's contents, but not the array list itself

    // Filter files by extension
    ExtensionFilter filter = new ExtensionFilter(this.extensions);

    // listFiles returns null for an unreadable path or a non-directory. The list then stays empty
    // and the empty view is shown.
    File[] files = this.currentDir.listFiles(filter);
    if (files != null && files.length > 0) {
      for (File file : files) {
        if (!file.isHidden() || this.showHidden) { //if not hidden or showhidden (preference)
          this.fileList.add(file);
        }
      }

      Collections.sort(this.fileList, new FileComparator());
    }


    // Tell the container view to notify the data set changed o/w no update of files listed
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onBackPressed() {
    // Back moves up one directory, even above the starting root. The activity only closes at the
    // filesystem root, where getParentFile is null.
    if (this.currentDir.getParentFile() != null) {
      this.currentDir = this.currentDir.getParentFile();
      loadFiles();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Create and add the empty view to the layout
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent, so it has to be added to the list's parent. setEmptyView only
    // toggles visibility and does not add the view to the hierarchy.
    View empty = inflater.inflate(R.layout.file_picker_empty_view, null);
    ViewGroup root = (ViewGroup) this.getListView().getParent();
    root.addView(empty);
    this.getListView().setEmptyView(empty);

    // Initialise the FilePicker fields
    this.currentDir = new File(rootPath);
    this.fileList = new ArrayList();
    this.adapter = new FileAdapter(this, this.fileList); //pass the arraylist fileList to the FileAdapter so it can be notified when changed
    this.setListAdapter(this.adapter);
    // Defaults are set before the intent extras are read, so the extras override them.
    this.extensions = new String[]{lowerTxtExtension,upperTxtExtension};

    // Read in passed in arguments to the FilePicker
    if (this.getIntent().hasExtra("file_path")) {
      this.currentDir = new File(this.getIntent().getStringExtra("file_path"));
    }
    if (this.getIntent().hasExtra("show_hidden_files")) {
      this.showHidden = this.getIntent().getBooleanExtra("show_hidden_files", false);
    }
    // The ".txt" extra carries a list of extensions that replaces both defaults completely.
    if (this.getIntent().hasExtra(".txt")) {
      ArrayList<String> extensions = this.getIntent().getStringArrayListExtra(".txt");
      this.extensions = extensions.toArray(new String[extensions.size()]);
    }
  }


  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    File file = (File) l.getItemAtPosition(position);

    if (file.isFile()) {
      // return the absolute path of the chosen file
      Intent result = new Intent();
      result.putExtra("file_path", file.getAbsolutePath());
      setResult(RESULT_OK, result);
      finish();
    } else {
      this.currentDir = file;
      loadFiles(); //switch to new directory
    }
    super.onListItemClick(l, v, position, id);
  }

  @Override
  protected void onResume() {
    // Loading happens here rather than in onCreate, after the extras are applied, so the listing
    // is refreshed each time the activity comes back to the foreground.
    loadFiles();
    super.onResume();
  }
}
