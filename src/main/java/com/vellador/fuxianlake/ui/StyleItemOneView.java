/*
 * Compound row view: it inflates style_item_wayone, adds that root as the only child of this
 * LinearLayout, and keeps references to a title image, a title text, a RelativeLayout and a
 * horizontal LinearLayout. Every constructor runs the same setup, so the children exist whether
 * the view is built in code or from XML. Callers set the title through the setLeftTitle methods
 * and fill or style the two exposed containers themselves.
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
 * @Description:LinearLayout嵌套横向LinearLayout页面
 */
public class StyleItemOneView extends LinearLayout{
    private Context context;
    ImageView styleOneImageView;
    TextView styleOneTextView;
    RelativeLayout relativeStyleOne;
    LinearLayout horizontalViewLinearLayout;


    private LayoutInflater layoutInflater;
    private View mView;
    public StyleItemOneView(Context context) {
        super(context);
        this.context=context;
        initLayout();
    }
    public StyleItemOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initLayout();
    }
    public StyleItemOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initLayout();
    }
    private void initLayout(){
        layoutInflater=LayoutInflater.from(context);
        // Inflated with a null root, so layout_ attributes on the XML root are not applied;
        // addView later gives it this LinearLayout's default layout params.
        mView=layoutInflater.inflate(R.layout.style_item_wayone, null);
        styleOneImageView=mView.findViewById(R.id.styleOne_ImageView);
        styleOneTextView=mView.findViewById(R.id.styleOne_TextView);
        relativeStyleOne=mView.findViewById(R.id.relative_styleOne);
        horizontalViewLinearLayout=mView.findViewById(R.id.horizontalView_linearLayout);
        addView(mView);
    }

    public void setLeftTitleImage(Bitmap bitmap){
        styleOneImageView.setImageBitmap(bitmap);
    }
    public void setLeftTitleImage(Drawable drawable){
        styleOneImageView.setImageDrawable(drawable);
    }
    public void setLeftTitleContent(String msg){
        styleOneTextView.setText(msg);
    }

     /**
      * Returns the inner container that callers add their horizontal item views to; this class
      * adds none itself.
      */
     public LinearLayout getHorizontalViewLinearLayout(){
        return horizontalViewLinearLayout;
    }
     public RelativeLayout getRelativeLayout(){
        return  relativeStyleOne;
    }

}
