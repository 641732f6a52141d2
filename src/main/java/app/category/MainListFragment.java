/*
 * Shows the stored entries of the "main" list type and drives every per-entry action from them.
 * onActivityCreated loads the entries once, gives that list to a NoteListAdapter, and installs
 * click handlers that index into the same list. A click opens an editor activity. A long press
 * opens an options dialog that can delete, share, copy, add to the calendar, save or e-mail the
 * entry. After an editor returns or a delete finishes, the fragment replaces itself with a fresh
 * instance, which reloads the list from the database.
 */
package app.category;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obleza.obleza.List_edit_name;
import com.obleza.obleza.Lister;
import com.obleza.obleza.Note_edit;
import com.obleza.obleza.R;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class MainListFragment extends ListFragment {
	/**
	 * Several methods replace this with a new NoteDatabase before using it; the options dialog's
	 * save and e-mail cases use whichever instance is current.
	 */
	private NoteDatabase database;

	ListView listView;
	
	/**
	 * Passed to getEntries, so only entries of this list type are loaded.
	 */
	String listType="main";
	/**
	 * Set from getActivity in onActivityCreated; the permission check, clipboard access and
	 * permission toasts rely on that having run.
	 */
	Context context;
	/**
	 * Row id of the entry last clicked or long-pressed; it stays 1 until the first touch. The
	 * checklist share, copy and calendar methods read tasks by this id, not by a parameter, so a
	 * touch must set it first.
	 */
	private int selectedRowId=1;
	/**
	 * Starts from the "list_orderby" preference. shareChecklist overwrites it with the named
	 * list's own order, and the copy and calendar actions then use whatever value it holds.
	 */
	int checklistOrderBy;
	/**
	 * Sort order for the main list, passed straight to getEntries.
	 */
	int mainOrderBy;

    /**
     * True only while write access to external storage is granted; both e-mail options check this
     * before creating directories.
     */
    private boolean hasStoragePermission() {
        return ContextCompat
                .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks through the host activity with request code 234, the code onRequestPermissionsResult
     * matches.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                234);
    }

    /**
     * Cancel has no listener, so it only closes the dialog; OK runs okListener.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener okListener) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.thelistview, container, false);
	}

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    
        context = getActivity();

        final SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both orders default to 1 when the preference has never been written.
        mainOrderBy = appPrefs.getInt("main_list_orderby", 1);
        checklistOrderBy = appPrefs.getInt("list_orderby", 1);

		database = new NoteDatabase(getActivity());
		// Entries are read once here. The list is final, so the listeners below index the very
		// list the adapter shows, and a position always maps to the right entry.
		final List<NoteEntry> entries = database.getEntries(listType, mainOrderBy);

		listView = getListView();

		NoteListAdapter adapter = new NoteListAdapter(getActivity(), entries);
		setListAdapter(adapter);
		
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
                selectedRowId = entries.get(position).getId();
                String selectedTitle = entries.get(position).getTitle();

				String body = entries.get(position).getBody();

                // Type 1 is a note; every other type gets the list options, unlike a plain click,
                // which handles only types 1 and 2.
                if (entries.get(position).getType() == 1) {
                    showNoteOptions(selectedRowId, selectedTitle, body);
                }//if note type
                else {
                    showListOptions(selectedRowId, selectedTitle);
                }//else list type

				// Returning true consumes the long press, so no ordinary click fires after it.
				return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                selectedRowId = entries.get(position).getId();
                int body_type = entries.get(position).getType();
				String selectedTitle = entries.get(position).getTitle();

                // Both editors use request code 1, which onActivityResult reports as saved when
                // they return result code 1.
                if(body_type == 1) {
					Intent viewIntent = new Intent(getActivity(), Note_edit.class);
					viewIntent.putExtra("rowID", selectedRowId);
					//noinspection deprecation
					startActivityForResult(viewIntent, 1);
				}//if note type
                if(body_type == 2) {
					Intent viewIntent = new Intent(getActivity(), Lister.class);
					viewIntent.putExtra("rowID", selectedRowId);
					// The list screen gets the title as well as the row id; the note editor gets
					// only the id.
					viewIntent.putExtra("listName", selectedTitle);
					//noinspection deprecation
					startActivityForResult(viewIntent, 1);
				}//if list type
            }
        });
    }

		//on returning from focused activity, refresh the screen
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Log.d("ML218 ", " requestCode="+requestCode+" resultCode="+resultCode);
	          	
			// A new instance reruns onActivityCreated, which reloads entries from the database.
			// This happens for every result code, including a cancelled edit.
			getFragmentManager().beginTransaction().replace(R.id.container, new MainListFragment()).commit();

				// Only result code 1 shows a toast. Request code 2 (rename) says updated and any
				// other request code says saved; for example, the note editor launched with 1 and
				// returning 1 gives saved.
				if(resultCode == 1){//saved
					if (requestCode == 2) {
						new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.updated)));
					} else {
						new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.saved)));
					}
				}
		}//onActivityResult	

    /**
     * Deletes only when Yes is pressed; Cancel just closes the dialog.
     */
    public void confirmDelete(final int rowId, final String selectedTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle("DELETE ITEM? - "+selectedTitle)
                .setMessage("Are You Sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh database instance performs the delete, and the fragment is then
                        // swapped for a new one so the removed row leaves the list.
                        database = new NoteDatabase(getActivity()); 
                        database.deleteEntry(rowId);
                        getFragmentManager().beginTransaction().replace(R.id.container, new MainListFragment()).commit();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }//confirmDelete

	public void showListOptions(final int rowId, final String selectedTitle) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Options");
			// The switch indices follow the item order of R.array.longClickDialog_list, so
			// reordering that array changes which action runs.
			builder.setItems(R.array.longClickDialog_list, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
										switch (which) {
												case 0://rename
														Intent editNameIntent = new Intent(getActivity(), List_edit_name.class);
														editNameIntent.putExtra("rowID", rowId);
														// Request code 2 makes onActivityResult show the
														// updated toast instead of saved.
														startActivityForResult(editNameIntent, 2);
														break;
												case 1://delete
														confirmDelete(rowId, selectedTitle);
														break;
												case 2://share
														// Share, copy and calendar receive only the title;
														// their tasks come from selectedRowId, which the
														// long press that opened this dialog has set.
														shareChecklist(selectedTitle);
														break;
												case 3://copy to clipboard
														copyChecklistToClipboard(selectedTitle);
														break;
												case 4://add to calendar
														addChecklistToCalendar(selectedTitle);
														break;
												case 5:
														// Shows the saved toast right after the call,
														// whatever saveChecklist did.
														database.saveChecklist(rowId, selectedTitle);
														new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.saved)));
														break;
												case 6: // e-mail
                                                        // Without permission it only asks and returns. The
                                                        // e-mail is not resumed after a grant, so the user
                                                        // has to pick the option again.
                                                        if (!hasStoragePermission()) {
                                                            requestStoragePermission();
                                                            return;
                                                        }

														/** subject line */
														String subject = "Checklist: "+selectedTitle;
														Intent email = new Intent(Intent.ACTION_SEND);
														email.setType("plain/text");
   
														//create temp attachment file
														java.io.File root = Environment.getExternalStorageDirectory();
														File appDirectory = new File( root + File.separator + Environment.DIRECTORY_DOCUMENTS +"Modern Pen and Paper" );
														// A failure to create either directory is logged and
														// the flow goes on; whether an attachment exists is
														// decided by writeChecklistFile below.
														try{
															if( !appDirectory.exists() ){
																  appDirectory.mkdir();
															}//if directory does not exist, create it
														}
														catch(Exception e){
															e.printStackTrace();
															Log.d("HERE","  APP DIRECTORY CREATE ERROR "+e);
														}
														File tempDirectory = new File( root + File.separator + Environment.DIRECTORY_DOCUMENTS +"Modern Pen and Papertemp" );
															try{
																if( !tempDirectory.exists() ){
																		tempDirectory.mkdir();
																}
														}//try create temp directory
														catch(Exception e){
															e.printStackTrace();
															Log.d("HERE","  TEMP DIRECTORY CREATE ERROR "+e);
														}
														// The URI is built from this path, so the attachment
														// is this file only if writeChecklistFile writes the
														// same title.txt name in the temp directory.
														File file = new File(tempDirectory,  selectedTitle+".txt");
														
														boolean fileWriteSuccess = database.writeChecklistFile(rowId, selectedTitle);
														// A false result skips the chooser and shows the
														// temp-file toast instead.
														if (fileWriteSuccess) {
														Uri uri = FileProvider.getUriForFile(getActivity(), "com.obleza.obleza.fileprovider", file);
														// The read grant lets the chosen mail app open the
														// content URI.
														email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														email.putExtra(Intent.EXTRA_STREAM, uri);
														// Recipient and body are left empty for the user to
														// fill in; the chooser lets them pick which app
														// sends.
														email.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
														email.putExtra(Intent.EXTRA_SUBJECT, subject);
														email.putExtra(Intent.EXTRA_TEXT, "");
														startActivity(Intent.createChooser(email, "E-mail"));
												}
												else {
													new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.unable_to_create_temp_email_file)));
												}
                                                break;
										}//switch
									}
										});//setItems
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog noteOperationsDialog = builder.create();
			noteOperationsDialog.show();			

	}//showListOptions

	public void showNoteOptions(final int rowId, final String selectedTitle, final String body) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Options");

			// Case numbers follow the item order of R.array.longClickDialog. The body comes from
			// the touched entry, so copy and calendar need no database read.
			builder.setItems(R.array.longClickDialog, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:// edit
											Intent editNoteIntent = new Intent(getActivity(), Note_edit.class);
											editNoteIntent.putExtra("rowID", rowId);
											//noinspection deprecation
											startActivityForResult(editNoteIntent, 1);
										break;
										
										case 1://delete
												confirmDelete(rowId, selectedTitle);
												break;
	
										case 2:// share
											// Only the id is passed; shareNote reads the subject
											// and text fresh from the database.
											shareNote(rowId);
											break;
	
										case 3://copy to clipboard
												copyNoteToClipboard(selectedTitle, body);
												break;

										case 4://add to calendar
												addNoteToCalendar(selectedTitle, body);
												break;

										case 5:// e-mail
											// As in the list options, a missing permission only
											// triggers a request and ends this choice.
											if (!hasStoragePermission()) {
												requestStoragePermission();
												return;
											}
											/** subject line */
											String subject = "Note: "+selectedTitle;
											Intent email = new Intent(Intent.ACTION_SEND);
											email.setType("plain/text");
   
											//create temp attachment file
											java.io.File root = Environment.getExternalStorageDirectory();
											File appDirectory = new File( root + File.separator + Environment.DIRECTORY_DOCUMENTS +"Modern Pen and Paper" );
											try{
												if( !appDirectory.exists() ){
													  appDirectory.mkdir();
												}//if directory does not exist, create it
											}
											catch(Exception e){
												e.printStackTrace();
												Log.d("HERE","  APP DIRECTORY CREATE ERROR "+e);
											}
											File tempDirectory = new File( root + File.separator + Environment.DIRECTORY_DOCUMENTS +"Modern Pen and Papertemp" );
												try{
													if( !tempDirectory.exists() ){
															tempDirectory.mkdir();
													}
											}//try create temp directory
											catch(Exception e){
												e.printStackTrace();
												Log.d("HERE","  TEMP DIRECTORY CREATE ERROR "+e);
											}

                                            //delete old temp files
                                            File[] previousTempFiles = tempDirectory.listFiles();
                                            // Removes plain files left by earlier e-mails so the
                                            // temp directory keeps only the new attachment.
                                            // Subdirectories stay, and a null listing (missing
                                            // directory or I/O error) skips this step.
                                            if (previousTempFiles != null) {
                                                for (File previousTempFile : previousTempFiles) {
                                                    if (!previousTempFile.isDirectory()) {
                                                        previousTempFile.delete();
                                                    }
                                                }
                                            }

											// The note attachment name is the title plus
											// _note.txt; the URI points here, so writeNoteFile
											// must produce this same file.
											File file = new File(tempDirectory,  selectedTitle+"_note.txt");
											boolean fileWriteSuccess=database.writeNoteFile(rowId, selectedTitle);
											if (fileWriteSuccess) {
												Uri uri = FileProvider.getUriForFile(getActivity(), "com.obleza.obleza.fileprovider", file);
												email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

												email.putExtra(Intent.EXTRA_STREAM, uri);
												email.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
												email.putExtra(Intent.EXTRA_SUBJECT, subject);
												email.putExtra(Intent.EXTRA_TEXT, "");
												startActivity(Intent.createChooser(email, "E-mail"));
											}//if file write success
											else {
												new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.unable_to_create_temp_email_file)));
											}//else file write fail
											break;
										}//switch
									}
										});//setItems
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog noteOperationsDialog = builder.create();
			noteOperationsDialog.show();			


	}//showNoteOptions

	/**
	 * Builds plain text with the list name on the first line and one line per task: [x] when
	 * getDone is 1, [  ] otherwise. For example, list "Trip" with done "Tent" and open "Map" gives
	 * "Trip\n[x] Tent\n[  ] Map".
	 */
	public void shareChecklist(String checkListName) {
		database=new NoteDatabase(this.getActivity());
		
        final SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Order comes from a per-list key, name plus "_orderby", defaulting to 1, and is kept in
        // checklistOrderBy for later actions.
        checklistOrderBy = appPrefs.getInt(checkListName+"_orderby", 1);
        
		// Tasks are fetched by selectedRowId, not by the name passed in.
		List<TaskItem> tasks = database.getTasks(selectedRowId, checklistOrderBy);

		String listContents = checkListName;

		for (TaskItem task : tasks) {
			if (task.getDone() == 1)
				listContents += "\n[x] " + task.getTitle();
			else
				listContents += "\n[  ] " + task.getTitle();
		}

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "List - " + checkListName);
		shareIntent.putExtra(Intent.EXTRA_TEXT, listContents);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, getResources().getText(
				R.string.send_to)));
	}//shareChecklist

	public void shareNote(int noteId) {
		database=new NoteDatabase(this.getActivity());
		String[] receivedNote = database.getNote(noteId);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// Elements 2 and 3 of the array from getNote become subject and text; the title and body
		// held by the list row are not used here.
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, receivedNote[2]);
		shareIntent.putExtra(Intent.EXTRA_TEXT, receivedNote[3]);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, getResources()
				.getText(R.string.send_to)));
	}//shareNote

	public void copyNoteToClipboard(String title, String body) {

		// Joins title and body with one newline, so "Shop" and "milk" become "Shop\nmilk"; this
		// replaces whatever the clipboard held.
		String text = title+"\n"+body;

		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		ClipData clip = ClipData.newPlainText("Copied Text", text);
		clipboard.setPrimaryClip(clip);
			
		new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.copied_to_clipboard)));

	}//copyNoteToClipboard

	public void copyChecklistToClipboard(final String checklistTitle) {

			database=new NoteDatabase(getActivity());

			String text = checklistTitle;

			// Same line layout as shareChecklist, ordered by the current checklistOrderBy. That is
			// the "list_orderby" preference unless shareChecklist has since overwritten it.
			List<TaskItem> tasks = database.getTasks(selectedRowId, checklistOrderBy);
		
			for (TaskItem task : tasks) {
				if (task.getDone() == 1)
					text += "\n[x] " + task.getTitle();
				else
					text += "\n[  ] " + task.getTitle();
			}

		
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);
			
			new ToastHelper(getActivity()).showToast(String.valueOf(getResources().getText(R.string.copied_to_clipboard)));
		

	}//copyChecklistToClipboard 

	/**
	 * Opens the calendar's event editor prefilled with the list name as title and its tasks, in
	 * the same [x]/[  ] layout, as description.
	 */
	public void addChecklistToCalendar(String checkListName) {

			String description = checkListName;

			List<TaskItem> tasks = new NoteDatabase(getActivity()).getTasks(selectedRowId, checklistOrderBy);
		
			for (TaskItem task : tasks) {
				if (task.getDone() == 1)
					description += "\n[x] " + task.getTitle();
				else
					description += "\n[  ] " + task.getTitle();
			}

			Calendar cal = Calendar.getInstance();

			Intent shareIntent = new Intent(Intent.ACTION_EDIT);
			shareIntent.setType("vnd.android.cursor.item/event");
			// The event starts at the moment of the tap.
			shareIntent.putExtra("beginTime", cal.getTimeInMillis());
			shareIntent.putExtra("allDay", false);
			shareIntent.putExtra("endTime", cal.getTimeInMillis()+1500000);//+25 minutes
			shareIntent.putExtra("title", checkListName);
			shareIntent.putExtra("description", description);
			startActivity(shareIntent);
	}//addChecklistToCalendar

	/**
	 * Same event intent as for checklists, with the note body as the description.
	 */
	public void addNoteToCalendar(String title, String body) {

		Calendar cal = Calendar.getInstance();

			Intent shareIntent = new Intent(Intent.ACTION_EDIT);
			shareIntent.setType("vnd.android.cursor.item/event");
			shareIntent.putExtra("beginTime", cal.getTimeInMillis());
			shareIntent.putExtra("allDay", false);
			shareIntent.putExtra("endTime", cal.getTimeInMillis()+1500000);//+25 minutes
			shareIntent.putExtra("title", title);
			shareIntent.putExtra("description", body);
			startActivity(shareIntent);

	}//addNoteToCalendar


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Handles only code 234. An empty grantResults, as when the request is interrupted, does
        // nothing. A grant only shows a toast; the e-mail that triggered it is not retried.
        if (requestCode == 234) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission Granted, Now you can save to your device.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Permission Denied, You cannot save to your device.", Toast.LENGTH_LONG).show();
                    // This check is true after a plain denial and false once the user has chosen
                    // not to be asked again, so the explaining dialog appears only while the
                    // system prompt can still be shown.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showConfirmDialog("STORAGE access permissions needed to use this feature.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This retry goes through the fragment's own requestPermissions,
                                // while the first request went through the activity with the same
                                // code.
                                requestPermissions(new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 234);
                            }
                        });
                    }
                }//if permission denied
            }//if grant results >0
        }//if request for storage permission
    }//requestPermissionsResult	

}//MainListFragment
