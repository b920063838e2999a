/*
 * Event payload that carries a single int target number to subscribers.
 */
package com.vellador.fuxianlake.eventbusbean;

public class IntentCountToEventBus {
    private int toNum;
    public IntentCountToEventBus(int toNum) {
        this.toNum = toNum;
    }
    public int getToNum() {
        return toNum;
    }
    public void setToNum(int toNum) {
        this.toNum = toNum;
    }
}
