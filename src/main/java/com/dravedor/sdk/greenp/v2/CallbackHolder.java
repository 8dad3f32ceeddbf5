package com.dravedor.sdk.greenp.v2;

/**
 * Holds the ResultCallback interface of the inquiry request.
 */
public class CallbackHolder {

	public interface ResultCallback {
		void onResult(boolean success);
	}

}
