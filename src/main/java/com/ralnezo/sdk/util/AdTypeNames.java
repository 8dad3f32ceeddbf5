package com.ralnezo.sdk.util;

/**
 * The labels of the ad types shown on each row: 1 install, 2 launch, 3 mission, 4 action, 5 cps,
 * otherwise participation.
 */
public class AdTypeNames {
    public final String TYPE_INSTALL = "설치형";
    public final String TYPE_LAUNCH = "실행형";
    public final String TYPE_MISSION = "미션형";
    public final String TYPE_ACTION = "액션형";
    public final String TYPE_CPS = "CPS";
    public final String TYPE_PARTICIPATION = "참여형";
}
