/*
 * Fills a grid of menu entries, each with an icon, a title and a badge text view. getView picks
 * one of two layouts by fromResource, binds the entry, and records the bound view in
 * positionViewMap and in convertView. setBubbleTextView later finds a cell in that map to show or
 * hide its badge without a rebind. getView never touches the badge, so after a rebind it keeps
 * whatever state the layout or the last badge call left.
 */
package com.vellador.fuxianlake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.recycleAdapter.RecycleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryHomeAdapter extends BaseAdapter{
    Context mContext;
    List<RecycleAdapter.MenuGrid> list;

    /**
     * Holds the view most recently bound at each position. Entries are overwritten on rebind and
     * never removed, and a recycled view can sit under several positions.
     */
    private Map<Integer, View> positionViewMap = new HashMap<>();

    /**
     * 不为0时使用grid_item_mine布局
     */
    private int fromResource=0;
    public GalleryHomeAdapter(Context context, List<RecycleAdapter.MenuGrid> list){
        mContext = context;
        this.list = list;
    }
    /**
     * Any nonzero resource selects grid_item_mine; the value is not used as a layout id.
     */
    public GalleryHomeAdapter(Context context, List<RecycleAdapter.MenuGrid> list, int resource){
        mContext = context;
        this.list = list;
        fromResource=resource;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EntityViewHolder entityViewHolder;
        if (convertView == null) {
            // Both layouts must contain gridView_ImageView, gridView_TextView and
            // bubbleShopCarTextView, since the same holder is filled from either one.
            if(fromResource!=0){
                entityViewHolder = new EntityViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_mine, null);
                entityViewHolder.gridImageView = convertView.findViewById(R.id.gridView_ImageView);
                entityViewHolder.gridTextView = convertView.findViewById(R.id.gridView_TextView);
                entityViewHolder.bubbleShopCarTextView= convertView.findViewById(R.id.bubbleShopCarTextView);
                convertView.setTag(entityViewHolder);
            }else {
                entityViewHolder = new EntityViewHolder();
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gridview_item, null);
                entityViewHolder.gridImageView = convertView.findViewById(R.id.gridView_ImageView);
                entityViewHolder.gridTextView = convertView.findViewById(R.id.gridView_TextView);
                entityViewHolder.bubbleShopCarTextView= convertView.findViewById(R.id.bubbleShopCarTextView);
                convertView.setTag(entityViewHolder);
            }
        } else {
            entityViewHolder = (EntityViewHolder) convertView.getTag();
        }
        // Recorded on every bind so setBubbleTextView can reach the cell later. convertView ends
        // up as whichever cell was bound last.
        positionViewMap.put(position, convertView);
        this.convertView=convertView;
        String textContent = list.get(position).getTitleContent();
        entityViewHolder.gridTextView.setText(textContent);
        entityViewHolder.gridImageView.setImageDrawable(list.get(position).getDrawable());
        return convertView;
    }
    private View convertView;

    /**
     * Returns the last view bound by getView, or null before the first bind.
     */
    public View getConvertView() {
        return convertView;
    }

    class EntityViewHolder {
        public ImageView gridImageView;
        public TextView gridTextView,bubbleShopCarTextView;
    }
    /**
     * Does nothing for a position not bound yet. "0" hides the badge and any other text shows it,
     * so setBubbleTextView(1, "3") shows 3 on the second cell.
     */
    public void setBubbleTextView(int position, String circleCount) {
        if (positionViewMap.containsKey(position)) {
            View view = positionViewMap.get(position);
            if (circleCount.equals("0")) {
                ((EntityViewHolder) view.getTag()).bubbleShopCarTextView.setVisibility(View.GONE);
            } else {
                ((EntityViewHolder) view.getTag()).bubbleShopCarTextView.setVisibility(View.VISIBLE);
                ((EntityViewHolder) view.getTag()).bubbleShopCarTextView.setText(circleCount);
            }
        }
    }
}
