/*
 * Body for editing the user profile: avatar id, nickname, address with latitude and longitude as
 * strings, real name, sex, and an old and new password pair.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/user/edit-info"
)
public class EditInfoParams extends BaseParams {
    /** 头像ID  */
    @BodyField
    public String avatar_id;
    /** 昵称  */
    @BodyField
    public String nickname;
    //用户详细地址
    @BodyField
    public String address;
    //用户纬度
    @BodyField
    public String latitude;
    //用户经度
    @BodyField
    public String longitude;
    //真实姓名
    @BodyField
    public String realname;
    /**
     * sex is an Integer rather than an int, so it can stay null instead of defaulting to 0.
     */
    @BodyField
    public Integer sex;//性别
    /**
     * 原密码
     */
    @BodyField
    public String old_password;
    /** 密码  */
    @BodyField
    public String password;
}
