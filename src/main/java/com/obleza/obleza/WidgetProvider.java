/*
 * Builds the views for the three-button home-screen widget and attaches a click action to two of
 * its buttons: one opens MainActivity, the other opens Note_new. The finished RemoteViews is
 * pushed to every placed instance of this provider at once.
 */
package com.obleza.obleza;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WidgetProvider extends AppWidgetProvider {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Called for every broadcast, before the callbacks below are dispatched.
        super.onReceive(context, intent);
    }
    
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        // One RemoteViews is built and sent to all instances; the appWidgetIds passed in are not
        // used.
        RemoteViews myViews = new RemoteViews(context.getPackageName(), R.layout.widget_3_button);
        
        
        // Both PendingIntents use request code 0 but target different activities, so the system
        // keeps them as separate intents. FLAG_IMMUTABLE stops the launcher from altering them.
        myViews.setOnClickPendingIntent(R.id.widget_app_launcher,
                                     PendingIntent.getActivity(context, 0,
                                                               new Intent(context, MainActivity.class),
                                                               PendingIntent.FLAG_IMMUTABLE));
        
        myViews.setOnClickPendingIntent(R.id.widget_new_note,
                                     PendingIntent.getActivity(context, 0,
                                                               new Intent(context, Note_new.class),
                                                               PendingIntent.FLAG_IMMUTABLE));

        // Addressing the provider's ComponentName updates every instance of this widget, not only
        // the ids in this call.
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
        
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        
        manager.updateAppWidget(thisWidget, myViews);
    }
}
