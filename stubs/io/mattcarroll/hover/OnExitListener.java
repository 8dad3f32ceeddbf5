package io.mattcarroll.hover;

/** Stand-in for the modified Hover library (not served): told when the user drags the tab out. */
public interface OnExitListener {
    void onExit();
}
