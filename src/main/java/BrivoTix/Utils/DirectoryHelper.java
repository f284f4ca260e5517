package BrivoTix.Utils;

import java.io.File;

/**
 * Folder helpers for the metrics output.
 */
public class DirectoryHelper {

    /**
     * Creates the folder, with any missing parents, unless it exists.
     */
    public static void createDirectoryIfNotExists(String directory) {
        File folder = new File(directory);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
