/*
 * Callbacks reporting a login's success, or its failure with a message.
 */
package com.vellador.fuxianlake.viewmanager;

import com.vellador.fuxianlake.mvp.MvpView;

public interface LoginUserViewManager extends MvpView {
    void doLoginSuccess();
    void doLoginFailure(String msg);
}
