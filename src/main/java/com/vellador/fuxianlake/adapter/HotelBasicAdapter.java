/*
 * Base for hotel list adapters that share the house_item_view row. On each bind,
 * initAdapterLayoutWidget copies the row's widgets from the BasicViewHolder into public fields. It
 * then calls the subclass's doWidgetView with this adapter and the position, and the subclass
 * fills the row through those fields.
 */
package com.vellador.fuxianlake.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.ui.LineWrapLayout;

import java.util.List;

public abstract class HotelBasicAdapter extends BasicAdapter {
    /**
     * These fields are overwritten on every bind. They point at the current row only while
     * doWidgetView runs, and afterwards at whichever row was bound last.
     */
    public LineWrapLayout autoNextLinear;
    public ImageView leftView_ImageView, hotelAddressImg, hotelHotWaterImageView, hotelWifiImageView, hotelCFJImageView, hotelKTImageView;
    public TextView hotelTitle, hotelNum, hotelComment, hotelAddress, hotelType, hotelPriceText;
    protected View convertView;
    public HotelBasicAdapter(Context mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int getAdapterLayout() {
        return R.layout.house_item_view;
    }

    @Override
    public void initAdapterLayoutWidget(BasicViewHolder viewHolder, int position) {
        // Stored first, so getConvertView returns the current row while doWidgetView runs.
        this.convertView = viewHolder.getConvertView();
        autoNextLinear = (LineWrapLayout) viewHolder.getWidgetInViewHolder(R.id.autoNextLinear);
        leftView_ImageView = (ImageView) viewHolder.getWidgetInViewHolder(R.id.leftView_ImageView);
        hotelAddressImg = (ImageView) viewHolder.getWidgetInViewHolder(R.id.hotelAddressImg);
        hotelHotWaterImageView = (ImageView) viewHolder.getWidgetInViewHolder(R.id.hotelHotWaterImageView);
        hotelWifiImageView = (ImageView) viewHolder.getWidgetInViewHolder(R.id.hotelWifiImageView);
        hotelCFJImageView = (ImageView) viewHolder.getWidgetInViewHolder(R.id.hotelCFJImageView);
        hotelKTImageView = (ImageView) viewHolder.getWidgetInViewHolder(R.id.hotelKTImageView);
        hotelTitle = (TextView) viewHolder.getWidgetInViewHolder(R.id.hotelTitle);
        hotelNum = (TextView) viewHolder.getWidgetInViewHolder(R.id.hotelNum);
        hotelComment = (TextView) viewHolder.getWidgetInViewHolder(R.id.hotelComment);
        hotelAddress = (TextView) viewHolder.getWidgetInViewHolder(R.id.hotelAddress);
        hotelType = (TextView) viewHolder.getWidgetInViewHolder(R.id.hotelType);
        hotelPriceText = (TextView) viewHolder.getWidgetInViewHolder(R.id.hotelPriceText);
        // Comes after every lookup, so the subclass sees this row's widgets and not those of the
        // previous bind.
        doWidgetView(this, position);
    }

    /**
     * Implementations read the widget fields from adapterHotel, which is this adapter itself.
     */
    public abstract void doWidgetView(HotelBasicAdapter adapterHotel, int position);

    public View getConvertView() {
        return convertView;
    }
}
