/*
 * Shared string keys for passing values; each value is its constant's name in lowercase.
 */
package com.vellador.fuxianlake.constants;

public interface Extras {
	String TING_UID = "ting_uid";
    String MUSIC_LIST_TYPE = "music_list_type";
    String FROM_NOTIFICATION = "from_notification";
    String DOWNLOAD_UPDATE = "download_update";
}
