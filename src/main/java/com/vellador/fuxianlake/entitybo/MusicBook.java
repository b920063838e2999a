/*
 * Holds the narration text response: status and msg, plus a Model with title, author and body.
 * model is null when the response lacks it, so getModel().getContents() needs a null check on the
 * model first.
 */
package com.vellador.fuxianlake.entitybo;

/**
 * 语音解说词 (GetMusic)
 */
public class MusicBook {
    private int status;
    private String msg;
    private Model model;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Model getModel() {
        return model;
    }

    public static class Model {
        private String title;
        private String author;
        /**
         * 正文 HTML
         */
        private String contents;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getContents() {
            return contents;
        }
    }
}
