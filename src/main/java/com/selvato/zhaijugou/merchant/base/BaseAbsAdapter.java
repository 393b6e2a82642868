package com.selvato.zhaijugou.merchant.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of T. setDataSource copies the given list, so the adapter's own list
 * can be changed without touching the caller's. Subclasses write getView.
 */
public abstract class BaseAbsAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataSource = new ArrayList<>();

    public BaseAbsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDataSource(List<T> dataSource) {
        mDataSource = dataSource == null ? new ArrayList<T>() : new ArrayList<T>(dataSource);
        notifyDataSetChanged();
    }

    public List<T> getDataSource() {
        return mDataSource;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
