/*
 * Response body for the home page: six lists, one per section, each with its own item type. Most
 * item types pair an id and a title with a url. MusicBean repeats the fields of
 * AudioListJson.ListBean, and ListLineBean adds adult and child prices as doubles. The lists are
 * never initialized here, so any list the deserializer does not set stays null. Items have only
 * getters, except ListLineBean, which has setters for every field but child_price.
 */
package com.vellador.fuxianlake.entitybo;

import java.util.List;

/**
 * 首页数据 (GetIndexData)
 */
public class HomePageJson {
    private List<ListAdvertBean> listAdvert;
    private List<ListSpotBean> listSpot;
    private List<ListPlayBean> listPlay;
    private List<ListLikeBean> listLike;
    /**
     * MusicBean has the same fields as AudioListJson.ListBean but is a separate class, so
     * Music.cloneListBean does not accept it directly.
     */
    private List<MusicBean> listMusic;
    private List<ListLineBean> listLine;

    public List<ListAdvertBean> getListAdvert() {
        return listAdvert;
    }

    public List<ListSpotBean> getListSpot() {
        return listSpot;
    }

    public List<ListPlayBean> getListPlay() {
        return listPlay;
    }

    public List<ListLikeBean> getListLike() {
        return listLike;
    }

    public List<MusicBean> getListMusic() {
        return listMusic;
    }

    public List<ListLineBean> getListLine() {
        return listLine;
    }

    /**
     * 轮播广告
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
     * 景点
     */
    public static class ListSpotBean {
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
     * 玩乐
     */
    public static class ListPlayBean {
        /**
         * Same fields as ListSpotBean, but a separate type.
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
     * 每周推荐
     */
    public static class ListLikeBean {
        private int id;
        private String title;
        private String tips;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 语音快讯
     */
    public static class MusicBean {
        private int id;
        private String title;
        private String cate;
        private String musicTime;
        private String img;
        private String time;
        /**
         * 文件大小(字节)，整数字符串
         */
        private String size;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCate() {
            return cate;
        }

        public String getMusicTime() {
            return musicTime;
        }

        public String getImg() {
            return img;
        }

        public String getTime() {
            return time;
        }

        public String getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 线路
     */
    public static class ListLineBean {
        private int id;
        private String title;
        private String tips;
        /**
         * Prices are doubles, so decimal amounts are stored only approximately.
         */
        private double price;
        private double child_price;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * child_price has a getter but no setter, unlike the other fields of this class.
         */
        public double getChild_price() {
            return child_price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
