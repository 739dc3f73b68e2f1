package g.a.u0.z;

import com.dradenix.requestcore.entity.EncryptInfo;

public interface b {
    EncryptInfo b(byte[] bytes);
}
