/*
 * Reads bug reports from a CSV file with OpenCSV and adds one report per row. The first row is
 * skipped as a header; each later row gives id, opened date, author and message in its first four
 * columns. Every report gets an empty closed date and the resolution FIXED. An IOException is
 * logged, and rows read before it stay in the list.
 */
package welteNex;

import au.com.bytecode.opencsv.CSVReader;

import bugs.ReportedBugList;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CSVConnection implements WelteNex {

    private File csvFile;

    public CSVConnection(String csvFile) {
        this.csvFile = new File(csvFile);
    }

    @Override
    public void parseBugReports(ReportedBugList list) {
        try (CSVReader reader = new CSVReader(new FileReader(csvFile))) {
            String[] line = new String[0];
            //gets rid of header
            reader.readNext();
            while ((line = reader.readNext()) != null) {
                String id = line[0];
                String opened = line[1];
                String author = line[2];
                String message = line[3];
                
                // The argument order differs from the column order: author comes before the opened
                // date.
                list.addReportedBug(id, author, opened, "", "FIXED", message);
            }
        } catch (IOException ex) {
            Logger.getLogger(CSVConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
