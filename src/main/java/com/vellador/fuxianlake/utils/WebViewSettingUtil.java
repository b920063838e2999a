/*
 * Checks that a string is a usable web address, and prepares article HTML for display by making
 * image sources absolute and adding a style rule that keeps images within the screen width.
 */
package com.vellador.fuxianlake.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vellador.fuxianlake.net.WebUrlsManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页地址与网页内容处理
 */
public class WebViewSettingUtil {

    /**
     * 是否为合法的网址：http(s) 开头并带有主机名
     */
    public static boolean availableWebAddress(String url) {
        return url != null && URLUtil.isNetworkUrl(url) && !TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    public static class JobAsHtml {

        /**
         * Group 1 holds the attributes before src, and group 2 holds the source value, in single
         * or double quotes.
         */
        private static final Pattern IMG_SRC = Pattern.compile(
                "<img([^>]*?)\\ssrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
        private static final String IMG_STYLE = "<style>img{max-width:100%;height:auto;}</style>";

        /**
         * 图片的相对地址补全为图片服务器地址，图片宽度不超过屏幕
         */
        public static String replaceHtmlImgLink(String html) {
            Matcher matcher = IMG_SRC.matcher(html);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                String src = matcher.group(2);
                if (!src.startsWith("http") && !src.startsWith("data:")) {
                    src = WebUrlsManager.getInstance().getLoadPictureUrl(src);
                }
                // The tag is rebuilt with one space and double quotes, so <img alt=x src='a.jpg'
                // becomes <img alt=x src="(picture url for a.jpg)". quoteReplacement keeps a $ or
                // \ in a URL from being read as a group reference.
                matcher.appendReplacement(sb, Matcher.quoteReplacement("<img" + matcher.group(1) + " src=\"" + src + "\""));
            }
            matcher.appendTail(sb);
            String result = sb.toString();
            // Only a bare "<body>" matches, in any letter case; for <body class=...> or a
            // fragment, the style goes at the very start.
            int body = result.toLowerCase().indexOf("<body>");
            if (body < 0) {
                return IMG_STYLE + result;
            }
            body += "<body>".length();
            return result.substring(0, body) + IMG_STYLE + result.substring(body);
        }
    }
}
