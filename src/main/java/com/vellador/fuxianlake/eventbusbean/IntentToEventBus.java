/*
 * Event payload carrying one int that says where to go or what to do.
 */
package com.vellador.fuxianlake.eventbusbean;

public class IntentToEventBus {
    private int toNum;
    public IntentToEventBus(int toNum) {
        this.toNum = toNum;
    }
    public int getToNum() {
        return toNum;
    }
    public void setToNum(int toNum) {
        this.toNum = toNum;
    }

    /**
     * Navigation targets 0 to 4.
     */
    public static class ToNumberManager {
        public static final int NUM_INDEX = 0;
        public static final int NUM_MENU = 1;
        public static final int NUM_TRAVEL = 2;
        public static final int NUM_HOTEL = 3;
        public static final int NUM_MINE = 4;
    }

    /**
     * Dialog actions 5 and 6, above the navigation range, so a single toNum never means both.
     */
    public static class DoUIManager {
        public static final int NUM_CANCEL = 5;
        public static final int NUM_SURE = 6;
    }
}
