/*
 * Extends Person with shop details, goods, banner URLs, distance and a position whose coordinates
 * are kept as strings. The collected flag starts false; isCollected reads it, and cacelCollect and
 * collect set it.
 */
package com.selvato.zhaijugou.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class Seller extends Person implements Serializable{
    public boolean isCollect=false;
    public List<Goods> goodsList;

    public List<String> bannerUrlList;
    public String detail;
    public String location;
    public float distance;

    public String latitude;
    public String longitude;

    public boolean isCollected() {
        return isCollect;
    }

    public void cacelCollect(){
        isCollect=false;
    }

    public void collect(){
        isCollect=true;
    }
}
