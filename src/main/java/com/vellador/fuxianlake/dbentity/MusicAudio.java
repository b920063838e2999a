/*
 * greenDAO entity that stores one audio download record: the track's display fields, its address
 * and a download status. The full constructor takes every column, and the empty one leaves every
 * field at its default; the rest are getters and setters.
 */
package com.vellador.fuxianlake.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 音频下载记录
 */
@Entity
public class MusicAudio {
    /**
     * A null id on insert lets the database assign the next value.
     */
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String timeLength;
    private String album;
    private String artist;
    private String coverUri;
    private String year;
    private long duration;
    private String fileName;
    private String imgLink;
    /**
     * 下载地址，下载完成后为本地路径
     */
    private String uri;
    /**
     * 0 未完成，1 下载完成
     */
    private int downloadStatus;

    /**
     * Arguments follow field order, with id first.
     */
    public MusicAudio(Long id, String title, String timeLength, String album, String artist, String coverUri,
                      String year, long duration, String fileName, String imgLink, String uri, int downloadStatus) {
        this.id = id;
        this.title = title;
        this.timeLength = timeLength;
        this.album = album;
        this.artist = artist;
        this.coverUri = coverUri;
        this.year = year;
        this.duration = duration;
        this.fileName = fileName;
        this.imgLink = imgLink;
        this.uri = uri;
        this.downloadStatus = downloadStatus;
    }

    /**
     * Leaves id null and downloadStatus at 0, the unfinished state.
     */
    public MusicAudio() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * The field's note lists 0 and 1 as its values; the setter stores any int without checking.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
