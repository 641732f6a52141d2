/*
 * Fades in over the previous screen and shows the static about_us layout; it reads no extras and
 * sets no result.
 */
package com.obleza.obleza;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class About_Us extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    setContentView(R.layout.about_us);
  }
}
