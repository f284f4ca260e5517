package repository;

import java.util.Set;

/**
 * A method that is not in the latest revision anymore.
 * 
 */
public class PreviousMethod extends Method{
	
	ChangedMethod origin=null;
	boolean originSearchedfor = false;
	
	
	/**
	 * @return The name of the method, without the class name
	 */
	@Override
	public String getName() {
		return getPrev().getName();
	}


	/**
	 * @return The name, parameters and return value of a Method: For 
	 * <code>public int Test( int hi) {</code>
	 * The hash is:
	 * <code>int Test(int)</code>
	 */
	@Override
	public String getHash() {
		return getPrev().getHash();
	}

	/**
	 * @return {@link ChangedMethod#getHash()} + Access-modifiers/annotations.
	 */
	@Override
	public String getKindHash() {
		return getPrev().getKindHash();
	}

	/**
	 * Returns the body of the method, stripped from the first and last line.
	 * That is, those lines with 'public int TheMethod(int x) {' and '}'
	 */
	@Override
	public String getCode() {
		return getPrev().getCode();
	}

	/**
	 * @return A set of all bugs attached to this method in the whole history.
	 */
	@Override
	public Set<Bug> getBugs() {
		return getPrev().getBugs();
	}

	@Override
	public boolean isRealCode() {
		return false;
	}

	@Override
	public ChangedMethod getOrigin() {
		
		if ( !originSearchedfor ){
			if ( getPrev() != null ){
				origin = getPrev().getOrigin();
			}
			originSearchedfor = true;
		}
		return origin;
	}
	
	

}
