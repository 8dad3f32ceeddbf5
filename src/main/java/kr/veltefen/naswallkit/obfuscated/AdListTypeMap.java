/*
 * Maps each NasWallAdListType ordinal to a switch index, BASIC to 1, CPS to 2 and CPQ to 3, so
 * code can switch on the int.
 */
package kr.veltefen.naswallkit.obfuscated;

import kr.veltefen.naswallkit.define.NasWallAdListType;

public abstract class AdListTypeMap {

    public static final int[] $SwitchMap$kr$veltefen$naswallkit$define$NasWallAdListType;

    static {
        int[] mapping = new int[NasWallAdListType.values().length];
        // Each store is guarded on its own: if a constant is missing at run time, its
        // NoSuchFieldError is swallowed, its slot stays 0 and the other mappings still load.
        try {
            mapping[NasWallAdListType.BASIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NasWallAdListType.CPS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NasWallAdListType.CPQ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kr$veltefen$naswallkit$define$NasWallAdListType = mapping;
    }

}
