/*
 * Binds a list of TaskItem objects to two-line rows, showing each title with a done or not-done
 * icon, and strikes through and grays the titles of done tasks. Rows are recycled through a
 * ViewHolder kept as the view's tag, so each bind must set every styled property again.
 */
package app.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obleza.obleza.R;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

  Context context;

  private final List<TaskItem> items;
  private final LayoutInflater inflater;
int lastTaskId;
  public TaskListAdapter(Context context, List<TaskItem> items) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items = items;

  }

  public int getCount() {
    return items.size();
  }

  public Object getItem(int position) {
    return items.get(position);
  }

  public long getItemId(int position) {
    // The position doubles as the id, so an item's id changes when the list before it changes.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // convertView is null when there is no row to reuse; a reused row already carries the
    // ViewHolder set when it was created.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_two_line_cb, parent, false);
      holder = new ViewHolder();
      holder.label = convertView.findViewById(R.id.firstLine);
      holder.icon = convertView.findViewById(R.id.imageView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

     // Overwritten on every bind, so it holds the id of whichever row was bound most recently, not
     // necessarily the last item.
     lastTaskId= items.get(position).getTaskId();
    
    if (items.get(position).getDone() == 1) {
      holder.icon.setImageResource(R.mipmap.ic_didit_yes);
       }
      else {
        holder.icon.setImageResource(R.mipmap.ic_didit_no);
      }
    
    holder.label.setText(String.valueOf(items.get(position)
            .getTitle()));
    // Reset to black first because a recycled row may still be gray from a done task; done rows
    // then overwrite it.
    holder.label.setTextColor(Color.BLACK);

        if (items.get(position).getDone() == 1) {
      holder.label
              .setPaintFlags(holder.label.getPaintFlags()
                      | Paint.STRIKE_THRU_TEXT_FLAG);

      holder.label.setText(String.valueOf(items.get(position)
              .getTitle()));
      holder.label.setTextColor(Color.LTGRAY);
    }
        else {

           // The AND with the inverted flag clears only the strike bit, which a recycled row may
           // still carry from a done task, and leaves the other paint flags as they were.
           holder.label.setPaintFlags(holder.label.getPaintFlags()
                    & (~Paint.STRIKE_THRU_TEXT_FLAG));

           holder.label.setText(String.valueOf(items.get(position)
                  .getTitle()));
      }
  

    return convertView;
  }

  private class ViewHolder {
    ImageView icon;
    TextView label;
  }

}
