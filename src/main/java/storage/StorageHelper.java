package storage;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public abstract class StorageHelper {
    
      /**
       * Creates the app folder first, with a missing Documents folder above it, then its Temp
       * child. The mkdir results are ignored, so the CREATED log is written either way.
       */
      public static void createAppDirectory(){

          File storageDirectory= Environment.getExternalStorageDirectory();
          File appDirectory= new File(storageDirectory + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + "Modern Pen and Paper");
          try {
            if (!appDirectory.exists()) {
                appDirectory.mkdirs();
                Log.d("PHOTO STORAGE", "  CREATED - APP DIR 588 " + appDirectory);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PHOTO STORAGE", "  FAILED - APP DIR NOT CREATED 592 " + e);
        }
    
        File tempDirectory= new File(storageDirectory + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + "Modern Pen and Paper" + File.separator + "Temp");
        try {
            if (!tempDirectory.exists()) {
                tempDirectory.mkdir();
                Log.d("PHOTO STORAGE", "  CREATED - APP DIR 588 " + tempDirectory);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PHOTO STORAGE", "  FAILED - APP DIR NOT CREATED 592 " + e);
        }
    
      }

    
    
}
