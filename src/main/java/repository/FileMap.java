/*
 * Maps each file path to the sorted set of all its ChangedFile versions seen so far.
 */
package repository;

import java.util.TreeSet;

public class FileMap extends java.util.concurrent.ConcurrentSkipListMap<String, TreeSet<ChangedFile>> {

    public void add(ChangedFile file) {
        TreeSet<ChangedFile> x = this.get(file.getPath());
        // Creates the set on the first version of a path; later versions join the existing set.
        if (x == null) {
            x = new TreeSet<>();
        }
        x.add(file);
        this.put(file.getPath(), x);
    }
}
