/*
 * Turns NoteEntry objects into rows showing a title, a second line and a "last modified" footer,
 * styled by entry type. The date format preference is read once in the constructor. A changed
 * setting therefore appears only in a new adapter, such as the one built when MainListFragment
 * replaces itself.
 */
package app.category;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obleza.obleza.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<NoteEntry> entries;
	private final Context context;
	/**
	 * "1", "2" and "3" select month-first, day-first and year-first patterns; any other value
	 * leaves the footer as the bare label with no date.
	 */
	private final String dateFormatPref;

	public NoteListAdapter(Context context, List<NoteEntry> entries) {
		inflater = LayoutInflater.from(context);
		this.entries = entries;
        this.context=context;

        final SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		dateFormatPref = appPrefs.getString("prefDateFormat", "1"); 


	}


	/**
	 * Creates a new SimpleDateFormat on each call, using the device's default locale and time
	 * zone, and reads the value as milliseconds since the epoch.
	 */
	public static String formatDate(long dateInMilliseconds, String dateFormat) {
		DateFormat formatter = new SimpleDateFormat(dateFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateInMilliseconds);
		return formatter.format(calendar.getTime()); 
    
	}//formatDate

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int i) {
		return entries.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions, not database row ids; MainListFragment gets row ids from its entries
		// list.
		return i;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // A new row is inflated on every call and convertView is ignored, so nothing carries over
	    // from a recycled row.
	    final View vi = inflater.inflate(R.layout.listview_single_line_main, null);

		TextView title = vi.findViewById(R.id.firstLine); 
		TextView subtitle = vi.findViewById(R.id.secondLine); 
		TextView footer = vi.findViewById(R.id.thirdLine); 
        footer.setTextColor(ContextCompat.getColor(context, R.color.gray_d3));
		TextView typeColor = vi.findViewById(R.id.typeColor);

		String footerString = "last modified: ";

		switch(dateFormatPref){

			case "1":
			footerString = "last modified: " + formatDate(entries.get(position).getModifiedTime(), "MM/dd/yy  HH:mm");
			break;

			case "2":
			footerString = "last modified: " + formatDate(entries.get(position).getModifiedTime(), "dd/MM/yy  HH:mm");
			break;
			
			case "3":
			footerString = "last modified: " + formatDate(entries.get(position).getModifiedTime(), "yy/MM/dd  HH:mm");
			break;
			
		}//switch

		if (entries.get(position).getType() == 1) {
			title.setText(String.valueOf(entries.get(position).getTitle()));
			// String.valueOf shows a null body or summary as the text "null".
			subtitle.setText(String.valueOf(entries.get(position).getBody())); 
			footer.setText(footerString); 
			typeColor.setTextColor(context.getResources().getColor(R.color.White));
			typeColor.setBackgroundResource(R.drawable.type_color_note);
		}
		else {
			title.setText(String.valueOf(entries.get(position).getTitle()));
			subtitle.setText(String.valueOf(entries.get(position).getListSummary()));
			footer.setText(footerString); 
			typeColor.setBackgroundResource(R.drawable.type_color_list);
		}
        
		return vi;
	}//getView
}//NoteListAdapter
