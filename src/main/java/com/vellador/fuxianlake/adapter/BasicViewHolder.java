/*
 * Holds one list row and caches its child views by id, so each lookup normally runs findViewById
 * once per row. The constructor puts the holder in the row's tag so BasicAdapter can recover it
 * from a recycled view.
 */
package com.vellador.fuxianlake.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表条目的 ViewHolder，缓存已查找的控件
 */
public class BasicViewHolder {
    private final View convertView;
    private final SparseArray<View> widgets = new SparseArray<>();

    public BasicViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getWidgetInViewHolder(int id) {
        View widget = widgets.get(id);
        // A missing id caches null, so a later lookup of the same id searches again.
        if (widget == null) {
            widget = convertView.findViewById(id);
            widgets.put(id, widget);
        }
        return widget;
    }
}
