package com.zenvitec.point.model;

/** Stand-in model (see com.zenvitec.point.ApiClient): the user's point balance. */
public class PointBalance {
    private long amount;

    public Long getAmount() {
        return amount;
    }
}
