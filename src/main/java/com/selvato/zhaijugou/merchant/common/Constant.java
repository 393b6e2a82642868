/*
 * Holds app-wide constants: the about-us page address and a numeric limit.
 */
package com.selvato.zhaijugou.merchant.common;

public class Constant {


    public static final String ABOUT_US_URL = "http://shop.example/api/web-page?type=1";

    public static final int LIMIT = 20;


}
