package com.open.newtool.modules.speedtest;

/**
 * User messages and Handler message codes. The two strings currently hold the same text.
 */
public class Const {
    //check your connection message
    public static final String CHECKYOURCONNECTION = "Please check your network connection";

    //host null message
    public static final String NOHOST = "Please check your network connection";

    //ping complete message
    static public final int PINGCOMPLETED = 12121212;

    //download complete message
    static public final int DOWNLOADCOMPLETED = 111112;

    //upload complete message
    static public final int UPLOADCOMPLETED = 111113;

}
