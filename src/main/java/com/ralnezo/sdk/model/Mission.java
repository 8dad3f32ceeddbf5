package com.ralnezo.sdk.model;

/**
 * A submitted mission and the state of its review.
 */
public class Mission {
    public static final int STATUS_VERIFICATION = 0;
    public static final int STATUS_REJECT = 1;
    public static final int STATUS_PERMITTED = 2;

    private int status;
    private String updated_at;
    private Advertisement advertisement;

    public int getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }
}
