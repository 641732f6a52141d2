/*
 * Builds fixed path strings under the external storage root: the app folder in Documents with its
 * Temp child, and a recipes tree with photo, thumbnail and backup folders plus a backup file path.
 */
package storage;

import android.os.Environment;

import java.io.File;

public abstract class StoragePaths {
   /**
    * The two app paths are not final, so other code can reassign them, and they have no trailing
    * separator.
    */
   public static String appDirectory= Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + "Modern Pen and Paper";
   public static String tempDirectory= Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + "Modern Pen and Paper"+ File.separator + "Temp";
   /**
    * recipesDirectory and recipesRootDirectory hold the same string and end with a separator, so
    * child names are appended directly, as in recipesDirectory + "Photos".
    */
   public static final String recipesDirectory=Environment.getExternalStorageDirectory()+File.separator+"21DayRecipes"+File.separator ;
   public static final String recipesRootDirectory=Environment.getExternalStorageDirectory()+File.separator+"21DayRecipes"+File.separator;
   public static final String photosDirectory=recipesDirectory+"Photos"+File.separator ;
   public static final String thumbnailsDirectory=photosDirectory+"Thumbnails"+File.separator ;
   public static final String backupDirectory=recipesDirectory+"Backup"+File.separator ;
   public static final String backupPhotosDirectory=recipesDirectory+"Backup"+File.separator+"Photos"+File.separator ;
   public static final String backupFile=backupDirectory+"BackupOfRecipes.txt" ;


}
