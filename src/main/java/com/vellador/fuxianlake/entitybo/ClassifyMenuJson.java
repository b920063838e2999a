/*
 * Response body for both the parent and child category menus: status, message and a list of menu
 * items. Each item has an id, title, image, link and a string flag saying whether it opens the
 * in-app audio page.
 */
package com.vellador.fuxianlake.entitybo;

import java.util.List;

/**
 * 分类菜单 (GetParentCategory / GetCategory)
 */
public class ClassifyMenuJson {
    private int status;
    private String msg;
    private List<ListMenuBean> listMenu;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListMenuBean> getListMenu() {
        return listMenu;
    }

    public static class ListMenuBean {
        private int id;
        private String title;
        private String img;
        private String link;
        /**
         * "1" 为应用内语音页面
         */
        private String is_app_url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public String getIs_app_url() {
            return is_app_url;
        }
    }
}
