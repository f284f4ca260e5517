/*
 * Creates and checks SHA-512 crypt password hashes, recognized by the $6$ prefix, through Commons
 * Codec Sha2Crypt; INSTANCE is a shared hasher.
 */
package rs.baselib.crypto;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.Sha2Crypt;

public class Sha512PasswordHasher implements ExtendedPasswordHasher
{
	public static final String PREFIX = "$6$";
	public static final ExtendedPasswordHasher INSTANCE = new Sha512PasswordHasher();

	@Override
	public String getPasswordHash(String plainPassword)
	{
		return Sha2Crypt.sha512Crypt(StringUtils.getBytesUtf8(plainPassword));
	}

	@Override
	public boolean testPassword(String plainPassword, String passwordHash)
	{
		if (plainPassword == null || !isHash(passwordHash))
		{
			return false;
		}

		// Giving the stored hash as the salt makes sha512Crypt reuse its salt, so only the
		// matching password gives an identical string; the bytes are compared with
		// MessageDigest.isEqual.
		String otherHash = Sha2Crypt.sha512Crypt(StringUtils.getBytesUtf8(plainPassword), passwordHash);
		return MessageDigest.isEqual(StringUtils.getBytesUtf8(otherHash), StringUtils.getBytesUtf8(passwordHash));
	}

	@Override
	public boolean isHash(String passwordHash)
	{
		return passwordHash != null && passwordHash.startsWith(PREFIX);
	}
}
