/*
 * Holds one text string, set at construction and stored without checks.
 */
package kr.veltefen.naswallkit.obfuscated;

public final class Label {

    public final String text;

    public Label(String text) {
        this.text = text;
    }

}
