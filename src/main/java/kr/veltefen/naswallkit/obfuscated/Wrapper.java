/*
 * Holds a NasWebView reference in inner, fixed at construction.
 */
package kr.veltefen.naswallkit.obfuscated;

public final class Wrapper {

    public final NasWebView inner;

    public Wrapper(NasWebView webView) {
        this.inner = webView;
    }

}
