/*
 * Notified by ActivityManagerImpl when an activity is added to an empty record.
 */
package com.vellador.fuxianlake.basic;

public interface ActivityRecordCallback {
    void addFirstActivity();
}
