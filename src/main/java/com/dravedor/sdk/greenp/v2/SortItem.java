/*
 * Sort option that pairs a numeric id with the label shown in the sort spinner.
 */
package com.dravedor.sdk.greenp.v2;

public class SortItem {

    public int id;
    public String name;

    public SortItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
