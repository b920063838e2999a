/*
 * One shared instance holds a set of completion URLs and at most one activity; WXPayEntryActivity
 * reads that activity, finishes it and removes it directly through the package-visible set.
 */
package com.vellador.fuxianlake.wxapi;

import android.app.Activity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 微信支付成功后的URL源集合
 * */
public class PaymentManager {

    Set<String> payCompleteUrlSet = new HashSet<>();
    Set<Activity> activities = new HashSet<>();

    private PaymentManager(){}

    /**
     * The holder class loads on the first getInstance call, which creates the one instance at that
     * point.
     */
    private static class PaymentManagerProduce{
        public static PaymentManager manager = new PaymentManager();
    }
    public static PaymentManager getInstance(){
        return PaymentManagerProduce.manager;
    }

    public void addElement(String url){
        payCompleteUrlSet.add(url);
    }

    public void addActElement(Activity activity){
        // Clearing first keeps at most one activity registered, so a later registration replaces
        // the earlier one.
        if(activities.size()>0){
            activities.clear();
        }
        activities.add(activity);
    }

    public Activity getActElement(){
        Activity activity = null;
        if(!activities.isEmpty()){
            Iterator<Activity> it = activities.iterator();
            if (it.hasNext()) {
                activity = it.next();//只取第一个
            }
        }
        return activity;
    }

    /**
     * HashSet has no order, so with several URLs the one returned is arbitrary; an empty set
     * yields "".
     */
    public String getElement(){
        String completeUrl = "";
        if(!payCompleteUrlSet.isEmpty()){
            Iterator<String> it = payCompleteUrlSet.iterator();
            if (it.hasNext()) {
                completeUrl = it.next();//只取第一个
            }
        }
        return completeUrl;
    }

    /**
     * Clears only the URLs; a registered activity stays.
     */
    public void clearElements(){
        payCompleteUrlSet.clear();
    }

}
