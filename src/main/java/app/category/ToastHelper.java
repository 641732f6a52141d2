/*
 * Wraps Toast.makeText so callers show a short toast on the stored context in one call.
 */
package app.category;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }//constructor

    public void showToast(String message) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }//show


}//class
