/*
 * Lists music items as text rows and passes taps to a registered OnClickAdapterListener along with
 * the position. getView reuses rows through a holder kept in the tag and writes each item's title.
 * It colors the title orange when the shared preference reports playback and the title equals
 * Application.currentPlayingAudioTitle, and black2 otherwise. The caller's list is held directly.
 */
package com.vellador.fuxianlake.adapter;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.entitybo.HomePageJson;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;

import java.util.List;

public class FastMessageAdapter extends BaseAdapter {

    private Context context;
    private List<HomePageJson.MusicBean> listMusic;

    /**
     * The listener may be set or replaced at any time, and taps made while none is set are
     * dropped.
     */
    public void setOnClickAdapterListener(OnClickAdapterListener listener) {
        this.listener = listener;
    }

    private OnClickAdapterListener listener;

    public FastMessageAdapter(Context context, List<HomePageJson.MusicBean> listMusic) {
        this.context = context;
        this.listMusic = listMusic;
    }

    /**
     * Appends to the backing list only; call notifyDataSetChanged for the new row to appear.
     */
    public void addItemToList(HomePageJson.MusicBean item) {
        listMusic.add(item);
    }

    public List<HomePageJson.MusicBean> getListMusic() {
        return listMusic;
    }

    @Override
    public int getCount() {
        return listMusic.size();
    }

    @Override
    public Object getItem(int position) {
        return listMusic.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EntityViewHolder entityViewHolder;
        if (convertView == null) {
            entityViewHolder = new EntityViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fast_message_item, null);
            entityViewHolder.gridTextView = convertView.findViewById(R.id.fastMessage_text);
            convertView.setTag(entityViewHolder);
        } else {
            entityViewHolder = (EntityViewHolder) convertView.getTag();
        }
        String textContent = listMusic.get(position).getTitle();
        entityViewHolder.gridTextView.setText(textContent);
        boolean isPlaying = SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
        // The title comparison runs only while playback is reported. Both branches set a color
        // because a recycled row may still carry orange from its previous item.
        if (isPlaying && Application.currentPlayingAudioTitle.equals(textContent)) {
            entityViewHolder.gridTextView.setTextColor(ActivityCompat.getColor(context, R.color.orange));
        } else {
            entityViewHolder.gridTextView.setTextColor(ActivityCompat.getColor(context, R.color.black2));
        }
        // Taps on the text and on the rest of the row report the same position. The row's handler
        // goes through WithoutDoubleClickListener's withoutDoubleClick callback instead of a plain
        // onClick.
        entityViewHolder.gridTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAdapter(v, position);
                }
            }
        });
        convertView.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                if (listener != null) {
                    listener.onClickAdapter(v, position);
                }
            }
        });
        return convertView;
    }

    class EntityViewHolder {
        public ImageView gridImageView;
        public TextView gridTextView;
    }

    /**
     * The position passed here indexes getListMusic().
     */
    public interface OnClickAdapterListener {
        void onClickAdapter(View view, int position);
    }
}
