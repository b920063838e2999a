/*
 * Callbacks for a member VIP view: two deliver parsed member data and tipMsgFail carries a failure
 * message.
 */
package com.vellador.fuxianlake.viewmanager;

import com.vellador.fuxianlake.entitybo.MemberVip;
import com.vellador.fuxianlake.mvp.MvpView;

import java.util.List;

public interface MemberVipViewManager extends MvpView {
    /**
     * VIP索引页
     * */
    void doSuccessIndexDataVip(MemberVip.IndexDataBean vip);
    /**
     * VIP游记列表
     * */
    void doSuccessListTravelVip(List<MemberVip.ListTravelBean> vipTravels);

    void tipMsgFail(String msg);
}
