/*
 * Registration-flow callbacks: SMS code result, register status with message, next step, and error
 * message.
 */
package com.vellador.fuxianlake.viewmanager;

import com.vellador.fuxianlake.mvp.MvpView;

public interface RegisterUserViewManager extends MvpView {
    //返回成功时回调
    void getSmsCode(String code,String msg);
    void doRegister(int status,String message);
    void next();
    void doValueCallbackError(String msg);
}
