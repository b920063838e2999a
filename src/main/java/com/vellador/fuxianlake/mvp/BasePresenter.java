/*
 * Keeps the view passed to attachView until detachView. getMvpView returns null before attach and
 * after detach, so presenters must check it before using the view.
 */
package com.vellador.fuxianlake.mvp;

/**
 * Presenter 基类：保存绑定的 View
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {
    private V mMvpView;

    @Override
    public void attachView(V view) {
        mMvpView = view;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }
}
