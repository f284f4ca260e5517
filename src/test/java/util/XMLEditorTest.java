package util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.configuration.XMLConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import b4j.core.session.BugzillaHttpSession;

public class XMLEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void firstElementOfThatNameGetsTheText() throws Exception {
        File f = tmp.newFile("a.xml");
        Files.write(f.toPath(), "<r><a>old</a><b><a>two</a></b></r>".getBytes("UTF-8"));
        XMLEditor.editXMLAttribute("a", "new", f.getPath());
        String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        assertEquals("<r><a>new</a><b><a>two</a></b></r>", s.substring(s.indexOf("<r>")));
    }

    /* The shipped bugzillaconfig.xml, edited as BugzillaConnection does, configures a b4j session. */
    @Test
    public void editedBugzillaConfigLoadsInB4j() throws Exception {
        File f = new File(tmp.getRoot(), "bugzillaconfig.xml");
        Files.copy(new File("bugzillaconfig.xml").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        XMLEditor.editXMLAttribute("bugzilla-home", "http://127.0.0.1:9/bz/", f.getPath());
        BugzillaHttpSession session = new BugzillaHttpSession();
        session.configure(new XMLConfiguration(f));
        assertEquals(new URL("http://127.0.0.1:9/bz/"), session.getBaseUrl());
    }
}
