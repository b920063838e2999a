/*
 * Callbacks that hand a home page view either the parsed home page data or an error tip.
 */
package com.vellador.fuxianlake.viewmanager;

import com.vellador.fuxianlake.entitybo.HomePageJson;
import com.vellador.fuxianlake.mvp.MvpView;

public interface HomePageViewManager extends MvpView{
    void onResponseAsRequestHomePage(HomePageJson homePageJson);

    void onResponseAsError(String tips);

}
