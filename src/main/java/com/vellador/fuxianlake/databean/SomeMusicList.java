/*
 * Singleton holding one shared list of Music, created by its holder class and reached through
 * getInstance.
 */
package com.vellador.fuxianlake.databean;

import java.util.ArrayList;
import java.util.List;

/**
 * Explanatory text：下载音乐列表的单例。
 */
public class SomeMusicList {
    /*  Collection of download songs  */
    private List<Music> musics = new ArrayList<>();

    private SomeMusicList() {

    }

    public static SomeMusicList getInstance() {
        return SomeMusicListProduce.instance;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public void addAllData(List<Music> musicList) {
        // Appends to what is already there; call clearAllData first to replace the list.
        musics.addAll(musicList);
    }

    public void clearAllData() {
        musics.clear();
    }

    public static class SomeMusicListProduce {
        public static SomeMusicList instance = new SomeMusicList();
    }
}
