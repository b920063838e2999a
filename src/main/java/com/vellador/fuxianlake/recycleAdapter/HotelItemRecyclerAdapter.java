/*
 * Shows lodging entries as RecyclerView rows, one per element of results, each with a main
 * picture, title, address, type, score, comment count, price and up to four tip icons.
 * onBindViewHolder reads the element at the position and resolves its relative image paths into
 * full addresses through WebUrlsManager. It loads them with xUtilsImageUtils and makes a tap on
 * the row open the entry's page in WebActivity. The list is held by reference and only read here.
 */
package com.vellador.fuxianlake.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.activity.HomePageActivity;
import com.vellador.fuxianlake.activity.WebActivity;
import com.vellador.fuxianlake.entitybo.HouseJson;
import com.vellador.fuxianlake.net.WebUrlsManager;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.xUtilsImageUtils;

import java.util.List;

/**
 * 住宿适配器
 *
 */
public class HotelItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{

    private List<HouseJson.ListCountryBean> results;
    private Context context;

    /**
     * 住宿适配器
     *
     * @param mContext 上下文
     * @param mResult 数据集
     */
    public HotelItemRecyclerAdapter(Context mContext, List<HouseJson.ListCountryBean> mResult) {
        // The context supplies string resources and must be a HomePageActivity, since the row
        // click casts it to start WebActivity.
        this.context = mContext;
        this.results = mResult;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type: every row inflates house_item_view without attaching it,
        // and the RecyclerView adds it itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.house_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
    {
        // Read before the type check, which always passes because onCreateViewHolder makes only
        // ItemViewHolder.
        final HouseJson.ListCountryBean bean=results.get(position);
        
        if (holder instanceof ItemViewHolder) 
        {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            
            // bean.getUrl() is a relative path; WebUrlsManager turns it into the address the image
            // loader fetches.
            String pictureUrl = WebUrlsManager.getInstance().getLoadPictureUrl(bean.getUrl());
            xUtilsImageUtils.displayImage(pictureUrl, itemViewHolder.leftView_ImageView);
            
            itemViewHolder.hotelAddress.setText(bean.getAddress());
            itemViewHolder.hotelTitle.setText(bean.getTitle());
            // The score and the comment count get a unit string from resources appended, and the
            // price is wrapped between a leading and a trailing resource string.
            itemViewHolder.hotelNum.setText(bean.getNum() + context.getString(R.string.fenTip));
            itemViewHolder.hotelType.setText(bean.getType());
            itemViewHolder.hotelComment.setText(bean.getComment() + context.getString(R.string.commentNumTip));
            itemViewHolder.hotelPriceText.setText(context.getString(R.string.hotel_) + bean.getPrice() + context.getString(R.string.hotel_Hind));

            List<HouseJson.ListTipsBean> _ListTipsBeans=bean.getTips();

            // Only the first four tips can show an icon, each in a fixed slot chosen by index: hot
            // water, wifi, CFJ, KT. A tip that is not an image, or sits at index 4 or above, is
            // skipped. The slots are emptied first, so a reused row shows no earlier hotel's icons.
            itemViewHolder.hotelHotWaterImageView.setImageDrawable(null);
            itemViewHolder.hotelWifiImageView.setImageDrawable(null);
            itemViewHolder.hotelCFJImageView.setImageDrawable(null);
            itemViewHolder.hotelKTImageView.setImageDrawable(null);
            for(int i=0;i<_ListTipsBeans.size();i++)
            {
                if(_ListTipsBeans.get(i).isIsImg()&&(i==0))
                {
                    // Each tip's relative url is resolved the same way as the main picture before
                    // loading into its slot.
                    String imageUrl = WebUrlsManager.getInstance().getLoadPictureUrl(_ListTipsBeans.get(i).getUrl());
                    xUtilsImageUtils.displayImage(imageUrl, itemViewHolder.hotelHotWaterImageView);
                }else if(_ListTipsBeans.get(i).isIsImg()&&(i==1))
                {
                    String imageUrl = WebUrlsManager.getInstance().getLoadPictureUrl(_ListTipsBeans.get(i).getUrl());
                    xUtilsImageUtils.displayImage(imageUrl, itemViewHolder.hotelWifiImageView);
                }else if(_ListTipsBeans.get(i).isIsImg()&&(i==2))
                {
                    String imageUrl = WebUrlsManager.getInstance().getLoadPictureUrl(_ListTipsBeans.get(i).getUrl());
                    xUtilsImageUtils.displayImage(imageUrl, itemViewHolder.hotelCFJImageView);
                }else if (_ListTipsBeans.get(i).isIsImg() && (i == 3)) {
                    String imageUrl = WebUrlsManager.getInstance().getLoadPictureUrl(_ListTipsBeans.get(i).getUrl());
                    xUtilsImageUtils.displayImage(imageUrl, itemViewHolder.hotelKTImageView);
                }
            }

            itemViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//进行跳转网页
					String linkUrl=WebUrlsManager.getInstance().getHotelFarmById(bean.getId(), Boolean.FALSE);
					// The page address is built from the id of the bean captured at bind time, so
					// a tap opens the entry this row last showed; the cast needs a
					// HomePageActivity context.
					Intent _Intent=MyStrUtil.intentWebActivity((HomePageActivity)context, WebActivity.class, linkUrl);
					context.startActivity(_Intent);
				}
			});
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of results, with no header row.
        return results.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
    	
        /**
         * Keeps its own reference to the root view so that getConvertView can return it for the
         * click listener.
         */
        private View itemView;
        
        public ImageView leftView_ImageView;
        public ImageView hotelAddressImg;
        public ImageView hotelHotWaterImageView;
        public ImageView hotelWifiImageView;
        public ImageView hotelCFJImageView;
        public ImageView hotelKTImageView;

        public TextView hotelTitle;
        public TextView hotelNum;
        public TextView hotelComment;
        public TextView hotelAddress;
        public TextView hotelType;
        public TextView hotelPriceText;
        
        public View getConvertView() {
            return itemView;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            leftView_ImageView = itemView.findViewById(R.id.leftView_ImageView);
            hotelAddressImg = itemView.findViewById(R.id.hotelAddressImg);
            hotelHotWaterImageView = itemView.findViewById(R.id.hotelHotWaterImageView);
            hotelWifiImageView = itemView.findViewById(R.id.hotelWifiImageView);
            hotelCFJImageView = itemView.findViewById(R.id.hotelCFJImageView);
            hotelKTImageView = itemView.findViewById(R.id.hotelKTImageView);
            
            hotelTitle = itemView.findViewById(R.id.hotelTitle);
            hotelNum = itemView.findViewById(R.id.hotelNum);
            hotelComment = itemView.findViewById(R.id.hotelComment);
            hotelAddress = itemView.findViewById(R.id.hotelAddress);
            hotelType = itemView.findViewById(R.id.hotelType);
            hotelPriceText = itemView.findViewById(R.id.hotelPriceText);
        }
    }
}
