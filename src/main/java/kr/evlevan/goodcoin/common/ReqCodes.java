/*
 * Integer request codes that tag launched screens and permission requests, so result handlers can
 * tell which request returned. Every value is an offset from one base.
 */
package kr.evlevan.goodcoin.common;

public class ReqCodes {
    /**
     * Base value; each constant below adds an offset to it, for example REQUEST_LOGIN is 1003.
     */
    public static final int REQUEST_CODE_DEFUALT = 1000;
    /**
     * Offsets 1 to 17 are for screen flows; offsets 2 and 8 are unused.
     */
    public static final int REQUEST_SPLASH = REQUEST_CODE_DEFUALT + 1;
    public static final int REQUEST_LOGIN = REQUEST_CODE_DEFUALT + 3;
    public static final int REQUEST_JOIN_TERM = REQUEST_CODE_DEFUALT + 4;
    public static final int REQUEST_JOIN_SELECT = REQUEST_CODE_DEFUALT + 5;
    public static final int REQUEST_JOIN_MEMBER_NORMAL = REQUEST_CODE_DEFUALT + 6;
    public static final int REQUEST_JOIN_MEMBER_SPONSOR = REQUEST_CODE_DEFUALT + 7;
    public static final int REQUEST_LEAVE = REQUEST_CODE_DEFUALT + 9;
    public static final int REQUEST_GALLERY = REQUEST_CODE_DEFUALT + 10;
    public static final int REQUEST_CAMERA = REQUEST_CODE_DEFUALT + 11;
    public static final int REQUEST_CROP = REQUEST_CODE_DEFUALT + 12;
    public static final int REQUEST_COMMUNITY_NEW = REQUEST_CODE_DEFUALT + 13;
    public static final int REQUEST_COMMUNITY_DETAIL = REQUEST_CODE_DEFUALT + 14;
    public static final int REQUEST_ADS_REWARD = REQUEST_CODE_DEFUALT + 15;
    public static final int REQUEST_MY_PROFILE_WITHDRAW = REQUEST_CODE_DEFUALT + 16;
    public static final int REQUEST_EXCHANGE_LIST = REQUEST_CODE_DEFUALT + 17;

    /**
     * Image-picking codes start at offset 101 (1101 to 1104), kept apart from the screen codes.
     */
    public static final int REQUEST_PICK_FROM_CAMERA = REQUEST_CODE_DEFUALT + 101;
    public static final int REQUEST_PICK_FROM_ALBUM = REQUEST_CODE_DEFUALT + 102;
    public static final int REQUEST_CROP_FROM_CAMERA = REQUEST_CODE_DEFUALT + 103;
    public static final int REQUEST_SELECT_INSTA_ARTICLE = REQUEST_CODE_DEFUALT + 104;

    /**
     * Offset 201 gives 1201, apart from both groups above.
     */
    public static final int REQUEST_MANAGE_OVERLAY_PERMISSION = REQUEST_CODE_DEFUALT + 201;
}
