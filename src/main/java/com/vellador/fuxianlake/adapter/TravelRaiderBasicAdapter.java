/*
 * Base for travel guide list adapters that use the travel_raider_item row. initAdapterLayoutWidget
 * finds the row's six widgets through the BasicViewHolder and keeps them in private fields. It
 * then hands the adapter and position to the subclass's doWidgetView, which reaches the widgets
 * through the getters.
 */
package com.vellador.fuxianlake.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellador.fuxianlake.R;

import java.util.List;

/**
 * 旅游攻略ViewHolder找到的控件
 */
public abstract class TravelRaiderBasicAdapter extends BasicAdapter {
    /**
     * Replaced on every bind, so the getters return the row being bound while doWidgetView runs
     * and the last bound row afterwards.
     */
    private LinearLayout travelRaiderLinear;
    private FrameLayout travelRaiderFrame;
    private ImageView itemImageRaider;
    private TextView itemTextRaider;
    private ImageView itemTravelImg;
    private TextView itemTravelText;

    public LinearLayout getTravelRaiderLinear() {
        return travelRaiderLinear;
    }

    public FrameLayout getTravelRaiderFrame() {
        return travelRaiderFrame;
    }

    public ImageView getItemImageRaider() {
        return itemImageRaider;
    }

    public ImageView getItemTravelImg() {
        return itemTravelImg;
    }

    public TextView getItemTextRaider() {
        return itemTextRaider;
    }

    public TextView getItemTravelText() {
        return itemTravelText;
    }

    public TravelRaiderBasicAdapter(Context mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int getAdapterLayout() {
        return R.layout.travel_raider_item;
    }

    @Override
    public void initAdapterLayoutWidget(BasicViewHolder viewHolder, int position) {
        travelRaiderLinear = (LinearLayout) viewHolder.getWidgetInViewHolder(R.id.travelRaiderLinear);
        travelRaiderFrame = (FrameLayout) viewHolder.getWidgetInViewHolder(R.id.travelRaiderFrame);
        itemImageRaider = (ImageView) viewHolder.getWidgetInViewHolder(R.id.itemImageRaider);
        itemTravelImg = (ImageView) viewHolder.getWidgetInViewHolder(R.id.itemTravelImg);
        itemTextRaider = (TextView) viewHolder.getWidgetInViewHolder(R.id.itemTextRaider);
        itemTravelText = (TextView) viewHolder.getWidgetInViewHolder(R.id.itemTravelText);
        // Runs only after all six lookups, so the getters already return this row's widgets.
        doWidgetView(this, position);
    }

    /**
     * Called once per bind, with this adapter itself as the first argument.
     */
    public abstract void doWidgetView(TravelRaiderBasicAdapter travelRaiderAdapter, int position);
}
