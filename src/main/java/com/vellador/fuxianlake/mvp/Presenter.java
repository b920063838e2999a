/*
 * Presenter contract generic over an MvpView: attachView binds a view, and detachView releases it.
 */
package com.vellador.fuxianlake.mvp;

public interface Presenter<V extends MvpView> {
    void attachView(V view);
    void detachView();
}
