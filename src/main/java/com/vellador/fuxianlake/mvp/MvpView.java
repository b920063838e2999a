/*
 * Empty marker interface that bounds the view type Presenter accepts.
 */
package com.vellador.fuxianlake.mvp;

public interface MvpView {
}
