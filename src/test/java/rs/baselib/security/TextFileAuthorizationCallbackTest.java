/*
 * Checks that configure reads one name:password line from a file. It splits at the first colon, so
 * the password can contain colons, and it drops the trailing newline. A file with no colon at all
 * is rejected with a ConfigurationException.
 */
package rs.baselib.security;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextFileAuthorizationCallbackTest
{

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void nameAndPasswordSplitAtFirstColonWithoutTheTrailingNewline() throws Exception
	{
		File f = tmp.newFile();
		// With no charset argument, this FileUtils call writes in the platform default encoding.
		FileUtils.writeStringToFile(f, "ann:pa:ss\n");
		TextFileAuthorizationCallback cb = new TextFileAuthorizationCallback();
		cb.configure(f);
		assertEquals("ann", cb.getName());
		assertEquals("pa:ss", cb.getPassword());
	}

	@Test(expected = ConfigurationException.class)
	public void fileWithoutColonIsRejected() throws Exception
	{
		File f = tmp.newFile();
		FileUtils.writeStringToFile(f, "ann");
		new TextFileAuthorizationCallback().configure(f);
	}
}
