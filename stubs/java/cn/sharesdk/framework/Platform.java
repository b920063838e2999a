// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): sign-in reports the account configured for the
// platform (none configured: onCancel), on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** 该平台配置的账号资料，未配置时为null */
    protected abstract HashMap<String, Object> getAccount();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.clear();
    }

    /**
     * removeCookie is ignored; in ShareSDK, true also clears the authorization cookies. Here both
     * overloads only clear the stored data.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 此替身没有客户端授权与网页授权之分 */
    public void SSOSetting(boolean disabled) {
    }

    /** 取本人资料（account为null），结果交给监听器 */
    public void showUser(String account) {
        final HashMap<String, Object> user = getAccount();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                db.clear();
                if (listener != null) listener.onCancel(this, ACTION_USER_INFOR);
            } else {
                db.putAll(user);
                if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(user));
            }
        });
    }
}
