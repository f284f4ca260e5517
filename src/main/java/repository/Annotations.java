/*
 * Named list type for Annotation objects, adding nothing to ArrayList.
 */
package repository;

import java.util.ArrayList;

public class Annotations extends ArrayList<Annotation> {

}
