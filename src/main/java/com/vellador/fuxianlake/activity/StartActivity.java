/*
 * Splash screen that shows a cached or bundled advert image, requests the current advert list half
 * a second after creation, and then routes the user onward. The advert response can start an
 * auto-scrolling ViewPager carousel. It also downloads the first image to
 * filesDir/download/fxh_advert.png, which the next launch displays. Meanwhile, permission checks
 * gate runApp: a first launch goes to GuideActivity, and any other launch starts a 10-second
 * countdown. The countdown's end, or the leave button, calls doJobStartAct, which picks the next
 * screen by login state. iv_image doubles as an alive flag that onDestroy clears, and onStop and
 * onDestroy both shut down the carousel executor.
 */
package com.vellador.fuxianlake.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.helper.FixedSpeedScroller;
import com.vellador.fuxianlake.helper.TransformerPagerHelper;
import com.vellador.fuxianlake.helper.ViewPagerFragment;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.permissions.PermissionHelper;
import com.vellador.fuxianlake.service.PlayService;
import com.vellador.fuxianlake.utils.MyStrUtil;
import com.vellador.fuxianlake.utils.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BasicActivity implements ViewPager.OnPageChangeListener {
    public static final String TAG = "StartActivity";
    private ViewPager viewPager;
    private ImageView startBottomImage;
    private Button leaveButton;
    /**
     * One-shot timer that only delays the advert request by 500 ms; onDestroy cancels it and sets
     * it to null.
     */
    private Timer mTimer = new Timer();
    /**
     * Created only when runApp skips the guide screen; onDestroy cancels it so doJobStartAct
     * cannot fire after the activity is gone.
     */
    private CountTimerDown downTimer;
    private ImageView iv_image;
    private PermissionHelper mPermissionHelper;

    /**
     * Index of the page the carousel shows next. ViewPagerTask writes it on the executor thread,
     * onPageSelected writes it on the main thread, and handler reads it.
     */
    private int currentIndex = 0;
    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper; this
     * lets the background ViewPagerTask move the ViewPager on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentIndex);// 切换当前显示的图片
        }
    };

    @Override
    public void initImmerse() {
        super.initImmerse();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from launching the next screen after this activity is
        // destroyed.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }

        // Nulling this makes the request's callbacks skip their view updates and the carousel.
        iv_image = null;

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // onStop also does this. shutdown ends further periodic carousel ticks, and calling it
        // twice has no extra effect.
        if(scheduledExecutorService!=null){
            scheduledExecutorService.shutdown();
        }

        super.onDestroy();
    }

    /**
     * Sizes the bottom banner to the full screen width and 15% of the screen height; for example,
     * a 1080x1920 screen gives 1080x288.
     */
    private void initSetImageLayoutParam() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        ViewGroup.LayoutParams layoutParams = startBottomImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (height * 0.15);
        startBottomImage.setLayoutParams(layoutParams);
    }

    /**
     * Replaces ViewPager's private mScroller field with a FixedSpeedScroller through reflection.
     * If the field is missing or inaccessible, the exception is swallowed and the default scroller
     * stays.
     */
    private void setViewPagerScrollSpeed(){
        /** 通过反射替换ViewPager的Scroller*/
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**设置全屏幕*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        iv_image = findViewById(R.id.start_image);

        // This is the path downloadImage writes to. If an earlier launch saved an advert there it
        // is shown; otherwise the bundled start image is used.
        String advertPath = getFilesDir() + "/download/fxh_advert.png";
        File advertFile = new File(advertPath);
        if (advertFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(advertPath);
            iv_image.setImageBitmap(bitmap);
        } else {
            iv_image.setImageResource(R.mipmap.start);
        }

        // Fades the start image from transparent to opaque over one second.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        iv_image.startAnimation(anim);

        viewPager = findViewById(R.id.vp);
        startBottomImage = findViewById(R.id.startBottomImage);
        leaveButton = findViewById(R.id.leaveButton);
        // The leave button stays hidden until a callback of the advert request shows it.
        leaveButton.setVisibility(View.GONE);

        initSetImageLayoutParam();
        initRequestToken();

        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStrUtil.animClickEvent1(v);
                // Skipping the splash leads to the same routing as the countdown's end.
                doJobStartAct();
            }
        });

        // After 500 ms the timer thread issues the advert request; the cancel() at the end keeps
        // this task from running again.
        mTimer.schedule(new TimerTask() {
            public void run() {
                OkHttpRequest.requestGuiderAppAdvert(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Application.getInstance().logcatDebug("TangZD", e.getMessage());
                        if (iv_image != null) {
                            iv_image.setAnimation(AnimationUtils.loadAnimation(StartActivity.this, android.R.anim.fade_in));
                            leaveButton.setVisibility(View.VISIBLE);
                            leaveButton.getBackground().setAlpha(130);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Application.getInstance().logcatDebug("TangZD", response);
                        leaveButton.setVisibility(View.VISIBLE);
                        leaveButton.getBackground().setAlpha(130);

                        try {
                            // Expected shape: status 1, with data holding a JSON array of objects
                            // that each have file_path, or an img field when data is empty. A
                            // missing key throws JSONException, which the catch below logs, so
                            // nothing is downloaded.
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                String arrayStr = jsonObject.getString("data");
                                if (arrayStr != null && !arrayStr.equals("")) {
                                    Log.e("arrayStr不为null", "~~~~~");
                                    JSONArray array = new JSONArray(arrayStr);
                                    String[] imgs = new String[array.length()];
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        String file_path = object.getString("file_path");
                                        imgs[i] = file_path;
                                        Log.e("file_path", file_path);
                                    }
                                    // A carousel is built only for two or more images and only
                                    // while the splash is alive. A single image stays as the
                                    // static start image.
                                    if (imgs.length > 1 && iv_image != null) {
                                        setViewPagerAdapter(Arrays.asList(imgs));
                                    }
                                    // Only the first image is cached for the next launch. A
                                    // relative path such as /up/a.png gets the site host prepended
                                    // before the download.
                                    if (imgs.length > 0) {
                                        String imgUrl = imgs[0];
                                        if (!imgUrl.startsWith("http")) {
                                            imgUrl = "http://www.lake-app.example" + imgUrl;
                                        }
                                        downloadImage(imgUrl);
                                    }
                                } else {
                                    // With an empty data string the single advert comes from img,
                                    // which is always treated as a relative path and prefixed with
                                    // the host.
                                    String img = jsonObject.getString("img");
                                    if (img != null && !img.equals("")) {
                                        String imgAdvert = "http://www.lake-app.example" + img;
                                        Log.e("下载图片链接", imgAdvert);
                                        downloadImage(imgAdvert);
                                    }
                                }
                            } else {
                                Log.e("status != 1", "~~~~~");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                cancel();
            }
        }, 500);

		/* Handle permissions begin */
        mPermissionHelper = new PermissionHelper(this);
        // The listener is set before the checks, so a grant that completes later through
        // applyPermissions still reaches runApp.
        mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                Log.i(TAG, "All of requested permissions has been granted, so run app logic.");
                runApp();
            }
        });
        // Below API 23, permissions are granted at install time, so runApp runs directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d(TAG, "The api level of system is lower than 23, so run app logic directly.");
            runApp();
        } else {
            if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                Log.d(TAG, "All of requested permissions has been granted, so run app logic directly.");
                runApp();
            } else {
                Log.i(TAG, "Some of requested permissions hasn't been granted, so apply permissions first.");
                mPermissionHelper.applyPermissions();
            }
        }
		/* Handle permissions end */
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The user's answer is forwarded to the helper, which decides when the listener set in
        // onCreate fires.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		/* Handle permissions begin */
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		/* Handle permissions end */
    }

    @Override
    protected boolean doSetIsStatusBar() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		/* Handle permissions begin */
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
		/* Handle permissions end */
    }

    /**
     * Routes once permissions are settled. A first launch opens GuideActivity, finishes, and
     * clears the first-launch flag, whether or not PlayService is running. Later launches wait out
     * a countdown before doJobStartAct.
     */
    private void runApp() {
        isStartActivity = true;
        if (SPUtils.IsFrist(this)) {
            if (PlayService.isRunning(this)) {
                Intent intent = new Intent(StartActivity.this, GuideActivity.class);
                startActivity(intent);
                finish();
                SPUtils.SetNoFrist(this, false);
            } else {
                Intent intent = new Intent(StartActivity.this, GuideActivity.class);
                startActivity(intent);
                this.finish();
                SPUtils.SetNoFrist(this, false);
            }
        } else {
            // 10,000 ms in total with a 1,000 ms tick; onTick does nothing and only onFinish acts.
            downTimer = new CountTimerDown(1000 * 10, 1000);
            downTimer.start();
        }
    }

    public class CountTimerDown extends CountDownTimer {
        public CountTimerDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisLeft) {
        }

        @Override
        public void onFinish() {
            doJobStartAct();
        }
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reaching the last page stops auto-advance and leaves the carousel there; for example,
        // with 3 images, selecting index 2 shuts the executor down. Other pages record the
        // position, so the next tick continues from a page the user swiped to.
        if (position == (adapter.getCountList() - 1)) {
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdown();
            }
        } else {
            currentIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Chooses the next screen by stored login state. A logged-out user goes to UserMemberActivity.
     * A logged-in user goes to HomePageActivity, with PlayService started first only if it is not
     * already running. Every path finishes the splash.
     */
    private void doJobStartAct() {
        boolean isLogined = SharedPreferenceManager.getInstance().getIsLoginStatus();
        if (!isLogined) {
            Intent intent = new Intent(StartActivity.this, UserMemberActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (PlayService.isRunning(this)) {
                Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                startActivity(intent);
                finish();
            } else {
                startService();
                Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Starts PlayService and, when the stored playing flag is set, resets it to false.
     */
    private void startService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        startService(intent);
        if (SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying()) {
            SharedPreferenceManager.getInstance().setMediaoPlayerIsPlaying(false);
        }
    }

    /**
     * Called only with two or more paths. The list is set on the adapter before the adapter is
     * attached, because getCount reads it.
     */
    private void setViewPagerAdapter(List<String> mListImg) {
        adapter = new FragAdapter(getSupportFragmentManager());
        adapter.setmListStr(mListImg);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new TransformerPagerHelper());
        // ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(this);

        if (iv_image != null) {
            iv_image.setVisibility(View.GONE);
        }

        //每隔4秒滑动
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first advance comes after 2 s, then one every 4 s on a single background thread;
        // each tick runs ViewPagerTask.
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 2, 4, TimeUnit.SECONDS);
    }

    FragAdapter adapter;

    /**
     * State adapter that creates one ViewPagerFragment per image path, using the
     * fragment_welcome_start layout. setmListStr must be called before use, or both count methods
     * fail on a null list.
     */
    class FragAdapter extends FragmentStatePagerAdapter {
        private List<String> mListStr;

        public int getCountList() {
            return mListStr.size();
        }

        public void setmListStr(List<String> mListStr) {
            this.mListStr = mListStr;
        }

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ViewPagerFragment.newInstance(R.layout.fragment_welcome_start, mListStr.get(position));
        }

        @Override
        public int getCount() {
            return mListStr.size();
        }
    }

    private ScheduledExecutorService scheduledExecutorService;

    @Override
    protected void onStop() {
        // Ends auto-advance whenever the splash leaves the screen; nothing in this class restarts
        // it.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        super.onStop();
    }

    private class ViewPagerTask implements Runnable {
        public void run() {
            // Wraps back to the first page: with 3 images, index 2 becomes (2 + 1) % 3 = 0.
            currentIndex = (currentIndex + 1) % adapter.getCountList();
            handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
        }
    }

    /**
     * Deletes the cached advert before fetching, so until a copy completes the next launch finds
     * no file and shows the bundled image. OkHttp runs these callbacks on its own background
     * threads, not the UI thread.
     */
    private void downloadImage(String url) {
        File downloadDir = new File(getFilesDir() + "/download/");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        final String advertPath = getFilesDir() + "/download/fxh_advert.png";
        final File advertFile = new File(advertPath);
        if (advertFile.exists()) {
            advertFile.delete();
        }

        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        Call mCall = mOkHttpClient.newCall(request);
        mCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // Copies the body in 8 KB chunks. An error status writes nothing, and a failed copy
                // leaves no file, so the next launch falls back to the bundled image.
                FileOutputStream fos = null;
                try {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    byte[] buf = new byte[8192];
                    int len = 0;
                    InputStream in = body.byteStream();
                    fos = new FileOutputStream(advertFile);
                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    in.close();
                } catch (Exception e) {
                    advertFile.delete();
                } finally {
                    // Closing the body releases the response on every path, including the early
                    // return on an error status.
                    body.close();
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        });
    }
}
