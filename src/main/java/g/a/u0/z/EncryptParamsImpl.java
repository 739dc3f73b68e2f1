/*
 * Implements EncryptParams with an MD5 digest written as lowercase hex.
 */
package g.a.u0.z;

import com.dradenix.requestcore.entity.EncryptInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs bytes (a body with the salt appended) as sign=<hex MD5>.
 */
public class EncryptParamsImpl implements EncryptParams {
    @Override
    public EncryptInfo encrypt(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            // Signum 1 reads the digest as a positive number, and %032x pads it to 32 digits, so
            // leading zero bytes are kept: a digest starting 0x0a gives "0a…", not "a…".
            return new EncryptInfo("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
