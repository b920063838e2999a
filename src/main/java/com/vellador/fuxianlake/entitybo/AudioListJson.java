/*
 * Response body for the audio list: status, message and a list of items. Each ListBean describes
 * one track with relative image and audio paths and a size held as a numeric string.
 * Music.cloneListBean copies an item into a playlist entry; it parses size with Integer.parseInt
 * and prefixes the paths.
 */
package com.vellador.fuxianlake.entitybo;

import java.util.List;

/**
 * 语音解说列表 (GetMusicList)
 */
public class AudioListJson {
    private int status;
    private String msg;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        /**
         * 分类名称
         */
        private String cate;
        /**
         * 时长 mm:ss
         */
        private String musicTime;
        /**
         * 封面相对路径
         */
        private String img;
        /**
         * Copied into Music as its year.
         */
        private String time;
        /**
         * 文件大小(字节)，整数字符串
         */
        private String size;
        /**
         * 音频相对路径
         */
        private String url;

        public ListBean() {
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCate() {
            return cate;
        }

        /**
         * setCate is the only setter, so the category is the only field that can change after
         * parsing.
         */
        public void setCate(String cate) {
            this.cate = cate;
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
}
