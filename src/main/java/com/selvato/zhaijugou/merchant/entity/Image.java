/*
 * Holds one picture as a path string, a bitmap, a file and a file id, with an isLast flag.
 */
package com.selvato.zhaijugou.merchant.entity;

import android.graphics.Bitmap;

import java.io.File;

public class Image {
    public String phtotPathString;

    public Bitmap bitmap;

    public File filePath;//如果是新增的图片，置为空

    public String file_id;

    public boolean isLast;
}
