/*
 * Feeds an expandable list with a two-level category tree: each top-level GoodsCategory is a group
 * and the entries of its subCategories list are its children. setDataSource replaces the held list
 * and tells the list view to redraw. The count and getter methods then read that list by position,
 * and the two view methods fill a platform text row with the entry's name. Ids are plain positions
 * and are declared unstable.
 */
package com.selvato.zhaijugou.merchant.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.entity.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories as groups and their subCategories as children, each a one-line text row.
 */
public class CategorySelectAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter and never replaced, only cleared and refilled, so it is never null.
     */
    private List<GoodsCategory> mDataSource = new ArrayList<>();

    public CategorySelectAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the list, so later changes to the caller's list show only after another call.
     */
    public void setDataSource(List<GoodsCategory> dataSource) {
        mDataSource.clear();
        // A null argument leaves the adapter empty instead of failing.
        if (dataSource != null) {
            mDataSource.addAll(dataSource);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDataSource.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose subCategories is null reports zero children, so it is shown but expands to
        // no rows.
        List<GoodsCategory> children = mDataSource.get(groupPosition).subCategories;
        return children == null ? 0 : children.size();
    }

    @Override
    public GoodsCategory getGroup(int groupPosition) {
        return mDataSource.get(groupPosition);
    }

    @Override
    public GoodsCategory getChild(int groupPosition, int childPosition) {
        // Has no null check; the list view asks only for indices below getChildrenCount, which is
        // zero when subCategories is null.
        return mDataSource.get(groupPosition).subCategories.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so for example the second child of every group has id 1; this is why
        // hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in and inflates a new one only otherwise; both
        // platform layouts hold a TextView with id text1.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition).name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
