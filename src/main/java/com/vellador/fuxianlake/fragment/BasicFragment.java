/*
 * Base fragment that ties subclass hooks to the fragment lifecycle: checkArguments runs in
 * onCreate, the layout is inflated in onCreateView, then initOther and setWidgetListener run in
 * onViewCreated. currentActivity is valid only between onAttach and onDetach, so code that runs
 * later, such as a network callback, must check it for null.
 */
package com.vellador.fuxianlake.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 * onCreateView 只加载 getLayoutViewID() 的布局并返回，子类在 super.onCreateView 之后绑定控件；
 * initOther() 与 setWidgetListener() 在 onCreateView 返回之后（onViewCreated）各调用一次。
 */
public abstract class BasicFragment extends Fragment {

    /**
     * 当前依附的Activity，onAttach 时设置，onDetach 时清空
     */
    protected Activity currentActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        currentActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so arguments read here are ready when the layout is built.
        checkArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutViewID();
        // 布局为0时没有界面
        if (layoutId == 0) {
            // With no view returned, the framework does not call onViewCreated, so initOther and
            // setWidgetListener never run for such a fragment.
            return null;
        }
        // attachToRoot is false because the framework adds the returned view to container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOther();
        setWidgetListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        currentActivity = null;
    }

    /**
     * 布局ID，0表示没有布局
     */
    protected abstract int getLayoutViewID();

    /**
     * 读取传入的参数，在onCreate中调用
     */
    protected void checkArguments() {

    }

    protected void initOther() {

    }

    protected void setWidgetListener() {

    }

    /**
     * 释放成员变量，子类重写时释放自己的成员
     */
    public void doSetGcAsVariables() {

    }
}
