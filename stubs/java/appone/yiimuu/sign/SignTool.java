// Stand-in for the app's native request-encryption module (appone.yiimuu.sign.SignTool, not served):
// AES/ECB/PKCS5Padding with the key below. The server stand-in (stubs/server, localserver.LocalServer) reads
// KEY and TRANSFORMATION from here to decrypt sid and data. Makes no claim about the app's signature and adds no check.
package appone.yiimuu.sign;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignTool {

    /** The one key shared by this stand-in and the server stand-in (16 bytes = AES-128). */
    public static final String KEY = "local-stand-in16";

    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** Encrypts a request field; null when the cipher fails (ApiClient then does not send the request). */
    public static byte[] encryptHttpParams(Context context, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
