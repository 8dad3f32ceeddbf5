/*
 * Pairs a boolean flag with a Function1 callback; both are fixed at construction, and the callback
 * is stored unchecked.
 */
package kr.veltefen.naswallkit.obfuscated;

import kotlin.jvm.functions.Function1;

public final class ToggleOption {

    public final boolean flag;
    public final Function1 callback;

    public ToggleOption(boolean flag, Function1 callback) {
        this.flag = flag;
        this.callback = callback;
    }

}
