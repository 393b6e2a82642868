package com.selvato.zhaijugou.merchant.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannedor.common.util.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 类描述: 可以面向多个列表项的BaseAdapter实现类.<p/>
 * ConvertView是支持设定的，无论是新设定<br/>
 * （{@link #newConvertView(int position, ViewGroup parent)}）还是直接返回convertView。<br/>
 * 子类只需要负责实现ConvertView的容器填充，Holder的，然后绑定数据。<p/>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter{
	/**
	 * May become null through setmData; getCount treats that as empty.
	 */
	private List<T> mData = new ArrayList<T>();
	
	/**
	 * Replaces the contents on the main thread, so it can be called from any thread. A null list
	 * leaves the adapter empty. The adapter keeps a copy, so the given list may be its own.
	 */
	public void updateData(final List<T> datas) {
		MainHandler.get().post(new Runnable() {
			@Override
			public void run() {
				mData = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
                BaseListAdapter.super.notifyDataSetChanged();
			}
		});
	}

	public void setmData(List<T> mData) {
		this.mData = mData;
	}

	/**
	 * Main thread only: the list is told at once, before any layout pass can see the new count.
	 */
	public void setDataSource(List<T> dataList){
		mData = dataList == null ? new ArrayList<T>() : new ArrayList<T>(dataList);
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null rather than an exception.
		return (getCount() == 0 || position >= getCount()) ? null : mData.get(position);
	}

	@SuppressWarnings("unchecked")
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object holder = null;
		if (convertView == null) {// 新建CovnertView
			ConvertView _convertView = newConvertView(position, parent);
			// The holder is stored as the view's tag, so recycled views hand it back in the else
			// branch.
			_convertView.view.setTag(_convertView.holder);
			convertView = _convertView.view;
			holder = _convertView.holder;
		} else {
			holder = convertView.getTag();
		}
		// 绑定数据
		bindData(position, holder, (T) getItem(position));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Always posted to the main thread, so the list refreshes after this call returns, not
		// during it.
		MainHandler.get().post(new Runnable() {
			@Override
			public void run() {
				BaseListAdapter.super.notifyDataSetChanged();
			}
		});
	}

	public List<T> getDataSource(){
		return mData;
	}
	
	/**
	 * 实现容器填充、holder持有子控件。
	 * 
	 * @param position
	 * @param parent
	 * @return
	 */
	protected abstract ConvertView newConvertView(int position, ViewGroup parent);

	/**
	 * 绑定数据
	 * 
	 * @param position
	 * @param data
	 */
	protected abstract void bindData(int position, Object holder, T data);
	
	public class ConvertView {
		public View view;
		public Object holder;
		public ConvertView() {}
		public ConvertView(View view, Object holder) {
			this.view = view;
			this.holder = holder;
		}
	}
}
