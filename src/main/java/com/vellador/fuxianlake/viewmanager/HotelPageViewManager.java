/*
 * Callbacks for a hotel page: one receives the whole house data, four others receive its advert,
 * farm country, best hotel and weekly choice lists separately, and tipMsg carries messages.
 */
package com.vellador.fuxianlake.viewmanager;

import com.vellador.fuxianlake.entitybo.HouseJson;
import com.vellador.fuxianlake.mvp.MvpView;

import java.util.List;

public interface HotelPageViewManager extends MvpView {

    /**
     * 首页数据
     */
    void backHotelData(HouseJson houseJson);
    void backAdvertData(List<HouseJson.ListAdvertBean> adverts);
    void backFarmCountryData(List<HouseJson.ListCountryBean> countries);
    void backBestHotelData(List<HouseJson.ListHotelBean> hotels);
    void backWeekChoiceData(List<HouseJson.ListWeekBean> weeks);

    void tipMsg(String msg);

}
