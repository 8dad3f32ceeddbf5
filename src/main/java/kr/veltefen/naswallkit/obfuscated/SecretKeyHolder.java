package kr.veltefen.naswallkit.obfuscated;

import kr.veltefen.naswallkit.common.NativeLib;

/**
 * Reads the key once from NativeLib during class initialization.
 */
public abstract class SecretKeyHolder {
    public static final String secretKey = NativeLib.INSTANCE.getSecretKey();
}
