/*
 * Plain holder for an online song's title, artist name and download link, with a getter and setter
 * for each.
 */
package com.vellador.fuxianlake.databean;

/**
 * 在线音乐下载信息
 */
public class JOnlineMusic {
    private String title;
    private String artist_name;
    private String songLink;

    public String getTitle() {
        return title;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getSongLink() {
        return songLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public void setSongLink(String songLink) {
        this.songLink = songLink;
    }
}
