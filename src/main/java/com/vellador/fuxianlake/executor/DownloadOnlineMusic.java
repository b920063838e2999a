/*
 * Download task for one track, built either from an online listing record or from a local Music.
 * The second constructor copies title, artist and URI into a fresh JOnlineMusic, so download()
 * reads the same three fields whichever constructor ran.
 */
package com.vellador.fuxianlake.executor;

import android.app.Activity;

import com.vellador.fuxianlake.databean.DownloadMusic;
import com.vellador.fuxianlake.databean.JOnlineMusic;
import com.vellador.fuxianlake.databean.Music;

public abstract class DownloadOnlineMusic extends DownloadMusic {

    private JOnlineMusic mJOnlineMusic;
    private Music music;
    public DownloadOnlineMusic(Activity activity, JOnlineMusic jOnlineMusic) {
        super(activity);
        mJOnlineMusic = jOnlineMusic;
    }

    /**
     * Also keeps the Music itself; only its title, artist and URI are copied into mJOnlineMusic.
     */
    public DownloadOnlineMusic(Activity activity, Music music) {
        super(activity);
        this.music = music;
        mJOnlineMusic = new JOnlineMusic();
        mJOnlineMusic.setTitle(music.getTitle());
        mJOnlineMusic.setArtist_name(music.getArtist());
        mJOnlineMusic.setSongLink(music.getUri());
    }

    /**
     * Passes the track's URI, artist and title to downloadMusic; both constructors set them in
     * mJOnlineMusic.
     */
    @Override
    protected void download() {
        downloadMusic(mJOnlineMusic.getSongLink(), mJOnlineMusic.getArtist_name(),
                mJOnlineMusic.getTitle());
    }
}
