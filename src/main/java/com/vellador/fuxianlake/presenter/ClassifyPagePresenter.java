/*
 * Loads the two levels of a classification menu for a ClassifyPageViewManager view.
 * getClassifyLeftMenu fetches the parent menu, and getClassifyRightContent fetches the children of
 * a chosen id. Both parse the response into ClassifyMenuJson. When status is 1 they pass its menu
 * list to the matching success callback; otherwise they pass its msg to the matching failure
 * callback. Network errors are only logged, and the view receives nothing in that case.
 */
package com.vellador.fuxianlake.presenter;

import android.content.Context;

import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.databean.JsonManager;
import com.vellador.fuxianlake.entitybo.ClassifyMenuJson;
import com.vellador.fuxianlake.mvp.BasePresenter;
import com.vellador.fuxianlake.net.OkHttpRequest;
import com.vellador.fuxianlake.viewmanager.ClassifyPageViewManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * p层,请求网络
 */
public class ClassifyPagePresenter extends BasePresenter<ClassifyPageViewManager> {
    private static final String TAG = ClassifyPagePresenter.class.getSimpleName();
    private Context mContext;

    public ClassifyPagePresenter(Context context) {
        mContext = context;
    }

    /**
     * 获取左侧菜单的数据
     */
    public void getClassifyLeftMenu() {
        OkHttpRequest.requestClssifyParentMenu(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only logged: neither onLeftMenuSuccess nor onLeftMenuFailure runs on a network
                // error.
                Application.getInstance().logcatDebug(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Application.getInstance().logcatDebug(TAG, response);
                ClassifyMenuJson menuJson = (ClassifyMenuJson) JsonManager.fromStringToJsonObj(response,
                        ClassifyMenuJson.class);
                if (menuJson.getStatus() == 1) {
                    getMvpView().onLeftMenuSuccess(menuJson.getListMenu());
                } else {
                    //数据读取错误---请求失败
                    String errMsg = menuJson.getMsg();
                    getMvpView().onLeftMenuFailure(errMsg);
                }
            }
        });
    }

    /**
     * 处理点击事件后的右侧内容
     * @param id 分类ID
     */
    public void getClassifyRightContent(int id) {
        // Wraps the numeric category id into the request body through JsonManager.jsonID before
        // posting.
        String clssifyID = new JsonManager().jsonID(id);
        // Inside these callbacks, id is the request id supplied by the HTTP library and hides the
        // method's category id argument.
        OkHttpRequest.requestClassChildrenData(clssifyID, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // As with the left menu, a network error here reaches neither right-content
                // callback.
                Application.getInstance().logcatDebug(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Application.getInstance().logcatDebug(TAG, response);
                ClassifyMenuJson menuJson = (ClassifyMenuJson) JsonManager.fromStringToJsonObj(response,
                        ClassifyMenuJson.class);
                if (menuJson.getStatus() == 1) {
                    // Right content reuses the menu JSON shape, so the child list is read with
                    // getListMenu.
                    getMvpView().onRightContentSuccess(menuJson.getListMenu());
                } else {
                    //数据读取错误---请求失败
                    String errMsg = menuJson.getMsg();
                    getMvpView().onRightContentFailure(errMsg);
                }
            }
        });
    }

}
