package com.elbelor.sdk.offerwall.innoclick.data;

import java.util.ArrayList;
import java.util.List;

/** The user's points history: what was taken part in, and the points it gave. */
public class PointData {
    private final List<Item> items = new ArrayList<>();

    public List getItems() {
        return items;
    }

    public List<Item> items() {
        return items;
    }

    public static class Item {
        public final String title, point;

        public Item(String title, String point) {
            this.title = title;
            this.point = point;
        }
    }
}
