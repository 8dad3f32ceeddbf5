package kr.veltefen.naswallkit.obfuscated;

import java.util.Arrays;
import java.util.List;

/** How the ad is charged, the ad list's "atcid"; 12 is the download ad of the preview sample. */
public enum AdTypeCharge {
    APP_DOWNLOAD(12),
    ACTION(13);

    public static final List<AdTypeCharge> entries = Arrays.asList(values());
    public static final Lookup lookup = new Lookup();

    public final int code;

    AdTypeCharge(int code) {
        this.code = code;
    }

    public static AdTypeCharge findByCode(int code) {
        return StatusLookup.findByCode(code);
    }

    public static final class Lookup {
        public AdTypeCharge findByCode(int code) {
            return StatusLookup.findByCode(code);
        }
    }
}
