package kr.veltefen.naswallkit.obfuscated;

import java.util.Arrays;
import java.util.List;

/** Whether the user has joined the ad, the ad list's "ajsid". */
public enum AdJoinStatus {
    NONE(0),
    JOIN(1);

    public static final List<AdJoinStatus> entries = Arrays.asList(values());
    public static final Lookup lookup = new Lookup();

    public final int code;

    AdJoinStatus(int code) {
        this.code = code;
    }

    public static AdJoinStatus findByCode(int code) {
        return ModeLookup.findByCode(code);
    }

    public static final class Lookup {
        public AdJoinStatus findByCode(int code) {
            return ModeLookup.findByCode(code);
        }
    }
}
