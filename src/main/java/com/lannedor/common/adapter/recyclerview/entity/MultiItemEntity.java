package com.lannedor.common.adapter.recyclerview.entity;

/**
 * interface for RecyclerView multi item type
 */

public interface MultiItemEntity {

     /**
      * Returns the RecyclerView view type this item should be shown with.
      */
     int getItemType();

}
