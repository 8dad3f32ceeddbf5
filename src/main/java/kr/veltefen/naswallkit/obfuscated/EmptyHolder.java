/*
 * Declares no fields or methods beyond the implicit constructor.
 */
package kr.veltefen.naswallkit.obfuscated;

public final class EmptyHolder {
}
