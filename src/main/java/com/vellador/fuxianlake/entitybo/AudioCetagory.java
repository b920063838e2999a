/*
 * Response body for audio categories: a status code, a message and a list of categories, each with
 * an id, a title and its audio count. There are only getters, so the fields are set when the
 * response is deserialized.
 */
package com.vellador.fuxianlake.entitybo;

import java.util.List;

/**
 * 语音解说分类 (GetMusicCategory)
 */
public class AudioCetagory {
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
        /**
         * 分类ID，小于0表示全部
         */
        private int id;
        private String title;
        /**
         * 分类下的音频数量
         */
        private int count;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }
    }
}
