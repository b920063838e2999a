/*
 * Fragment that shows one remote image. newInstance puts a layout id and an image path into the
 * arguments, onCreateView inflates that layout and finds its imgStartFrag view, and onResume
 * builds the full URL from the path and has Picasso load it into that view. The layout passed in
 * must contain a view with that id.
 */
package com.vellador.fuxianlake.helper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;

/**
 * 显示单张网络图片的Fragment
 */
public class ViewPagerFragment extends Fragment {
    private ImageView iv_image;
    private String imgAddress;

    /**
     * The values go in the arguments Bundle rather than fields so they survive the framework
     * recreating the fragment.
     */
    public static ViewPagerFragment newInstance(int layoutId, String
            imgAddress) {
        ViewPagerFragment mViewPagerFragment = new ViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutId", layoutId);
        bundle.putString("imgAddress", imgAddress);
        mViewPagerFragment.setArguments(bundle);
        return mViewPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 读取参数
        Bundle bundle = getArguments();
        int layoutId = bundle.getInt("layoutId");
        imgAddress = bundle.getString("imgAddress");

        // Inflated with no parent, so the XML root's layout params are not resolved against the
        // container.
        View view = View.inflate(getActivity(), layoutId, null);
        iv_image = view.findViewById(R.id.imgStartFrag);
        return view;
    }

    @Override
    public void onResume() {
        // The stored path is appended straight to the fixed host string with no separator added.
        String imgAdvert = "http://www.lake-app.example" + imgAddress;
            // Every resume reloads from the network: NO_CACHE skips reading and NO_STORE skips
            // writing Picasso's memory cache, fit() scales to the view's measured size, and
            // RGB_565 uses two bytes per pixel with no alpha.
            Picasso.with(Application.getInstance()).load(imgAdvert).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(iv_image);
        super.onResume();
    }
}
