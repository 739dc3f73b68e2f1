/*
 * Turns the bytes to sign into the key and value that POST_JSON adds to the query.
 */
package g.a.u0.z;

import com.dradenix.requestcore.entity.EncryptInfo;

public interface EncryptParams {
    EncryptInfo encrypt(byte[] bytes);
}
