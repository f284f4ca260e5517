/*
 * Loads the name and password for the authorization callback from a text file; the File
 * configuration key gives the path, which passes down to the File overload.
 */
package rs.baselib.security;

import java.io.File;
import java.io.IOException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.FileUtils;

import rs.baselib.configuration.IConfigurable;

public class TextFileAuthorizationCallback extends AbstractAuthorizationCallback implements IConfigurable
{

	@Override
	public void configure(Configuration config) throws ConfigurationException
	{
		String path = config.getString("File");

		configure(path);
	}

	public void configure(String file) throws ConfigurationException
	{
		configure(new File(file));
	}

	public void configure(File file) throws ConfigurationException
	{
		try
		{
			String s = FileUtils.readFileToString(file);
			int pos = s.indexOf(':');
			// A missing colon or one at index 0 is rejected, so the name is never empty; the
			// password is everything after the first colon minus one trailing line break, so
			// "bob:pw\n" gives bob and pw.
			if (pos <= 0)
			{
				throw new ConfigurationException("Invalid text file format: " + file.getAbsolutePath());
			}

			setName(s.substring(0, pos));
			setPassword(s.substring(pos + 1).replaceFirst("\\r?\\n$", ""));
		}
		catch (IOException e)
		{
			throw new ConfigurationException("Cannot read file", e);
		}
	}
}
