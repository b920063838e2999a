/*
 * Playlist entry for one audio track. cloneListBean fills it from one AudioListJson item: it turns
 * relative paths into full addresses and the size string into a number. It returns the same
 * object, so it can be chained after new Music(). The other members are plain getters and setters.
 */
package com.vellador.fuxianlake.databean;

import com.vellador.fuxianlake.entitybo.AudioListJson;

/**
 * 播放列表中的一首音频
 */
public class Music {
    /**
     * 音频来源
     */
    public enum Type {
        /**
         * The only source type; cloneListBean always sets it.
         */
        ONLINE
    }

    private Type type;
    private int id;
    private String title;
    private String artist;
    private String album;
    /**
     * 时长文字 mm:ss
     */
    private String timeLength;
    private String year;
    private String imgLink;
    /**
     * 网络地址，或下载完成后的本地路径
     */
    private String uri;
    private String fileName;
    private String coverUri;
    /**
     * 播放时长(毫秒)
     */
    private long duration;
    /**
     * 文件大小(字节)
     */
    private long fileSize;

    /**
     * 按语音列表条目填写在线音频，地址前加上音频服务器
     */
    public Music cloneListBean(AudioListJson.ListBean bean) {
        // The list item has no album, so an empty string is stored.
        setAlbum("");
        // The item's category name is stored as the artist.
        setArtist(bean.getCate());
        setTitle(bean.getTitle());
        setId(bean.getId());
        setType(Type.ONLINE);
        // The title also serves as the file name.
        setFileName(bean.getTitle());
        setTimeLength(bean.getMusicTime());
        // Relative image and audio paths are joined to a fixed server prefix by plain
        // concatenation, with no separator added.
        setImgLink("http://www.lake-audio.example" + bean.getImg());
        setYear(bean.getTime());
        // Throws NumberFormatException when size is not a decimal integer within int range, for
        // example null or empty.
        setFileSize(Integer.parseInt(bean.getSize()));
        setUri("http://www.lake-audio.example" + bean.getUrl());
        return this;
    }

    public void setType(Type type) {
        this.type = type;
    }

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

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
