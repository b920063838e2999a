// Stand-in for ShareSDK OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShareTheme).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
