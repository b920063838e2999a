/*
 * Holds the member centre response: one block with the avatar and per-category order counts, and a
 * list of recommended routes. Unlike the page responses, it has no status or msg field, so success
 * cannot be read from this object. Fields have no setters and keep Java defaults when absent: null
 * for index_data, list_travel and avatar, and 0 for every count.
 */
package com.vellador.fuxianlake.entitybo;

import java.util.List;

/**
 * 会员中心数据 (GetIndexCount)
 */
public class MemberVip {
    /**
     * Null when the response lacks this block, so callers must check it before reading any count
     * or the avatar.
     */
    private IndexDataBean index_data;
    private List<ListTravelBean> list_travel;

    public IndexDataBean getIndex_data() {
        return index_data;
    }

    public List<ListTravelBean> getList_travel() {
        return list_travel;
    }

    /**
     * 头像及各项订单数量
     */
    public static class IndexDataBean {
        private String avatar;
        /**
         * Each count is a plain int that holds 0 both for none and for a missing key, so a badge
         * cannot tell the two apart.
         */
        private int buyCartCount;
        private int noPayCount;
        private int noSendCount;
        private int noGainCount;
        private int noCommentCount;
        private int eateryCount;
        private int hotelCount;
        private int countryCount;
        private int carCount;
        private int lineCount;
        private int guideCount;
        private int playCount;

        public String getAvatar() {
            return avatar;
        }

        public int getBuyCartCount() {
            return buyCartCount;
        }

        public int getNoPayCount() {
            return noPayCount;
        }

        public int getNoSendCount() {
            return noSendCount;
        }

        public int getNoGainCount() {
            return noGainCount;
        }

        public int getNoCommentCount() {
            return noCommentCount;
        }

        public int getEateryCount() {
            return eateryCount;
        }

        public int getHotelCount() {
            return hotelCount;
        }

        public int getCountryCount() {
            return countryCount;
        }

        public int getCarCount() {
            return carCount;
        }

        public int getLineCount() {
            return lineCount;
        }

        public int getGuideCount() {
            return guideCount;
        }

        public int getPlayCount() {
            return playCount;
        }
    }

    /**
     * 推荐线路
     */
    public static class ListTravelBean {
        private int id;
        private String title;
        private String img_url;
        /**
         * An adult price as a whole number; this class carries no other price.
         */
        private int adult_price;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getAdult_price() {
            return adult_price;
        }
    }
}
