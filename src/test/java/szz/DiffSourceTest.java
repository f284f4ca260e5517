/*
 * DiffSource splits a diff label of the form "path (revision N)" into a file name and a revision.
 * When the path starts with the current working folder, that prefix is cut off and the rest is
 * kept from its slash on. Equality compares the file name and the revision.
 */
package szz;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class DiffSourceTest {

    @Test
    public void labelGivesPathAndRevision() throws Exception {
        DiffSource d = new DiffSource("src/A.java (revision 911)");
        assertEquals("src/A.java", d.getFileName());
        assertEquals("911", d.getRevision());
        // the working directory is cut off a label
        d = new DiffSource(new File(".").getCanonicalPath() + "/src/A.java (revision 12)");
        assertEquals(new DiffSource("/src/A.java", "12"), d);
    }
}
