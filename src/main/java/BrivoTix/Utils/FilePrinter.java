package BrivoTix.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the metrics tables to files.
 */
public class FilePrinter {

    /**
     * Writes text to file, replacing it, and makes the file's missing parent folders.
     */
    public static void createCSVFile(String file, StringBuilder text) {
        File parent = new File(file).getAbsoluteFile().getParentFile();
        DirectoryHelper.createDirectoryIfNotExists(parent.getPath());
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text.toString());
        } catch (IOException ex) {
            Logger.getLogger(FilePrinter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
