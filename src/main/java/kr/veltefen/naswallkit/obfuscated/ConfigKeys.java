/*
 * Holds string constants: twenty-six keys plus a fixed custom scheme. Each key is computed once,
 * in declaration order, by passing its literal to CryptoUtils.decodeXor when the class is first
 * initialized. customScheme is a compile-time constant, so reading it does not trigger that
 * initialization, while reading any configKey field does.
 */
package kr.veltefen.naswallkit.obfuscated;

public abstract class ConfigKeys {
    /**
     * If decodeXor throws here, class initialization fails with ExceptionInInitializerError, and
     * every later use of the class then fails with NoClassDefFoundError.
     */
    public static final String configKeyA = CryptoUtils.decodeXor("");
    public static final String configKeyB = CryptoUtils.decodeXor("");
    public static final String configKeyC = CryptoUtils.decodeXor("");
    public static final String configKeyD = CryptoUtils.decodeXor("");
    public static final String configKeyE = CryptoUtils.decodeXor("");
    public static final String configKeyF = CryptoUtils.decodeXor("");
    public static final String configKeyG = CryptoUtils.decodeXor("");
    public static final String configKeyH = CryptoUtils.decodeXor("");
    public static final String configKeyI = CryptoUtils.decodeXor("");
    public static final String configKeyJ = CryptoUtils.decodeXor("");
    public static final String configKeyK = CryptoUtils.decodeXor("");
    public static final String configKeyL = CryptoUtils.decodeXor("");
    public static final String configKeyM = CryptoUtils.decodeXor("");
    public static final String configKeyN = CryptoUtils.decodeXor("");
    public static final String configKeyO = CryptoUtils.decodeXor("");
    public static final String configKeyP = CryptoUtils.decodeXor("");
    public static final String configKeyQ = CryptoUtils.decodeXor("");
    public static final String configKeyR = CryptoUtils.decodeXor("");
    public static final String configKeyS = CryptoUtils.decodeXor("");
    public static final String configKeyT = CryptoUtils.decodeXor("");
    public static final String configKeyU = CryptoUtils.decodeXor("");
    public static final String configKeyV = CryptoUtils.decodeXor("");
    public static final String configKeyW = CryptoUtils.decodeXor("");
    public static final String configKeyX = CryptoUtils.decodeXor("");
    public static final String configKeyY = CryptoUtils.decodeXor("");
    /**
     * The keys are static and final, so each value stays fixed for as long as the class stays
     * loaded.
     */
    public static final String configKeyZ = CryptoUtils.decodeXor("");
    // The scheme of the page's calls into the app; it names the stand-in page's scheme.
    public static final String customScheme = "naswallkit";
}
