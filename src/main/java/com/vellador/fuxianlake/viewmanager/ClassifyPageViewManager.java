/*
 * Success and failure callbacks for a left menu and a right content pane, each success delivering
 * a list of menu beans.
 */
package com.vellador.fuxianlake.viewmanager;

import com.vellador.fuxianlake.entitybo.ClassifyMenuJson;
import com.vellador.fuxianlake.mvp.MvpView;

import java.util.List;

public interface ClassifyPageViewManager extends MvpView{
    void onLeftMenuSuccess(List<ClassifyMenuJson.ListMenuBean> list);
    void onRightContentSuccess(List<ClassifyMenuJson.ListMenuBean> list);
    void onLeftMenuFailure(String msg);
    void onRightContentFailure(String msg);
}
