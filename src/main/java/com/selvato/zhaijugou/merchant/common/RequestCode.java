/*
 * Distinct integer request codes, named for the login, nickname, photo, crop and permission flows;
 * no two share a value, so a result handler can tell them apart.
 */
package com.selvato.zhaijugou.merchant.common;

public class RequestCode {

    /**
     * 从登录到注册
     */
    public static final int LOGIN_TO_REGISTER = 1;

    /**
     * 从登录到忘记密码
     */
    public static final int LOGIN_TO_FORGET_PWD = 2;

    public static final int MINE_MODIFY_NICKNAME = 3;

    public static final int TAKE_PHOTO = 12;

    public static final int PICK_PHOTO = 13;

    public static final int CROP_IMAGE = 20;

    public static final int PERMISSION_MODIFY_AVATAR = 16;

}
