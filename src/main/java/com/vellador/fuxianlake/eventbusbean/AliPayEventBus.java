/*
 * Carries the seven string parameters of one Alipay order. The constructor sets them all and there
 * are no setters, so each order needs a new object. total_fee stays a string, so whatever amount
 * format the caller gives is passed on unchanged.
 */
package com.vellador.fuxianlake.eventbusbean;

/**
 * 网页发起支付宝支付时的订单参数
 */
public class AliPayEventBus {
    private String out_trade_no;
    private String partner;
    private String seller_id;
    private String notify_url;
    private String subject;
    private String total_fee;
    private String app_id;

    public AliPayEventBus(String out_trade_no, String partner, String seller_id, String notify_url,
                          String subject, String total_fee, String app_id) {
        this.out_trade_no = out_trade_no;
        this.partner = partner;
        this.seller_id = seller_id;
        this.notify_url = notify_url;
        this.subject = subject;
        this.total_fee = total_fee;
        this.app_id = app_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
