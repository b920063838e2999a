// Stand-in for the ShareSDK demo helper cn.sharesdk.share.demo.SharedInterface: the share modes.
package cn.sharesdk.share.demo;

public interface SharedInterface {
    enum SharedEnum {
        withEditNine, withoutEditNine, withoutEditNoNine
    }

    void showShared();
}
