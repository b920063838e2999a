/*
 * Shows one music note fetched by id: the id comes from the launching intent, the note is
 * requested over HTTP, and a reply with status 1 fills a title, an author and a WebView with the
 * note's HTML. A progress panel, an error panel with a retry image, and the scrolling content area
 * are switched by showLoadAnim, showLoadError and stopLoadAnim, which share mAnimationDrawable and
 * the bound views. onCreate fixes the call order: views are bound, the web view is configured, the
 * progress animation starts, and only then is the request made. A second animation on the title
 * bar follows a playing flag kept in shared preferences. The inner image-getter classes can load
 * remote images into a TextView in the background, scaled to the screen width.
 */
package com.vellador.fuxianlake.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.entitybo.MusicBook;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.ui.LakeTost;
import com.vellador.fuxianlake.ui.ObservableScrollView;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;
import com.vellador.fuxianlake.utils.WebViewSettingUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.net.URL;

import okhttp3.Call;

@SuppressWarnings("deprecation")
public class MusicNoteActivity extends BasicActivity {

    /**
     * Kept after getIntentParams reads it, so the retry click on imgErr can send the same request
     * again.
     */
    private String idMusic;
    /**
     * getCanonicalName gives the fully qualified class name, so log lines carry the package as
     * well.
     */
    private static final String TAG = MusicNoteActivity.class.getCanonicalName();
    /**
     * Intent extra key written by startIntentAct and read by getIntentParams; both sides must use
     * this constant.
     */
    private static final String PARAM = "idParam";
    @BindView(R.id.barBack)
    RelativeLayout barBack;
    @BindView(R.id.bar_titlePlaying)
    TextView barTitlePlaying;
    @BindView(R.id.bar_logoShare)
    ImageView barLogoShare;
    @BindView(R.id.barPlaying)
    RelativeLayout barPlaying;
    @BindView(R.id.musicNoteWebText)
    WebView musicNoteWebText;
    @BindView(R.id.musicNoteText)
    TextView musicNoteText;
    /**
     * Frame animation taken from barLogoShare's drawable, started and stopped by
     * doSetAudioAnimation to follow the player state.
     */
    private AnimationDrawable mAudioAnimationDrawable;
    // 状态的 几个 视图
    @BindView(R.id.rl_content_part)
    RelativeLayout rlContentPart;
    @BindView(R.id.img_err)
    ImageView imgErr;
    @BindView(R.id.ll_error_refresh)
    LinearLayout llErrorRefresh;
    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(R.id.ll_progress_bar)
    LinearLayout llProgressBar;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.bar_backNote)
    ImageView bar_backNote;
    @BindView(R.id.musicNoteTitleText)
    TextView musicNoteTitleText;
    @BindView(R.id.musicNoteAuthorText)
    TextView musicNoteAuthorText;
    @BindView(R.id.lineView)
    View lineView;
    /**
     * Progress animation from imgProgress, set in initLoadDataAnim; while it is null, showLoadAnim
     * and stopLoadAnim skip their panel changes because of their null checks.
     */
    private AnimationDrawable mAnimationDrawable;
    @BindView(R.id.textLayout)
    ObservableScrollView textLayout;

    private void initSetAudioAnimation() {
        // The cast needs the layout to give barLogoShare an AnimationDrawable; any other drawable
        // throws ClassCastException here during onCreate.
        mAudioAnimationDrawable = (AnimationDrawable) barLogoShare.getDrawable();
    }

    /**
     * Puts the screen in its loading state before any request: content hidden, progress animation
     * running. The retry listener shows the progress panel again and repeats the request with the
     * stored idMusic.
     */
    protected void initLoadDataAnim() {
        textLayout.setVisibility(View.GONE);
        imgErr.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                showLoadAnim();
                doJobAsRequest(idMusic);
            }
        });
        if (imgProgress != null) {
            mAnimationDrawable = (AnimationDrawable) imgProgress.getDrawable();
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        }
    }

    /**
     * Switches from the error panel back to the progress panel before a retry; the panel changes
     * need llProgressBar, mAnimationDrawable and llErrorRefresh all non-null, while the content is
     * hidden in every case.
     */
    private void showLoadAnim() {
        if (llProgressBar != null && mAnimationDrawable != null && llErrorRefresh != null) {
            if (llProgressBar.getVisibility() != View.VISIBLE) {
                llProgressBar.setVisibility(View.VISIBLE);
            }
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
            if (llErrorRefresh.getVisibility() != View.GONE) {
                llErrorRefresh.setVisibility(View.GONE);
            }
        }
        textLayout.setVisibility(View.GONE);
    }

    // 显示 出错布局
    protected void showLoadError() {
        // Each step checks its own view first, so a partly bound screen still ends with the error
        // panel and root shown and the progress animation stopped.
        textLayout.setVisibility(View.GONE);
        if (llProgressBar != null) {
            if (llProgressBar.getVisibility() != View.GONE) {
                llProgressBar.setVisibility(View.GONE);
            }
        }
        if (mAnimationDrawable != null) {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
        if (llErrorRefresh != null) {
            if (llErrorRefresh.getVisibility() != View.VISIBLE) {
                llErrorRefresh.setVisibility(View.VISIBLE);
            }
        }
        if (llRoot != null) {
            if (llRoot.getVisibility() != View.VISIBLE) {
                llRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called both on a server reply and when no id was passed. If any of the four panel views or
     * the animation is null, only the content and web view are shown and the progress panel stays
     * as it was.
     */
    private void stopLoadAnim() {
        if (textLayout != null && musicNoteWebText != null) {
            textLayout.setVisibility(View.VISIBLE);
            musicNoteWebText.setVisibility(View.VISIBLE);
            if (llProgressBar != null && mAnimationDrawable != null && llErrorRefresh != null && llRoot != null) {
                if (llProgressBar.getVisibility() != View.GONE) {
                    llProgressBar.setVisibility(View.GONE);
                }
                if (mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.stop();
                }
                if (llErrorRefresh.getVisibility() != View.GONE) {
                    llErrorRefresh.setVisibility(View.GONE);
                }
                if (llRoot.getVisibility() != View.VISIBLE) {
                    llRoot.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Launches the screen for one note; idParam is stored under PARAM, and a null or empty value
     * makes the new screen skip the request.
     */
    public static void startIntentAct(String idParam, Activity activity) {
        Intent intent = new Intent(activity, MusicNoteActivity.class);
        intent.putExtra(PARAM, idParam);
        activity.startActivity(intent);
    }

    /**
     * A non-empty id starts the request and leaves the loading state on screen until a callback
     * arrives; without one the empty content area is shown at once.
     */
    private void getIntentParams() {
        idMusic = getIntent().getStringExtra(PARAM);
        if (idMusic != null && !idMusic.equals("")) {
            doJobAsRequest(idMusic);
        } else {
            // 没有 参数 直接显示内容
            stopLoadAnim();
        }
    }

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_note_music;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initSetAudioAnimation();
        doSetWebView();
        initLoadDataAnim();
        getIntentParams();
        initSetViewsListener();
    }

    /**
     * Starts the title-bar animation for true and stops it for false. Off the main thread the
     * change is posted with runOnUiThread, reading animStartStatus from the captured final
     * parameter, so the drawable is only touched on the UI thread.
     */
    public void doSetAudioAnimation(final boolean animStartStatus) {
        // Only on the main thread does Looper.myLooper() return the same object as
        // getMainLooper().
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            if (animStartStatus) {
                if (!mAudioAnimationDrawable.isRunning()) {
                    mAudioAnimationDrawable.start();
                } else {
                    mAudioAnimationDrawable.start();
                }
            } else {
                if (mAudioAnimationDrawable.isRunning()) {
                    mAudioAnimationDrawable.stop();
                }
            }

        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (animStartStatus) {
                        if (!mAudioAnimationDrawable.isRunning()) {
                            mAudioAnimationDrawable.start();
                        }
                    } else {
                        if (mAudioAnimationDrawable.isRunning()) {
                            mAudioAnimationDrawable.stop();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reading the flag in onStart rather than onCreate re-syncs the animation each time the
        // screen becomes visible again, for example after coming back from another activity.
        boolean isPlaying = SharedPreferenceManager.getInstance().getMediaoPlayerIsPlaying();
        doSetAudioAnimation(isPlaying);
    }

    @Override
    protected void onDestroy() {
        // The page is emptied and its history cleared, then the view is detached from its parent
        // before destroy, since WebView.destroy expects a view already removed from the window.
        if (musicNoteWebText != null) {
            musicNoteWebText.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            musicNoteWebText.clearHistory();

            ((ViewGroup) musicNoteWebText.getParent()).removeView(musicNoteWebText);
            musicNoteWebText.destroy();
            // The request callback checks this null, so a reply that arrives after destruction
            // skips parsing and doJobUi.
            musicNoteWebText = null;
        }
        super.onDestroy();
        LakeTost.getLakeToast().onGcSetToast();
    }

    private void initSetViewsListener() {
        barBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar_backNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The share logo opens AudioDetailActivity and closes this note, so going back from there
        // does not return to this screen.
        barLogoShare.setOnClickListener(new WithoutDoubleClickListener() {
            @Override
            public void withoutDoubleClick(View v) {
                AudioDetailActivity.startIntentActivity(MusicNoteActivity.this);
                finish();
            }
        });

    }

    /**
     * On failure the error panel appears with its retry image. On a reply the content is shown
     * first and then parsed: a parse error switches to the error panel, status 1 fills the screen
     * through doJobUi, and any other status keeps the content area and toasts the server's msg.
     */
    private void doJobAsRequest(String id) {
        OkHttpRequest.getNoteMusicInfo(id, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Application.getInstance().logcatDebug(TAG, e.getMessage());
                showLoadError();
            }

            @Override
            public void onResponse(String response, int id) {
                Application.getInstance().logcatDebug(TAG, id + "response-->" + response);
                stopLoadAnim();
                // After onDestroy the web view is gone and there is no screen left to fill.
                if (response != null && musicNoteWebText != null) {
                    MusicBook musicBook;
                    try {
                        // Gson throws JsonSyntaxException, a subclass of JsonParseException, for
                        // malformed JSON, so this catch covers that case.
                        musicBook = new Gson().fromJson(response, MusicBook.class);
                    } catch (JsonParseException e) {
                        showLoadError();
                        return;
                    }
                    if (musicBook.getStatus() == 1) {
                        doJobUi(musicBook);
                    } else {
                        LakeTost.getLakeToast().ToastShow(MusicNoteActivity.this, musicBook.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Title and author are set even when contents is null or empty; the web view is only loaded
     * when there is HTML. For contents "<p>hi</p>" the page becomes "<!doctype
     * html><html><body><p>hi</p></body></html>" before replaceHtmlImgLink rewrites it.
     */
    private void doJobUi(MusicBook musicBook) {
        musicNoteTitleText.setText(musicBook.getModel().getTitle());
        musicNoteAuthorText.setText(musicBook.getModel().getAuthor());
        String contents = musicBook.getModel().getContents();
        if (contents != null && !contents.equals("")) {
            String head = "<!doctype html><html><body>";
            String headHind = "</body></html>";
            String html = head + contents + headHind;
            html = WebViewSettingUtil.JobAsHtml.replaceHtmlImgLink(html);
            musicNoteWebText.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    /**
     * Placeholder handed back to Html.ImageGetter callers: its own bounds are fixed when it is
     * built, and draw paints the inner drawable, which ImageGetterAsyncTask later replaces with
     * the downloaded image.
     */
    class URLDrawable extends BitmapDrawable {
        // the drawable that you need to set, you could set the initial drawing
        // with the loading image if you need to
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public URLDrawable(Context context) {
            setBounds(getDefaultImageBounds(context));
            // placeholder image shown until the real one is loaded
            this.drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
            drawable.setBounds(getDefaultImageBounds(context));
        }

        /**
         * Bounds as wide as the display with a 4:3 ratio in integer arithmetic: a 1080-pixel
         * display gives 1080 * 3 / 4 = 810 pixels of height. The cast requires the context to be
         * an Activity.
         */
        public Rect getDefaultImageBounds(Context context) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = width * 3 / 4;
            return new Rect(0, 0, width, height);
        }
    }

    /**
     * Answers each image request at once with a URLDrawable placeholder and fills it from the
     * network in the background; textView is the view laid out again when an image arrives.
     */
    class URLImageGetter implements Html.ImageGetter {
        // the TextView reference to let Html.ImageGetter set the pic
        TextView textView;
        // the context to retrieve display params (display width / pic width)
        Context context;

        public URLImageGetter(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Each call starts its own task, so HTML with three img tags starts three downloads.
            URLDrawable urlDrawable = new URLDrawable(context);
            // get the actual source, here, the source is in other web side, we
            // have to fetch the source first, and then return it to the urlDrawable
            ImageGetterAsyncTask getterTask = new ImageGetterAsyncTask(urlDrawable);
            getterTask.execute(source);
            // return reference to URLDrawable where I will change with actual
            // image from the src tag
            return urlDrawable;
        }

        /**
         * Same 4:3 display-width rectangle as URLDrawable.getDefaultImageBounds, with the same
         * Activity cast.
         */
        public Rect getDefaultImageBounds(Context context) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = width * 3 / 4;
            return new Rect(0, 0, width, height);
        }

        /**
         * doInBackground runs off the UI thread and onPostExecute on it, so the drawable swap and
         * requestLayout happen on the UI thread.
         */
        public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
            URLDrawable urlDrawable;

            public ImageGetterAsyncTask(URLDrawable drawable) {
                this.urlDrawable = drawable;
            }

            @Override
            protected void onPostExecute(Drawable result) {
                // change the reference of the current drawable to the result
                // from the HTTP call
                if (result != null) {
                    // A null result keeps the placeholder shown; only a decoded image replaces it.
                    urlDrawable.drawable = result;
                    // lay out the container again so the new image is shown
                    URLImageGetter.this.textView.requestLayout();
                }
            }

            @Override
            protected Drawable doInBackground(String... params) {
                // get the actual source
                String source = params[0];
                String imgSource;
                if (!source.startsWith("http://")) {
                    imgSource = "http://www.notesite.example" + source;
                } else {
                    imgSource = source;
                }
                return fetchDrawable(imgSource);
            }

            public Drawable fetchDrawable(String urlString) {
                Drawable drawable = null;
                // Any exception, from a malformed URL or from the stream, ends in null and leaves
                // the placeholder; try-with-resources closes the stream even when decoding throws.
                try {
                    URL url = new URL(urlString);
                    try (InputStream in = url.openStream()) {
                        drawable = Drawable.createFromStream(in, "");
                    }
                } catch (Exception e) {
                    return null;
                }
                // Bytes that are no image, or an image of no known width, keep the placeholder.
                if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
                    return null;
                }


                int screenWidth = MusicNoteActivity.this.getWindowManager().getDefaultDisplay()
                        .getWidth();
                int screenHeight = MusicNoteActivity.this.getWindowManager().getDefaultDisplay()
                        .getHeight();
                Log.e("getDefaultDisplay", "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
                int w = screenWidth;
                // scale to screen width keeping the image's aspect ratio
                int h = w * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, w, h);


                return drawable;
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    private void doSetWebView() {
        WebSettings s = musicNoteWebText.getSettings();
        s.setBuiltInZoomControls(false);
        s.setDefaultTextEncodingName("utf-8");


        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);

        s.setSavePassword(true);
        s.setSaveFormData(true);
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setSupportMultipleWindows(false);

        /* Enable file access */
        s.setAllowFileAccess(true);
        s.setAllowContentAccess(true);

        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setGeolocationEnabled(true);
        saveHtmlData(s);
        s.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        s.setSupportZoom(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        musicNoteWebText.requestFocus();
    }

    private void saveHtmlData(WebSettings mWebSettings) {
        // 开启 DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        mWebSettings.setDatabaseEnabled(true);
    }

}
