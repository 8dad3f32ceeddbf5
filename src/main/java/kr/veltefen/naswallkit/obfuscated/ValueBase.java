package kr.veltefen.naswallkit.obfuscated;

/**
 * Abstract base with no members, which IntValue extends.
 */
public abstract class ValueBase {
}
