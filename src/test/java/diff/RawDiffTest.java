/*
 * Checks RawDiff.getEdits: b changed to B gives REPLACE(1-2,1-2), and the appended d gives
 * INSERT(3-3,3-4), in 0-based line ranges.
 */
package diff;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RawDiffTest {

    @Test
    public void editsBetweenTwoTexts() {
        assertEquals("EditList[REPLACE(1-2,1-2), INSERT(3-3,3-4)]",
                RawDiff.getEdits("a\nb\nc\n", "a\nB\nc\nd\n").toString());
    }
}
