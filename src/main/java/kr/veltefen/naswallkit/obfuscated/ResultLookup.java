/*
 * Maps a numeric code to its MidRegistryHolder by scanning MidRegistryHolder.entries in order and
 * returning the first match; a code with no entry throws IllegalArgumentException whose message is
 * the code.
 */
package kr.veltefen.naswallkit.obfuscated;

import java.util.Iterator;

public final class ResultLookup {

    public static MidRegistryHolder findByCode(int code) {
        Iterator iterator = MidRegistryHolder.entries.iterator();
        MidRegistryHolder found = null;
        while (iterator.hasNext()) {
            MidRegistryHolder it = (MidRegistryHolder) iterator.next();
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
