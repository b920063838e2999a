/*
 * Compound section view: it inflates style_item_waytwo into this LinearLayout and holds a title
 * image, a title text, a RelativeLayout and a CustomListView. Each constructor calls the same
 * initLayout, so the children exist before any setter can run. The list stays empty here; callers
 * take it from getStyleTwoListView to give it an adapter, and can take the RelativeLayout from
 * getRelativeLayout.
 */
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
        // Inflated without a parent, so the XML root's layout_ attributes are ignored and addView
        // applies this LinearLayout's default params.
        mView=layoutInflater.inflate(R.layout.style_item_waytwo, null);
        styleTwoImageView=mView.findViewById(R.id.styleTwo_ImageView);
        styleTwoTextView=mView.findViewById(R.id.styleTwo_TextView);
        relativeStyleTwo=mView.findViewById(R.id.relativeStyleTwo);
        styleTwoListView=mView.findViewById(R.id.styleTwoListView);
        addView(mView);
    }
    public CustomListView getStyleTwoListView(){
        return styleTwoListView;
    }
    public void setLeftTitleContent(String titleContent){
        styleTwoTextView.setText(titleContent);
    }
    /**
     * The two overloads let callers pass either a decoded Bitmap or a Drawable for the same title
     * image.
     */
    public void setLeftTitleImage(Bitmap bitmap){
        styleTwoImageView.setImageBitmap(bitmap);
    }
    public void setLeftTitleImage(Drawable drawable){
        styleTwoImageView.setImageDrawable(drawable);
    }
    public RelativeLayout getRelativeLayout(){
        return  relativeStyleTwo;
    }
}
