package kr.veltefen.naswallkit.obfuscated;

import java.util.Arrays;
import java.util.List;

/** Codes of the ad list's optional "mid"; only looked up. */
public enum MidRegistryHolder {
    NONE(0);

    public static final List<MidRegistryHolder> entries = Arrays.asList(values());
    public static final Lookup lookup = new Lookup();

    public final int code;

    MidRegistryHolder(int code) {
        this.code = code;
    }

    public static MidRegistryHolder findByCode(int code) {
        return ResultLookup.findByCode(code);
    }

    public static final class Lookup {
        public MidRegistryHolder findByCode(int code) {
            return ResultLookup.findByCode(code);
        }
    }
}
