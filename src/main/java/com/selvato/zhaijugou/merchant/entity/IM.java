/*
 * Holds an IM user name and an avatar image object.
 */
package com.selvato.zhaijugou.merchant.entity;

import com.selvato.zhaijugou.merchant.biz.response.internal.ImgObj;

public class IM {
    public String user_name;
    public ImgObj user_avatar;
}
