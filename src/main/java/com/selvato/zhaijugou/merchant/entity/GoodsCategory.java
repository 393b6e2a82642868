/*
 * Describes a category entry that can nest: subCategories holds child entries of the same type,
 * which are serialized along with it.
 */
package com.selvato.zhaijugou.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsCategory implements Serializable {
    public String id;
    public String parentId;
    public String name;
    public String iconUrl;
    public List<GoodsCategory> subCategories;
}
