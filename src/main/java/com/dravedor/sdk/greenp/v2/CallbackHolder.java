package com.dravedor.sdk.greenp.v2;

/**
 * Holds only the empty ResultCallback interface. Code that uses it casts it to the concrete type
 * it needs.
 */
public class CallbackHolder {

	public interface ResultCallback {

	}

}
