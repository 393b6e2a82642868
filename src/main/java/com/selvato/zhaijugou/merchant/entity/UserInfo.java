package com.selvato.zhaijugou.merchant.entity;

import com.selvato.zhaijugou.merchant.biz.response.internal.ImgObj;

import java.io.Serializable;

/**
 * The logged-in merchant, a courier or a chat partner, as the server sends it.
 */
public class UserInfo implements Serializable {
    public String id;
    public String token;
    public String imid;
    public String im_pwd;
    public String nickname;
    public String realname;
    public String mobile;
    public String birthday;
    public int sex;//1：男，2：女
    public String balance;
    public String can_withdrawal_amount;
    public ImgObj avatar;
}
