package com.ralnezo.sdk.model;

import java.util.List;

/**
 * The keys of the ads the user has taken part in before, kept by the server.
 */
public class HistoryResponse extends GadResponse {
    private List<String> items;

    public List<String> getItems() {
        return items;
    }
}
