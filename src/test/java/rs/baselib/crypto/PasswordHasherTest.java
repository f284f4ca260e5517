/*
 * Checks each of the three hashers: it accepts its own hash of a password, rejects a password that
 * differs only in case, and rejects the hash made by the next hasher in the array.
 */
package rs.baselib.crypto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordHasherTest
{

	@Test
	public void hashTestsTrueOnlyForItsPassword()
	{
		ExtendedPasswordHasher[] hashers = { Md5PasswordHasher.INSTANCE, Sha256PasswordHasher.INSTANCE, Sha512PasswordHasher.INSTANCE };
		for (int i = 0; i < hashers.length; i++)
		{
			String hash = hashers[i].getPasswordHash("secret");
			// The modulo wraps the neighbour index, so for three hashers i gets 1, 2 and then 0.
			String foreign = hashers[(i + 1) % hashers.length].getPasswordHash("secret");
			assertTrue(hash, hashers[i].testPassword("secret", hash));
			assertFalse(hash, hashers[i].testPassword("Secret", hash));
			assertFalse(foreign, hashers[i].testPassword("secret", foreign));
		}
	}
}
