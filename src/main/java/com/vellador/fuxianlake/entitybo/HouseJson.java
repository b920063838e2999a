/*
 * Holds the hotel page response as read-only data: a status code, a message and four lists, one
 * per page section. No field has a setter, so values arrive only when something writes the fields
 * directly. A key that is absent leaves a list or string null and a number 0 or false. The hotel
 * and country-stay entries have the same fields, and both hold tags of ListTipsBean, so one row
 * layout can draw either list. Each getter returns the held list itself, so a caller that changes
 * it changes what every other caller sees.
 */
package com.vellador.fuxianlake.entitybo;

import java.util.List;

/**
 * 住宿页数据 (GetHotelIndex)
 */
public class HouseJson {
    /**
     * Nothing here checks this value, so the lists below are read whatever status holds and may
     * still be null.
     */
    private int status;
    private String msg;
    private List<ListAdvertBean> listAdvert;
    private List<ListWeekBean> listWeek;
    private List<ListHotelBean> listHotel;
    private List<ListCountryBean> listCountry;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListAdvertBean> getListAdvert() {
        return listAdvert;
    }

    public List<ListWeekBean> getListWeek() {
        return listWeek;
    }

    public List<ListHotelBean> getListHotel() {
        return listHotel;
    }

    public List<ListCountryBean> getListCountry() {
        return listCountry;
    }

    /**
     * Banner entry whose img and link are kept as plain strings; nothing here checks or resolves
     * them, and each is null if the response lacks it.
     */
    public static class ListAdvertBean {
        private String title;
        private String img;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * 每周精选，isHotel 为 false 时是民宿
     */
    public static class ListWeekBean {
        private int id;
        private String title;
        private String url;
        /**
         * Read through isIsHotel() and defaults to false, so an entry whose flag was never filled
         * counts as a country stay.
         */
        private boolean isHotel;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isIsHotel() {
            return isHotel;
        }
    }

    /**
     * 精品酒店
     */
    public static class ListHotelBean {
        private int id;
        private String title;
        private String url;
        private String address;
        /**
         * 评分
         */
        private double num;
        private String type;
        /**
         * 评论数
         */
        private int comment;
        /**
         * A whole number held as an int, with no currency or unit stored beside it.
         */
        private int price;
        /**
         * May be null or empty; each tag is drawn as an icon or as text by its own flag, so one
         * list can hold both kinds.
         */
        private List<ListTipsBean> tips;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getAddress() {
            return address;
        }

        public double getNum() {
            return num;
        }

        public String getType() {
            return type;
        }

        public int getComment() {
            return comment;
        }

        public int getPrice() {
            return price;
        }

        public List<ListTipsBean> getTips() {
            return tips;
        }
    }

    /**
     * 农家民宿
     */
    public static class ListCountryBean {
        private int id;
        private String title;
        private String url;
        private String address;
        /**
         * Same names and types as the fields of ListHotelBean, field for field, so both lists can
         * share display code.
         */
        private double num;
        private String type;
        private int comment;
        private int price;
        private List<ListTipsBean> tips;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getAddress() {
            return address;
        }

        public double getNum() {
            return num;
        }

        public String getType() {
            return type;
        }

        public int getComment() {
            return comment;
        }

        public int getPrice() {
            return price;
        }

        public List<ListTipsBean> getTips() {
            return tips;
        }
    }

    /**
     * 标签：isImg 为 true 时 url 是图标路径，否则是文字
     */
    public static class ListTipsBean {
        /**
         * Defaults to false, so a tag whose flag was never filled has its url read as text.
         */
        private boolean isImg;
        private String url;

        public boolean isIsImg() {
            return isImg;
        }

        public String getUrl() {
            return url;
        }
    }
}
