/*
 * Hosts the settings screen as a PreferenceFragment that fills the activity's content view and
 * loads its entries from basic_settings. On creation the fragment wires a share action, fills the
 * date-format and version summaries, and attaches a hidden tap counter to the "business" entry.
 * The counter's state lives in two static fields of the activity. While resumed, the fragment
 * listens for preference changes and refreshes the summary of any ListPreference that changed.
 */
package com.obleza.obleza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.category.ToastHelper;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Static, so the count and the series start last for the whole process and are shared by every
     * fragment instance, even across activity recreation.
     */
    private static int tapCount = 0;
    private static long lastTapTime = 0; // Start of the current tap series on "business"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity has no layout of its own; a fresh SettingsFragment replaces whatever sits
        // in the window's root content view.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is consumed with no action; any other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Default pattern, kept when the stored date format value is not "1", "2" or "3".
         */
        String dateFormatPattern = "mm/dd/yyyy";
        String dateFormatValue;

        /**
         * Only a ListPreference gets its summary replaced with the display text of its selected
         * entry; other types, and null, pass through untouched because instanceof is false for
         * null.
         */
        private void updateSummary(Preference preference) {
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                CharSequence entry = listPreference.getEntry();
                preference.setSummary(entry);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.basic_settings);

            SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

            final Preference shareApp = findPreference("shareApp");

            shareApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Log.d("CLICK", " " + preference);

                    // A plain-text ACTION_SEND goes through a chooser titled by send_to; returning
                    // true marks the click as handled.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Modern Pen and Paper");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, checkout the new note and checklist app I got for my Droid! \n\nModern Pen and Paper\nby Acme Notebook Studio\nhttps://play.google.com/store/apps/details?id=com.obleza.obleza");
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));

                    return true;
                }
            });

            ListPreference listPref = (ListPreference) findPreference("prefDateFormat");

            // A missing prefDateFormat reads as "1", which selects mm/dd/yyyy below.
            dateFormatValue = prefs.getString("prefDateFormat", "1");


            if (dateFormatValue.equals("1"))
                dateFormatPattern = "mm/dd/yyyy";


            if (dateFormatValue.equals("2"))
                dateFormatPattern = "dd/mm/yyyy";


            if (dateFormatValue.equals("3"))
                dateFormatPattern = "yyyy/mm/dd";


            // The summary comes from the separate key date_formats_values, so the derived pattern
            // shows only when that key is unset; with prefDateFormat "2" and no such key, the
            // summary reads dd/mm/yyyy.
            listPref.setSummary(prefs.getString("date_formats_values", dateFormatPattern));

            final Preference version = findPreference("version");

            version.setSummary(String.valueOf(getResources().getText(R.string.app_ver)));

            final Preference business = findPreference("business");


            business.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    long currentTime = System.currentTimeMillis();
                    Log.d("CLICK", " ");
                    // Taps are measured against the first tap of a series, not the previous one,
                    // so all eight must fall within 3000 ms of the first. Taps every 400 ms from 0
                    // reach a count of 8 at 2800 ms. A tap after the window starts a new series at
                    // 1.
                    if (lastTapTime != 0 && (currentTime - lastTapTime) <= 3000) {
                        tapCount++;
                    } else {
                        lastTapTime = currentTime;
                        tapCount = 1; // Reset for first tap
                    }

                    // Fires only when the count is exactly 8; later taps in the same window count
                    // past 8 with no further toast.
                    if (SettingsActivity.tapCount == 8) {
                        new ToastHelper(getActivity()).showToast("Congratulations!!! You Fixed Me :D");
                        Log.d("CLICK", " " + preference);
                    }

                    return true;
                }
            });
        }

        @Override
        public void onPause() {
            super.onPause();
            // Detaching here pairs with the registration in onResume, so summaries refresh only
            // while the fragment is in the foreground.
            getPreferenceScreen()
                    .getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceScreen()
                    .getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // findPreference returns null for a changed key that is not on this screen, and
            // updateSummary then does nothing.
            Preference preference = findPreference(key);
            updateSummary(preference);
        }
    }
}
