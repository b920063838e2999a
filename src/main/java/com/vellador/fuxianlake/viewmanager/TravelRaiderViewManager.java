/*
 * Callbacks through which a view receives five lists of TravelRaiderJson beans, advert, play,
 * here, season and excite, each in its own call, plus tipMsg for messages.
 */
package com.vellador.fuxianlake.viewmanager;

import com.vellador.fuxianlake.entitybo.TravelRaiderJson;
import com.vellador.fuxianlake.mvp.MvpView;

import java.util.List;

public interface TravelRaiderViewManager extends MvpView{

    void backAdvertData(List<TravelRaiderJson.ListAdvertBean> list);
    void backPlayData(List<TravelRaiderJson.ListPlayBean> list);
    void backHereData(List<TravelRaiderJson.ListHereBean> list);
    void backSeasonData(List<TravelRaiderJson.ListSeasonBean> list);
    void backExciteData(List<TravelRaiderJson.ListExciteBean> list);


    void tipMsg(String msg);
}
