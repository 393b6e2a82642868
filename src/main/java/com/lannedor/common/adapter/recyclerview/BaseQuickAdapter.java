/*
 * Binds a list of items to one inflated row layout for a RecyclerView. onCreateViewHolder inflates
 * the row, builds the holder and hooks a row click, then onBindViewHolder hands each holder and
 * its item to the subclass's convert. The holder type is found by walking the generic superclasses
 * for a BaseViewHolder subclass and calling its (View) constructor, with a plain BaseViewHolder as
 * the fallback. mData is shared by binding, getItem and the mutators, and each mutator pairs its
 * change with the matching notify call so row positions stay in step. Every position is offset by
 * getHeaderLayoutCount, which is 0 here.
 */
package com.lannedor.common.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of one row layout over a list of items. Each row's holder is the subclass's own holder
 * class K, built through its (View) constructor. No header rows are ever added.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Taken from the parent passed to onCreateViewHolder, so it is null until the first row has
     * been created.
     */
    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * Read by binding and counting; setNewData may replace it with the caller's own list.
     */
    protected List<T> mData = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    /**
     * Called on every bind to fill the row; item is null when the position falls outside mData, as
     * getItem returns null there.
     */
    protected abstract void convert(K helper, T item);

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(mLayoutResId, parent, false);
        final K holder = createBaseViewHolder(view);
        holder.setAdapter(this);
        // The listener field is read at tap time, so a listener set after rows exist still
        // receives taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getLayoutPosition gives the row's current place, so the reported position
                    // stays right after removals have shifted rows.
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                            holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size();
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass != null) {
            try {
                // getDeclaredConstructor also finds a private or package-private (View)
                // constructor, which setAccessible then opens; a holder class without one ends in
                // IllegalStateException.
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + holderClass.getName(), e);
            }
        }
        // Reached when no generic superclass names a BaseViewHolder subclass, e.g. a subclass
        // declared as BaseQuickAdapter<String, BaseViewHolder>.
        return (K) new BaseViewHolder(view);
    }

    /**
     * The first BaseViewHolder subclass among the type arguments of the generic superclasses.
     */
    private Class<?> findHolderClass() {
        // Starts at the concrete class and walks up, so the most derived declaration wins;
        // type-variable arguments are skipped because only Class arguments are tested.
        for (Class<?> z = getClass(); z != null && z != Object.class; z = z.getSuperclass()) {
            Type type = z.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)
                            && arg != BaseViewHolder.class) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Always 0: this adapter adds no header rows.
     */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Null when the position is outside the data.
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void remove(int position) {
        // A position outside mData throws here, before any notify call is made.
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        // Rows from the removed position to the end are rebound so their positions update; e.g.
        // with 5 items, remove(1) leaves 4, so 4 - 1 = 3 rows starting at row 1 change.
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    /**
     * The list is kept, not copied; null stands for an empty list.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        // The inserted range starts at the old size; e.g. 3 items plus 2 new gives 5 - 2 + 0 = 3,
        // so rows 3 and 4 are reported as inserted.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
