/*
 * Wraps one String as a ValueBase, with data-class equality by value.
 */
package kr.veltefen.naswallkit.obfuscated

internal data class StringValue(val value: String) : ValueBase()
