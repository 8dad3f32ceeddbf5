/*
 * Maps a numeric code to its ActionCode by scanning ActionCode.entries in order and returning the
 * first match; an unknown code throws IllegalArgumentException whose message is just that code.
 */
package kr.veltefen.naswallkit.obfuscated;

import java.util.Iterator;

public final class ActionLookup {

    public static ActionCode findByCode(int code) {
        Iterator iterator = ActionCode.entries.iterator();
        ActionCode found = null;
        while (iterator.hasNext()) {
            ActionCode it = (ActionCode) iterator.next();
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
