package b4j.core.session.bugzilla.json;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * A super helper class for dealing with JSON. 
 */
public class JSONUtils {

  /**
   * Convert a Collection to JSONArray. The elements of the collection 
   * will be converted depending on the elements type.
   */
  public static JSONArray convert(Collection<?> collection) throws JSONException {
    // Null elements are dropped, so the result can be shorter than the collection; nested
    // collections, maps and arrays are converted recursively.
    JSONArray rc = new JSONArray();
     
    for ( Object o : collection ) {
      if ( o == null ) {
        continue;
      } else if ( o instanceof Collection<?>) {
        rc.put(convert((Collection<?>) o));
      } else if ( o instanceof Map<?,?>) {
        rc.put(convert((Map<String, Object>) o));
      } else if ( o.getClass().isArray() ) {
        rc.put(convert(toObjectArray(o)));
      } else {
        rc.put(o);
      }
    }
    return rc;
  }

  /**
   * Convert a Map to JSONObject. The values of the map 
   * will be converted depending on the values type.
   */
  public static JSONObject convert(Map<String, Object> map) throws JSONException {
    JSONObject rc = new JSONObject();
    
    // Keys are copied as they are; only values of collection, map or array type are converted,
    // recursively.
    for ( Map.Entry<String, Object> entry : map.entrySet() ) {
      Object value = entry.getValue();
      if ( value instanceof Collection<?>) {
        value = convert((Collection<?>) value);
      } else if ( value instanceof Map<?,?>) {
        value = convert((Map<String, Object>) value);
      } else if ( value != null && value.getClass().isArray() ) {
        value = convert(toObjectArray(value));
      }
      rc.put(entry.getKey(), value);
    }
    return rc;
  }

  /**
   * Convert an Array to JSONArray.
   */
  public static JSONArray convert(Object[] arr) throws JSONException {
    // Copying into a list lets the Collection overload handle nesting and drop nulls, so arrays
    // and collections convert the same way.
    Collection<Object> collection = new ArrayList<Object>();
    for ( Object o : arr ) {
      collection.add(o);
    }
    return convert(collection);
  }

  /**
   * Copy an array of any element type, primitives boxed, to an Object array.
   */
  private static Object[] toObjectArray(Object arr) {
    Object[] rc = new Object[Array.getLength(arr)];
    for ( int i = 0; i < rc.length; i++ ) {
      rc[i] = Array.get(arr, i);
    }
    return rc;
  }
  
}
