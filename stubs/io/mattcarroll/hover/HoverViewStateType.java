package io.mattcarroll.hover;

/** Stand-in for the modified Hover library (not served): the states of the floating tab. */
public enum HoverViewStateType {
    COLLAPSED, PREVIEWED, HIDDEN, CLOSED
}
