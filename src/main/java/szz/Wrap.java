/*
 * Holds a FileMap, a CommitList and a string-to-long map together, so they can be passed or
 * returned as one value.
 */
package szz;

import java.util.concurrent.ConcurrentSkipListMap;

import repository.CommitList;
import repository.FileMap;

public class Wrap {

    private FileMap fileMap;
    private CommitList commitList;
    private ConcurrentSkipListMap<String, Long> set;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public Wrap() {

    }

    /**
     * Package-private, so only code in szz can build a filled Wrap in one step.
     */
    Wrap(FileMap fileMap, CommitList list, ConcurrentSkipListMap<String, Long> set) {
        this.fileMap = fileMap;
        this.commitList = list;
        this.set = set;
    }

    public FileMap getFileMap() {
        return fileMap;
    }

    public void setFileMap(FileMap fileMap) {
        this.fileMap = fileMap;
    }

    public CommitList getCommitList() {
        return commitList;
    }

    public void setCommitList(CommitList commitList) {
        this.commitList = commitList;
    }

    public ConcurrentSkipListMap<String, Long> getSet() {
        return set;
    }

    public void setSet(ConcurrentSkipListMap<String, Long> set) {
        this.set = set;
    }
}
