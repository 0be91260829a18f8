package com.oblerel.config;

/**
 * Key name constants; each value carries the k_oblerel_ prefix.
 */
public class ExternalKey {

    public static final String K_PHONENUMBER = "k_oblerel_phonenumber";
    public static final String K_PASSWORD = "k_oblerel_password";
    public static final String K_CITYNAME = "k_oblerel_cityname";
    public static final String K_CITYCODE = "k_oblerel_citycode";
    public static final String K_USERNAME = "k_oblerel_username";

}
