/*
 * Keeps the shared ad state, starting at Idle, and its listener.
 */
package kr.veltefen.naswallkit.obfuscated;

public abstract class AdStateHolder {

    public static AdState state = AdState.Idle;
    public static StateListener stateListener;

}
