package com.ralnezo.sdk.ui.fragment;

import android.util.Log;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * The script that the server gives for a perform page, run in Rhino. It sees the fragment as
 * "fragment" and answers the page events (onPageStarted, onPageFinished, onLoadResource,
 * shouldOverrideUrlLoading) that run() calls.
 */
public final class PerformScript {
    private final GadPerformFragment fragment;
    private Scriptable scope;

    public PerformScript(GadPerformFragment fragment) {
        this.fragment = fragment;
    }

    public void load(String source) {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "fragment", Context.javaToJS(fragment, scope));
            cx.evaluateString(scope, source, "gad", 1, null);
        } finally {
            Context.exit();
        }
    }

    /** Runs js; a boolean result comes back as a Boolean, anything else (or a failure) as null. */
    public Object run(String js) {
        if (scope == null) return null;
        Context cx = enter();
        try {
            Object result = cx.evaluateString(scope, js, "gad", 1, null);
            if (result == null || result instanceof Undefined) return null;
            return Context.jsToJava(result, Object.class);
        } catch (RhinoException e) {
            Log.w("PerformScript", e.getMessage());
            return null;
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        return cx;
    }
}
