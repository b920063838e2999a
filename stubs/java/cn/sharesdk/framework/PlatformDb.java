// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the signed-in account's data.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, Object> data = new HashMap<>();

    /** 平台的用户id（微信为openid） */
    public String getUserId() {
        Object id = data.get("openid");
        return id == null ? null : String.valueOf(id);
    }

    public String exportData() {
        return new JSONObject(data).toString();
    }

    void putAll(Map<String, Object> user) {
        data.putAll(user);
    }

    void clear() {
        data.clear();
    }
}
