package kr.veltefen.naswallkit.obfuscated;

import java.util.Arrays;
import java.util.List;

/** Time-charge type, the ad list's "tctid"; 0 as in the preview sample. */
public enum ProductCode {
    NOT_USE(0),
    USE(1);

    public static final List<ProductCode> entries = Arrays.asList(values());
    public static final Lookup lookup = new Lookup();

    public final int code;

    ProductCode(int code) {
        this.code = code;
    }

    public static ProductCode findByCode(int code) {
        return ProductLookup.findByCode(code);
    }

    public static final class Lookup {
        public ProductCode findByCode(int code) {
            return ProductLookup.findByCode(code);
        }
    }
}
