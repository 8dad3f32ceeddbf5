/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package kr.evlevan.goodcoin;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.evlevan.goodcoin.permission.C2D_MESSAGE";
    }
}
