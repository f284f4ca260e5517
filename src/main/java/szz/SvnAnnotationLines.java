/*
 * Annotated lines keyed by line number, kept in ascending order.
 */
package szz;

import java.util.concurrent.ConcurrentSkipListMap;

public class SvnAnnotationLines extends ConcurrentSkipListMap<Integer, SvnAnnotateLine> {

}
