package com.ralnezo.sdk.model;

import java.util.List;

/**
 * The ads the user has joined, for the inquiry screen.
 */
public class JoinListResponse extends GadResponse {
    private List<Join> items;

    public List<Join> getItems() {
        return items;
    }
}
