/*
 * Shows CategoryItem names one per row, in the order of the list it is given. getView reuses
 * recycled rows and keeps each row's TextView in a ViewHolder tag, so findViewById runs only when
 * a row is first inflated.
 */
package app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obleza.obleza.R;

import java.util.List;

/**
 * Single-line list of CategoryItem names.
 */
public class TitleListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<CategoryItem> items;
	/**
	 * "Alpha" when the list is empty, otherwise the first item's name.
	 */
	String headerText;

	public TitleListAdapter(Context context, List<CategoryItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		if (items.isEmpty()){
			headerText = "Alpha";
		}
		else {
			headerText = items.get(0).getName();
		}//else there are items
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	private class ViewHolder {
		TextView titleView; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a recycled view this new holder is dropped and the one stored in the view's tag is
		// used.
		ViewHolder holder = new ViewHolder();
	   
		if (convertView == null) {
		    convertView = inflater.inflate(R.layout.listview_single_line_1, null);
		    holder.titleView = convertView.findViewById(R.id.firstLine);
			convertView.setTag(holder);
		}
		else {
		    holder = (ViewHolder)convertView.getTag();
		}
	    
		holder.titleView.setText(items.get(position).getName());

		return convertView;
	}//getView
}//TitleListAdapter
