package com.lannedor.common.adapter.recyclerview;

/**
 * The draggable flavour of BaseQuickAdapter; only the base API is there.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId) {
        super(layoutResId);
    }
}
