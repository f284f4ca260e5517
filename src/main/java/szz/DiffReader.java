/*
 * Stores a URL, a commit and a diff generator, all fixed by its package-private constructor.
 */
package szz;

import repository.Commit;

class DiffReader {
	
	private final MySvnDiffGenerator diffGenerator;
	private final Commit commit;
	private final String url;

	DiffReader(String url, Commit commit, MySvnDiffGenerator diffGenerator){
		this.url = url;
		this.commit = commit;
        this.diffGenerator = diffGenerator;
	}	
}
