package com.ralnezo.sdk.model;

import java.util.List;

public class AdvertisementsResponse extends GadResponse {
    private List<Advertisement> items;

    public List<Advertisement> getItems() {
        return items;
    }
}
