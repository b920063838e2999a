/*
 * Intent action names for play/pause, next and previous media controls, plus the system
 * volume-changed broadcast.
 */
package com.vellador.fuxianlake.constants;

public interface Actions {
	
	String ACTION_MEDIA_PLAY_PAUSE = "me.wcy.music.ACTION_MEDIA_PLAY_PAUSE";
    String ACTION_MEDIA_NEXT = "me.wcy.music.ACTION_MEDIA_NEXT";
    String ACTION_MEDIA_PREVIOUS = "me.wcy.music.ACTION_MEDIA_PREVIOUS";
    String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

}
