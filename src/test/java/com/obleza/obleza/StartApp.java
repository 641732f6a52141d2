/*
 * Launches SplashScreen, waits for the activity it starts, opens MainActivity with that intent,
 * and renders the window into a bitmap. If a dialog is still showing, the screen is dimmed and the
 * dialog is drawn centred on top. The result is written as a PNG.
 */
package com.obleza.obleza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: launches SplashScreen as the launcher does, follows the activity it
 * starts, and writes what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
    Intent next = null;
    // The splash starts its successor asynchronously, so the loop polls every 50 ms for up to 100
    // tries (about five seconds). If nothing starts, next stays null and the println throws
    // NullPointerException.
    for (int i = 0; i < 100 && next == null; i++) {
      Thread.sleep(50);
      next = shadowOf(splash).getNextStartedActivity();
    }
    System.out.println("SplashScreen started " + next.getComponent().getClassName());
    Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    // Idling the main looper runs posted work, such as dialogs opened on start, before anything is
    // drawn.
    ShadowLooper.idleMainLooper();

    View screen = main.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes draw
    // produce real pixels.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    screen.draw(canvas);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      View dialogView = dialog.getWindow().getDecorView();
      // Alpha 100 of 255 black dims the screen behind the dialog.
      canvas.drawARGB(100, 0, 0, 0);
      // Centres the dialog: for a 320-pixel-wide screen and a 280-pixel dialog, the x offset is
      // (320 - 280) / 2 = 20.
      canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
      dialogView.draw(canvas);
    }
    // The relative path resolves against the working directory, and FileOutputStream fails if
    // target does not exist.
    File png = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality value of 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Wrote " + png.getAbsolutePath());
  }
}
