package com.ralnezo.sdk.model;

/**
 * Answer of the join check: code 22 already completed, 24 mission in progress.
 */
public class JoinResponse extends GadResponse {
    private Join join;

    public Join getJoin() {
        return join;
    }
}
