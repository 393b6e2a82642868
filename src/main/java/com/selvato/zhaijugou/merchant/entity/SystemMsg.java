/*
 * Holds a message with an id, title, content and creation time. Gson maps f_content and created_at
 * onto content and createTime, while f_title keeps its raw name.
 */
package com.selvato.zhaijugou.merchant.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemMsg implements Serializable{
   public String id;

    public String f_title;

    @SerializedName("f_content")
    public String content;

    @SerializedName("created_at")
    public String createTime;
}
