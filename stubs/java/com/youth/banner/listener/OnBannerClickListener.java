// Stand-in for com.youth.banner 1.4 (listener.OnBannerClickListener): position counts from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
