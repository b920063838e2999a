/*
 * Listener for grant, removal and change events, each naming one permission string.
 */
package com.vellador.fuxianlake.permissions;

public interface PermissionListener {
    void permissionsGranted(String permission);
    void permissionsRemoved(String permission);
    void permissionsChanged(String permission);
}
