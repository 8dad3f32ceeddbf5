/*
 * Maps a numeric code to its AdTypeCharge by scanning AdTypeCharge.entries in order and returning
 * the first match; a code with no entry throws IllegalArgumentException carrying that code.
 */
package kr.veltefen.naswallkit.obfuscated;

import java.util.Iterator;

public final class StatusLookup {

    public static AdTypeCharge findByCode(int code) {
        Iterator iterator = AdTypeCharge.entries.iterator();
        AdTypeCharge found = null;
        while (iterator.hasNext()) {
            AdTypeCharge it = (AdTypeCharge) iterator.next();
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
