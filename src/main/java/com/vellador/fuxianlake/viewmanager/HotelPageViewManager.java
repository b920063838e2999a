package com.vellador.fuxianlake.viewmanager;

import com.vellador.fuxianlake.entitybo.HouseJson;
import com.vellador.fuxianlake.mvp.MvpView;

import java.util.List;

public interface HotelPageViewManager extends MvpView {

    /**
     * 首页数据
     */
    void backHotelData(HouseJson bean);
    /**
     * Each section of the hotel data has its own list callback. tipMsg reports a message text.
     */
    void backAdvertData(List<HouseJson.ListAdvertBean> bean);
    void backFarmCountryData(List<HouseJson.ListCountryBean> bean);
    void backBestHotelData(List<HouseJson.ListHotelBean> bean);
    void backWeekChoiceData(List<HouseJson.ListWeekBean> bean);

    void tipMsg(String msg);

}
