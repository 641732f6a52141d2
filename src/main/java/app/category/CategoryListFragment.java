/*
 * Shows the stored categories in a list and lets the user delete a non-default one by tapping it
 * and confirming. onActivityCreated reads the categories once from NoteDatabase between open and
 * close, hands them to a TitleListAdapter, and wires click handlers that look items up by position
 * in that same list. Tapping a default category only shows a toast. Any other tap opens
 * confirmDelete, whose Yes button deletes by id and then swaps in a fresh fragment so the list
 * reloads.
 */
package app.category;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obleza.obleza.R;

import java.util.List;

public class CategoryListFragment extends ListFragment {


	Context context;
	ListView listView;
	private NoteDatabase categoryDb;
	private int selectedCategoryId = 1; // category chosen on item click, used to delete

	/**
	 * item is a category id, not a list position; name is used only in the dialog title.
	 */
	public void confirmDelete(final int item, String name) {

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("Delete Category? - " + name);
		alert.setMessage("Are You Sure?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				categoryDb = new NoteDatabase(getActivity());
				categoryDb.deleteCategory(item);
				// A new instance runs onActivityCreated again, which re-reads the categories so
				// the deleted row no longer appears.
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.container, new CategoryListFragment())
						.commit();
				dialog.dismiss();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		int orderByInt = prefs.getInt("main_list_orderby", 1);
		Log.d("orderByInt", " " + orderByInt);
		categoryDb = new NoteDatabase(getActivity());
		categoryDb.open();
		// Declared final so the listeners below can read it; the positions they receive index into
		// this same list that the adapter is given.
		final List<CategoryItem> categories = categoryDb.getCategories();
		categoryDb.close();
		

		listView = getListView();
		
		setListAdapter(new TitleListAdapter(getActivity(), categories));

		getListView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					// Returning true consumes the long press, so it does nothing and no click
					// follows it.
					public boolean onItemLongClick(AdapterView adapter, View v, int position, long id) {
							return true;
					}
				});

		getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView adapter, View v, int position, long id) {

						boolean isDefault = false;

						selectedCategoryId = categories.get(position).getId();

						// Only a flag of exactly 1 counts as default; 0 or 2, for example, lead to
						// the delete prompt.
						if (categories.get(position).getDefaultFlag() == 1) {
							isDefault = true;
						}
						String name = categories.get(position).getName();
						if (isDefault) {


							// default categories can't be deleted
							new ToastHelper(getActivity())
									.showToast(String.valueOf(getResources().getText(R.string.no_edit_default_cat)));


						} else {


							confirmDelete(selectedCategoryId, name);

						}
					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new ToastHelper(getActivity()).showToast("activity result catlist180");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.thelistview, null);
		return view;
	}

}
