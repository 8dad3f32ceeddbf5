package kr.veltefen.naswallkit.obfuscated;

public abstract class ConfigKeys {
    public static final String configKeyA = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyB = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyC = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyD = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyE = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyF = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyG = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyH = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyI = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyJ = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyK = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyL = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyM = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyN = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyO = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyP = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyQ = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyR = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyS = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyT = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyU = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyV = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyW = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyX = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyY = CryptoUtils.INSTANCE.decodeXor("");
    public static final String configKeyZ = CryptoUtils.INSTANCE.decodeXor("");
    // The scheme of the page's calls into the app; it names the stand-in page's scheme.
    public static final String customScheme = "naswallkit";
}
