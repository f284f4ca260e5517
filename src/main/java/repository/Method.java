package repository;

import java.util.Set;

/**
 * A skeleton structure for the FileMethod class.
 */
public abstract class Method implements Comparable<Method> {
	private int startLine;
	private int endLine;

	public Method() {
	}

	public int getStartLine() {
		return startLine;
	}

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	public int getEndLine() {
		return endLine;
	}

	public void setEndLine(int endLine) {
		this.endLine = endLine;
	}

	/**
	 * @return The name of the method, without the class name
	 */
	public abstract String getName();


	/**
	 * @return The name, parameters and return value of a Method: For 
	 * <code>public int Test( int hi) {</code>
	 * The hash is:
	 * <code>int Test(int)</code>
	 */
	public abstract String getHash();

	/**
	 * @return {@link ChangedMethod#getHash()} + Access-modifiers/annotations.
	 */
	public abstract String getKindHash();

	/**
	 * Returns the body of the method, stripped from the first and last line.
	 * That is, those lines with 'public int TheMethod(int x) {' and '}'
	 */
	public abstract String getCode();

	/**
	 * @return A set of all bugs attached to this method in the whole history.
	 */
	public abstract Set<Bug> getBugs();

	/**
	 * A "real" method is a part of the current version of the system.
	 * An unreal method is only part of a past revision of the system.
	 * Fixed-methods, and future buggy ones, can only be real.
	 */
	public abstract boolean isRealCode();

	/**
	 * Returns the ChangedMethod for a FixedMethod.
	 * Returns "this" for a Changedmethod.
	 * Returns null for a PreviousMethod that was deleted before the change
	 */
	public abstract ChangedMethod getOrigin();

	private Method prev = null;
	private Method next = null;

	public Method getPrev() {
		return prev;
	}

	public void setPrev(Method prev) {
		this.prev = prev;
	}

	public Method getNext() {
		return next;
	}

	public void setNext(Method next) {
		this.next = next;
	}

	@Override
	public int compareTo(Method o) {
		return this.startLine - o.getStartLine();
	}

	private String firstLine = null;

	/**
	 * @return The first line of the trimmed method body.
	 */
	public String getFirstLine() {
		if (firstLine == null) {
			String[] lines = getLines();
			if (lines.length > 0)
				firstLine = lines[0];
			else
				firstLine = "";
		}
		return firstLine;
	}

	private String[] lines=null;
        public String[] getLines(){
            if ( lines==null ){
                lines = getCode().trim().split("\n");
            }
            return lines;
        }
        
	public int matchingLinesScore(Method m) {

	    String[] mlines = m.getLines();
	    String[] mylines = getLines();
	    int n = 0;
	    int start = 0;
	    for ( int i=0; i<mlines.length; i++ ){
	        // scan back from the last match position
	        for ( int j = start-1; j>-1; j-- ){
	            if ( mlines[i].equals(mylines[j]) )
	                break;
	        }
	        // check the rest
	        for ( int j = start; j < mylines.length; j++){
	            if ( mlines[i].trim().equals(mylines[j].trim()) ){
	                n += 10;
	                start = j+1;
	                break;
	            }
	        }
	    }
	    // n is number of matching lines. Normalize this between 0 and 100
	    n = (int)( 100*( (n/10.0) / Math.min(mlines.length, mylines.length )));
	   
            return n;
	}

}
