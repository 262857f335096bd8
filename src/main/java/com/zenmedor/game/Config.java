package com.zenmedor.game;

/**
 * Values read from the manifest's meta-data by MyApplication at startup.
 */
public class Config {
    /**
     * Null until MyApplication has read the manifest; no defaults are set here.
     */
    public static String channel;
    public static boolean isPortrait;
    // Name of the page's JavaScript function that callC2Func calls
    public static String gameCallback;
    public static String companyCode;
    public static String companyStr;
}
