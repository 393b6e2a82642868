/*
 * Callbacks around swiping a RecyclerView item: swipe start, view clearing, a completed swipe, and
 * movement drawn on a canvas with offsets dX and dY.
 */
package com.lannedor.common.adapter.recyclerview.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {

    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder,int pos);

    void clearView(RecyclerView.ViewHolder viewHolder,int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder,int pos);

    void onItemSwipeMoving(Canvas canvas,RecyclerView.ViewHolder viewHolder,float dX,float dY , boolean isCurrentlyActive);
}
