/*
 * Base for ListView and GridView adapters over a raw List. It inflates the subclass's item layout
 * only when no row is recycled, keeps a BasicViewHolder in the row's tag, and calls
 * initAdapterLayoutWidget to fill the row for each position. The count is read from the list on
 * every call, so a caller that changes the list from getDataResource must call
 * notifyDataSetChanged.
 */
package com.vellador.fuxianlake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 适配器基类：子类给出条目布局并填充控件
 */
public abstract class BasicAdapter extends BaseAdapter {
    private Context mContext;
    private List mDatas;

    public BasicAdapter(Context mContext, List mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public List getDataResource() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasicViewHolder viewHolder;
        // A null convertView means no row to recycle. The new BasicViewHolder stores itself in the
        // row's tag, which is what the else branch reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getAdapterLayout(), parent, false);
            viewHolder = new BasicViewHolder(convertView);
        } else {
            viewHolder = (BasicViewHolder) convertView.getTag();
        }
        initAdapterLayoutWidget(viewHolder, position);
        return convertView;
    }

    /**
     * 条目布局
     */
    public abstract int getAdapterLayout();

    /**
     * 填充第 position 条的控件
     */
    public abstract void initAdapterLayoutWidget(BasicViewHolder viewHolder, int position);
}
