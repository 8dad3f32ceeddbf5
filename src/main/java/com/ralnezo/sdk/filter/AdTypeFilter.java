package com.ralnezo.sdk.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which ad types a list shows: only the given types (none given means all), less the blocked ones.
 */
public class AdTypeFilter {
    private final List<Integer> types = new ArrayList<>();
    private final List<Integer> blocks = new ArrayList<>();

    public void setTypes(int... types) {
        this.types.clear();
        for (int type : types) this.types.add(type);
    }

    public List<Integer> getTypes() {
        return types;
    }

    public void blockTypes(Integer... types) {
        List<Integer> copy = new ArrayList<>(Arrays.asList(types));
        blocks.clear();
        blocks.addAll(copy);
    }

    public List<Integer> getBlocks() {
        return blocks;
    }
}
