/*
 * Maps a numeric code to its ProductCode by scanning ProductCode.entries in order and returning
 * the first match; a code with no entry throws IllegalArgumentException carrying that code.
 */
package kr.veltefen.naswallkit.obfuscated;

import java.util.Iterator;

public final class ProductLookup {

    public static ProductCode findByCode(int code) {
        Iterator iterator = ProductCode.entries.iterator();
        ProductCode found = null;
        while (iterator.hasNext()) {
            ProductCode it = (ProductCode) iterator.next();
            if (it.code == code) {
                found = it;
                break;
            }
        }

        if (found == null) {
            throw new IllegalArgumentException("" + code);
        }
        return found;
    }
}
