package com.lannedor.common.adapter.recyclerview.entity;

import java.util.List;

/**
 * RecyclerView child item which can expand to has child items.
 */

public interface IExpandable<T> {

    /**
     * get current item level
     *
     * @return level
     */
    int getLevel();

    /**
     * get current item sub items
     *
     * @return sub items list
     */
    List<T> getSubItems();

    /**
     * Expansion state is kept on the item itself, along with its level and sub items.
     */
    boolean isExpanded();

    void setExpanded(boolean expanded);
}
