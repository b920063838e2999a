/*
 * Holds the travel guide page response: status, msg and five section lists. The four section types
 * after the banner carry the same id, title and url fields, yet each is its own class, so changing
 * one section's shape leaves the others alone. No field has a setter, a missing list stays null,
 * and the getters return the held lists themselves.
 */
package com.vellador.fuxianlake.entitybo;

import java.util.List;

/**
 * 旅游攻略页数据 (GetRaidersIndex)
 */
public class TravelRaiderJson {
    /**
     * Read as it is; nothing here ties the presence of the lists to this value.
     */
    private int status;
    private String msg;
    private List<ListAdvertBean> listAdvert;
    private List<ListHereBean> listHere;
    private List<ListExciteBean> listExcite;
    private List<ListSeasonBean> listSeason;
    private List<ListPlayBean> listPlay;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListAdvertBean> getListAdvert() {
        return listAdvert;
    }

    public List<ListHereBean> getListHere() {
        return listHere;
    }

    public List<ListExciteBean> getListExcite() {
        return listExcite;
    }

    public List<ListSeasonBean> getListSeason() {
        return listSeason;
    }

    public List<ListPlayBean> getListPlay() {
        return listPlay;
    }

    /**
     * Same three string fields as HouseJson.ListAdvertBean but a separate class, so a banner from
     * one page cannot be passed where the other page's type is expected.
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
     * 来到这里
     */
    public static class ListHereBean {
        /**
         * id defaults to 0 and title and url to null when the response omits them.
         */
        private int id;
        private String title;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 精彩推荐
     */
    public static class ListExciteBean {
        private int id;
        private String title;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 当季推荐
     */
    public static class ListSeasonBean {
        private int id;
        private String title;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 玩乐攻略
     */
    public static class ListPlayBean {
        /**
         * Last of the five sections, with the same three fields and defaults as the other
         * sections.
         */
        private int id;
        private String title;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
