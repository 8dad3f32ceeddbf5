/*
 * Maps a numeric code to its AdJoinStatus by scanning AdJoinStatus.entries in order and returning
 * the first match; an unknown code throws IllegalArgumentException carrying only that code.
 */
package kr.veltefen.naswallkit.obfuscated;

import java.util.Iterator;

public final class ModeLookup {

    public static AdJoinStatus findByCode(int code) {
        Iterator iterator = AdJoinStatus.entries.iterator();
        AdJoinStatus found = null;
        while (iterator.hasNext()) {
            AdJoinStatus it = (AdJoinStatus) iterator.next();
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
