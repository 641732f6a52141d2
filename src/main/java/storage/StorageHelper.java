package storage;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public abstract class StorageHelper {
    
      /**
       * Creates the app folder first, then its Temp child. mkdir makes one level only and fails if
       * the parent is missing. Its result is ignored, so the CREATED log is written either way.
       */
      public static void createAppDirectory(){

          File storageDirectory= Environment.getExternalStorageDirectory();
          File appDirectory= new File(storageDirectory + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + "Modern Pen and Paper");
          try {
            if (!appDirectory.exists()) {
                appDirectory.mkdir();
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
