/*
 * Carries one token string, fixed once constructed.
 */
package kr.veltefen.naswallkit.obfuscated;

public final class TokenHolder {

    public final String token;

    public TokenHolder(String token) {
        this.token = token;
    }

}
