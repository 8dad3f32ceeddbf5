/*
 * Declares an empty final class with no fields or methods.
 */
package com.dravedor.sdk.greenp.v2;

public final class s2$$ExternalSyntheticBackportWithForwarding0 {}
