package kr.veltefen.naswallkit.obfuscated;

import java.util.Arrays;
import java.util.List;

/** Ad action type, the ad list's "atid". */
public enum ActionCode {
    APP(1),
    WEB(2);

    public static final List<ActionCode> entries = Arrays.asList(values());
    public static final Lookup lookup = new Lookup();

    public final int code;

    ActionCode(int code) {
        this.code = code;
    }

    public static ActionCode findByCode(int code) {
        return ActionLookup.findByCode(code);
    }

    public static final class Lookup {
        public ActionCode findByCode(int code) {
            return ActionLookup.findByCode(code);
        }
    }
}
