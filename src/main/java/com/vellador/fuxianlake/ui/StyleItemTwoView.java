package com.vellador.fuxianlake.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellador.fuxianlake.R;

/**
 * @Description:LinearLayout嵌套自定义ListView页面
 */
public class StyleItemTwoView extends LinearLayout{
    private Context context;
    ImageView styleTwoImageView;
    TextView styleTwoTextView;
    CustomListView styleTwoListView;
    RelativeLayout relativeStyleTwo;


    private LayoutInflater layoutInflater;
    private View mView;
    public StyleItemTwoView(Context context) {
        super(context);
        this.context=context;
        initLayout();
    }
    public StyleItemTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initLayout();
    }
    public StyleItemTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initLayout();
    }
    private void initLayout(){
        layoutInflater=LayoutInflater.from(context);
        mView=layoutInflater.inflate(R.layout.style_item_waytwo, null);
        styleTwoImageView=(ImageView) mView.findViewById(R.id.styleTwo_ImageView);
        styleTwoTextView=(TextView) mView.findViewById(R.id.styleTwo_TextView);
        relativeStyleTwo=(RelativeLayout) mView.findViewById(R.id.relativeStyleTwo);
        styleTwoListView=(CustomListView) mView.findViewById(R.id.styleTwoListView);
        addView(mView);
    }
    public CustomListView getStyleTwoListView(){
        return styleTwoListView;
    }
    public void setLeftTitleContent(String titleContent){
        styleTwoTextView.setText(titleContent);
    }
    public void setLeftTitleImage(Bitmap bitmap){
        styleTwoImageView.setImageBitmap(bitmap);
    }
    public void setLeftTitleImage(Drawable bitmap){
        styleTwoImageView.setImageDrawable(bitmap);
    }
    public RelativeLayout getRelativeLayout(){
        return  relativeStyleTwo;
    }
}
