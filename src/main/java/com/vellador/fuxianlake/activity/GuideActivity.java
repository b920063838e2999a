/*
 * Shows a five-page swipeable intro built from the image array, with a row of indicator dots below
 * it. One ImageView per image is kept in pageview, and the PagerAdapter adds and removes those
 * same instances as the ViewPager asks. On each page change the dots are rebuilt with the current
 * one highlighted, and on the last page the start text is shown and made to blink through three
 * colors by a Timer. Tapping that text opens UserMemberActivity, stops the timer and closes this
 * screen; onDestroy also stops any running timer.
 */
package com.vellador.fuxianlake.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.BasicActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BasicActivity {

    /**
     * Plain fields looked up with findViewById in onCreate instead of being bound.
     */
    ViewPager mViewPager;
    TextView tv_start;
    LinearLayout ll_points;


    //  页卡视图集合
    private ArrayList<ImageView> pageview;
    // 图片数组
    int[] image = {R.mipmap.guide01,
            R.mipmap.guide02,
            R.mipmap.guide03,
            R.mipmap.guide04,
            R.mipmap.guide05};

    /**
     * Stays null until spark() first runs; a fresh Timer replaces it each time the last page is
     * selected.
     */
    Timer timer = null;
    /**
     * Position in the three-color blink cycle; it is only read and written inside runOnUiThread.
     */
    private int colorStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the guide images extend beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏

        mViewPager = findViewById(R.id.guid_viewPager);

        tv_start = findViewById(R.id.guid_start);
        ll_points = findViewById(R.id.guid_points);

        pageview = new ArrayList<>();
        ImageView page01 = new ImageView(this);
        // FIT_XY stretches each image to fill the page regardless of its aspect ratio.
        page01.setScaleType(ImageView.ScaleType.FIT_XY);
        page01.setImageResource(image[0]);

        ImageView page02 = new ImageView(this);
        page02.setScaleType(ImageView.ScaleType.FIT_XY);
        page02.setImageResource(image[1]);


        ImageView page03 = new ImageView(this);
        page03.setScaleType(ImageView.ScaleType.FIT_XY);
        page03.setImageResource(image[2]);

        ImageView page04 = new ImageView(this);
        page04.setScaleType(ImageView.ScaleType.FIT_XY);
        page04.setImageResource(image[3]);

        ImageView page05 = new ImageView(this);
        page05.setScaleType(ImageView.ScaleType.FIT_XY);
        page05.setImageResource(image[4]);


        // 将图片添加到页卡列表中
        pageview.add(page01);
        pageview.add(page02);
        pageview.add(page03);
        pageview.add(page04);
        pageview.add(page05);

        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(GuideActivity.this, UserMemberActivity.class);
                startActivity(intent);
                // The timer is stopped before finishing so its task stops posting color changes to
                // a closing screen.
                timer.cancel();
                timer = null;
                finish();
            }
        });
        //将小圆点初始化
        int dotMarginPx = dp2px(this, 16);
        // Initial dots are 18×18 raw pixels with a 16 dp right margin; dot 0 gets the selected
        // drawable, the rest the unselected one.
        for (int i = 0; i < image.length; i++) {

            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
            params.setMargins(0, 0, dotMarginPx, 0);
            iv.setLayoutParams(params);
            if (i != 0) {
                iv.setBackgroundResource(R.drawable.home_clickuu);
            } else {
                iv.setBackgroundResource(R.drawable.home_clicku);
            }
            ll_points.addView(iv);

        }

        //设置了页卡监听,主要用来对小圆点进行切换和显示立即体验
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {//当前的位置
                // All dots are rebuilt instead of swapping two backgrounds; the result matches the
                // initial loop with position in place of 0.
                ll_points.removeAllViews();//全部删除默认的原点

                // image.length - 1 is 4, so only the fifth page shows the start text.
                if (position == image.length - 1) {//最后一页 显示跳转按钮，否则不显示
                    tv_start.setVisibility(View.VISIBLE);
                    //改变颜色
                    spark();

                } else {
                    // Hiding the text does not stop the blink timer; it keeps running until spark,
                    // the start tap or onDestroy cancels it.
                    tv_start.setVisibility(View.GONE);
                }
                //重新添加原点
                //将小圆点初始化
                int dotMarginPx = dp2px(GuideActivity.this, 16);
                for (int i = 0; i < image.length; i++) {

                    ImageView iv = new ImageView(GuideActivity.this);//获取实例
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
                    params.setMargins(0, 0, dotMarginPx, 0);
                    iv.setLayoutParams(params);
                    if (i != position) {//将不是当前位置的原点背景颜色默认
                        iv.setBackgroundResource(R.drawable.home_clickuu);
                    } else {
                        iv.setBackgroundResource(R.drawable.home_clicku);//当前位置的原点使用选中背景
                    }
                    ll_points.addView(iv);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置适配器
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page key is the ImageView itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageview.get(position));

            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageview.get(position));
                // Returns the same instance that was added, which is what isViewFromObject
                // compares against.
                return pageview.get(position);
            }

        };
        mViewPager.setAdapter(mPagerAdapter);


    }

    @Override
    protected void onDestroy() {
        // The null check is needed because the timer exists only after the last page has been
        // reached.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean doSetIsStatusBar() {
        // Returns false here, unlike the password screen; the status bar is made translucent in
        // onCreate instead.
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    //文字颜色改变
    public void spark() {
        // Cancelling before replacing means only one timer ever drives the text color, however
        // often the last page is reselected.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The task first runs after 1 ms and then every 300 ms.
        final TimerTask blinkTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view update has to be
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // colorStep cycles 0→1→2→0, giving transparent, red, blue, one step per 300 ms,
                        // so a full cycle takes 900 ms.
                        if (colorStep == 0) {
                            colorStep = 1;
                            tv_start.setTextColor(Color.TRANSPARENT);
                        } else if (colorStep == 1) {
                            colorStep = 2;
                            tv_start.setTextColor(Color.RED);
                        } else {
                            colorStep = 0;//重新赋值效果轮回
                            tv_start.setTextColor(Color.BLUE);
                        }
                    }
                });

            }
        };
        // 立即启动，循环间隔
        timer.schedule(blinkTask, 1, 300);
    }


    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds to nearest: 3 dp at density
     * 2.5 gives 7.5 + 0.5 = 8.0, so 8 px, where plain truncation would give 7.
     */
    public static int dp2px(Context context, float dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5F);
    }
}
