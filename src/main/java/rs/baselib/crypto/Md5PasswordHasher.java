/*
 * Creates and checks MD5-based crypt password hashes, recognized by the $1$ prefix, through
 * Commons Codec Md5Crypt; INSTANCE is a shared hasher.
 */
package rs.baselib.crypto;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.Md5Crypt;

public class Md5PasswordHasher implements ExtendedPasswordHasher
{
	public static final String PREFIX = "$1$";
	public static final ExtendedPasswordHasher INSTANCE = new Md5PasswordHasher();

	@Override
	public String getPasswordHash(String plainPassword)
	{
		return Md5Crypt.md5Crypt(StringUtils.getBytesUtf8(plainPassword));
	}

	@Override
	public boolean testPassword(String plainPassword, String passwordHash)
	{
		if (plainPassword == null || !isHash(passwordHash))
		{
			return false;
		}

		// The stored hash is passed as the salt, so md5Crypt reuses its salt and a correct
		// password reproduces the same string; MessageDigest.isEqual compares the bytes.
		String otherHash = Md5Crypt.md5Crypt(StringUtils.getBytesUtf8(plainPassword), passwordHash);
		return MessageDigest.isEqual(StringUtils.getBytesUtf8(otherHash), StringUtils.getBytesUtf8(passwordHash));
	}

	@Override
	public boolean isHash(String passwordHash)
	{
		return passwordHash != null && passwordHash.startsWith(PREFIX);
	}
}
