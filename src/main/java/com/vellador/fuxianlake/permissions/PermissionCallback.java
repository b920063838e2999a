/*
 * Callback pair reporting whether a requested permission was granted or refused.
 */
package com.vellador.fuxianlake.permissions;

public interface PermissionCallback {
    /**
     * 成功
     */
    void permissionGranted();

    /**
     * 拒绝权限
     */
    void permissionRefused();
}
