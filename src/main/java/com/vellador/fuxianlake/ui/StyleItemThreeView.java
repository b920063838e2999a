/*
 * Compound section view: it inflates style_item_waythree into this LinearLayout and holds a title
 * image, a title text, a RelativeLayout and a CustomGridView. All three constructors share
 * initLayout, so the children are ready however the view is created. Callers set the title and its
 * text color here. They also attach an adapter or listeners to the grid taken from
 * getStyleGridView, since this class never fills it.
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
 * @Description:LinearLayout嵌套GridView页面
 */
public class StyleItemThreeView extends LinearLayout{
    private Context context;
    ImageView styleImageView;
    TextView styleTextView;
    CustomGridView styleGridView;
    RelativeLayout relativeStyle;


    private LayoutInflater layoutInflater;
    private View mView;
    public StyleItemThreeView(Context context) {
        super(context);
        this.context=context;
        initLayout();
    }
    public StyleItemThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initLayout();
    }
    public StyleItemThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initLayout();
    }

    private void initLayout(){
        layoutInflater=LayoutInflater.from(context);
        // A null root means the XML root's layout_ attributes are dropped; the child gets default
        // params from addView.
        mView=layoutInflater.inflate(R.layout.style_item_waythree, null);
        styleImageView=mView.findViewById(R.id.style_ImageView);
        styleTextView=mView.findViewById(R.id.style_TextView);
        relativeStyle=mView.findViewById(R.id.relativeStyle);
        styleGridView=mView.findViewById(R.id.styleGridView);
        addView(mView);
    }
    public CustomGridView getStyleGridView(){
        return  styleGridView;
    }
    /**
     * colorValue is a resolved color int, not a resource id; passing an R.color id directly would
     * show an unintended color.
     */
    public void setTextColor(int colorValue){
        styleTextView.setTextColor(colorValue);
    }
    public void setLeftTitleContent(String titleContent){
        styleTextView.setText(titleContent);
    }
    public void setLeftTitleImage(Bitmap bitmap){
        styleImageView.setImageBitmap(bitmap);
    }
    public void setLeftTitleImage(Drawable drawable){
        styleImageView.setImageDrawable(drawable);
    }
    public RelativeLayout getRelativeLayout(){
        return  relativeStyle;
    }
}
