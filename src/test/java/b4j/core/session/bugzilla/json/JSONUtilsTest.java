/*
 * Tests JSONUtils.convert, which turns nested Java lists, maps, object arrays and primitive arrays
 * into Jettison JSON arrays and objects while dropping nulls.
 */
package b4j.core.session.bugzilla.json;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class JSONUtilsTest {

  @Test
  public void nestedValuesConvertAndNullsAreDropped() throws Exception {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("a", new Object[] { "x", null });
    map.put("b", Arrays.asList(1, null));
    // There are four inputs, but the leading null is dropped, so the nested list lands at index 0,
    // the map at 1 and the String array at 2.
    JSONArray rc = JSONUtils.convert(Arrays.asList(null, Arrays.asList("p", null), map, new String[] { "y" }));

    assertEquals(3, rc.length());
    assertEquals("[\"p\"]", rc.getJSONArray(0).toString());
    JSONObject o = rc.getJSONObject(1);
    // Nulls inside nested arrays and lists are dropped as well, not written as JSON null.
    assertEquals("[\"x\"]", o.getJSONArray("a").toString());
    assertEquals("[1]", o.getJSONArray("b").toString());
    assertEquals("[\"y\"]", rc.getJSONArray(2).toString());
  }

  @Test
  public void primitiveArraysConvert() throws Exception {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("ids", new int[] { 1, 2 });
    // int[] is not an Object[]; this input checks that primitive arrays convert both at top level
    // and as map values.
    JSONArray rc = JSONUtils.convert(Arrays.asList(new int[] { 3 }, map));

    assertEquals("[3]", rc.getJSONArray(0).toString());
    assertEquals("[1,2]", rc.getJSONObject(1).getJSONArray("ids").toString());
  }
}
