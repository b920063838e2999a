/*
 * Builds absolute page and media URLs from the host and the paths in RequestActionsManager. A page
 * URL is the host without its trailing slash, a path, then "?app=android&token=" and the token
 * read from SharedPreferenceManager on each call, so each result carries the token current at that
 * moment. In the per-item methods, isAll true returns a list page and ignores id. isAll false
 * builds prefix, id and ".html", and usually logs the result through Application with the token
 * cut off by withoutToken. The single shared instance, reached through getInstance, has no fields.
 */
package com.vellador.fuxianlake.net;

import android.util.Log;

import com.vellador.fuxianlake.basic.Application;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;

public class WebUrlsManager {
    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private WebUrlsManager(){}

    /**
     * The JVM initializes this holder, and so creates the instance, on the first getInstance call.
     * Class initialization guarantees that creation happens once, even across threads.
     */
    private static class WebUrlsManagerProduce {
        private static final WebUrlsManager manager = new WebUrlsManager();
    }

    public static WebUrlsManager getInstance(){
        return WebUrlsManagerProduce.manager;
    }

    /**
     * For example, id 12 with isAll false gives host/hotel/show-12.html?app=android&token=
     * followed by the token, while isAll true gives host/hotel_list.html with the same query. The
     * id is appended as a decimal int without checks, so -3 yields show--3.html.
     */
    public String getHotelById(int id,boolean isAll){
        StringBuilder sb = new StringBuilder();
        if (isAll){
            // The substring drops HTTP's trailing slash, giving the same text as LOAD_PICTURE_URL
            // but recomputed on each call, so the path's leading slash is the only one between
            // host and path.
            return sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.HotelALLAction)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken()).toString();
        }else {
            sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.HotelSingleAction)
                    .append(id)
                    .append(RequestActionsManager.ActionWeb.Html)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken());
            String ret = sb.toString();
            // Only this branch logs, and it passes the token-free form so the token stays out of
            // the debug output.
            Application.getInstance().logcatDebug(this.getClass().getCanonicalName(),withoutToken(ret));
            return ret;
        }
    }
    /**
     * Follows getHotelById's steps with other paths: id 4 gives /agritainment/show-4.html before
     * the query, and isAll gives /agritainment/list/1.html.
     */
    public String getHotelFarmById(int id, boolean isAll){
        StringBuilder sb = new StringBuilder();
        if (isAll){
            return sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.HotelFarmAllAction)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken()).toString();
        }else {
            sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.HotelFarmSingleAction)
                    .append(id)
                    .append(RequestActionsManager.ActionWeb.Html)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken());
            String ret = sb.toString();
            Application.getInstance().logcatDebug(this.getClass().getCanonicalName(),withoutToken(ret));
            return ret;
        }
    }
    /**
     * Its results equal getHomeRouteLinesById's for the same arguments. The list branches both end
     * up at host/travel_route_list.html, and both single prefixes are /travel/route/show-.
     */
    public String getMineLinesById(int id,boolean isAll){
        StringBuilder sb = new StringBuilder();
        if (isAll){
            return sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.MineLinesLookMoreAction)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken()).toString();
        }else {
            sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.MineLinesAction)
                    .append(id)
                    .append(RequestActionsManager.ActionWeb.Html)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken());
            String ret = sb.toString();
            Application.getInstance().logcatDebug(this.getClass().getCanonicalName(),withoutToken(ret));
            return ret;
        }
    }
    /**
     * The list branch appends the full AllRouteLineHome URL as it stands, not host plus path, so a
     * change to HTTP does not reach it; the same holds for the list branches of the methods below.
     */
    public String getHomeRouteLinesById(int id,boolean isAll){
        StringBuilder sb = new StringBuilder();
        if (isAll){
            return sb.append(RequestActionsManager.ActionWeb.AllRouteLineHome)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken()).toString();
        }else {
            sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.RouteLineHome)
                    .append(id)
                    .append(RequestActionsManager.ActionWeb.Html)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken());
            String ret = sb.toString();
            Application.getInstance().logcatDebug(this.getClass().getCanonicalName(),withoutToken(ret));
            return ret;
        }
    }
    /**
     * The single branch gives /scenic/category/show- followed by the id and .html.
     */
    public String getHomeSpotsById(int id,boolean isAll){
        StringBuilder sb = new StringBuilder();
        if (isAll){
            return sb.append(RequestActionsManager.ActionWeb.AllSpotsHome)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken()).toString();
        }else {
            sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.SpotsHome)
                    .append(id)
                    .append(RequestActionsManager.ActionWeb.Html)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken());
            String ret = sb.toString();
            Application.getInstance().logcatDebug(this.getClass().getCanonicalName(),withoutToken(ret));
            return ret;
        }
    }
    /**
     * The only method here that declares a checked exception, so callers must catch or declare
     * Exception.
     */
    public String getWeekAddressById(int id,boolean isAll) throws  Exception{
        StringBuilder sb = new StringBuilder();
        if (isAll){
            return sb.append(RequestActionsManager.ActionWeb.AllWeekHome)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken()).toString();
        }else {
            // Only id -1 is rejected, and only for a single page. isAll true with -1 still returns
            // the week list, and 0 or other negative ids pass through.
            if (id==-1){throw new Exception("id's value is error, is not -1");}
            sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.WeekHome)
                    .append(id)
                    .append(RequestActionsManager.ActionWeb.Html)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken());
            String ret = sb.toString();
            Application.getInstance().logcatDebug(this.getClass().getCanonicalName(),withoutToken(ret));
            return ret;
        }
    }
    public String getHomeRaidersById(int id,boolean isAll) {
        StringBuilder sb = new StringBuilder();
        if (isAll){
            return sb.append(RequestActionsManager.ActionWeb.AllRaidersHome)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken()).toString();
        }else {
            sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.RaidersHome)
                    .append(id)
                    .append(RequestActionsManager.ActionWeb.Html)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken());
            String ret = sb.toString();
            Application.getInstance().logcatDebug(this.getClass().getCanonicalName(),withoutToken(ret));
            return ret;
        }
    }
    /**
     * Differs from getHomeRaidersById only in the single prefix: id 7 gives /raiders/7.html, not
     * /raiders/show-7.html. Both list branches return the same URL.
     */
    public String getHomeRaidersCategoryById(int id,boolean isAll) {
        StringBuilder sb = new StringBuilder();
        if (isAll){
            return sb.append(RequestActionsManager.ActionWeb.AllRaidersHome)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken()).toString();
        }else {
            sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.Raiders)
                    .append(id)
                    .append(RequestActionsManager.ActionWeb.Html)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken());
            String ret = sb.toString();
            Application.getInstance().logcatDebug(this.getClass().getCanonicalName(),withoutToken(ret));
            return ret;
        }
    }
    public String getHomePlaysById(int id,boolean isAll){
        StringBuilder sb = new StringBuilder();
        if (isAll){
            return sb.append(RequestActionsManager.ActionWeb.AllPlaysHome)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken()).toString();
        }else {
            sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                    .append(RequestActionsManager.ActionWeb.PlaysHome)
                    .append(id)
                    .append(RequestActionsManager.ActionWeb.Html)
                    .append(RequestActionsManager.ActionWeb.BehindHtml)
                    .append(SharedPreferenceManager.getInstance().getToken());
            String ret = sb.toString();
            Application.getInstance().logcatDebug(this.getClass().getCanonicalName(),withoutToken(ret));
            return ret;
        }
    }

    /**
     * Keeps the text up to and including the first "?app=android&token=", so
     * host/hotel/show-5.html?app=android&token= plus a token keeps everything but the token. A URL
     * without that marker comes back unchanged.
     */
    private static String withoutToken(String url){
        int i = url.indexOf(RequestActionsManager.ActionWeb.BehindHtml);
        return i < 0 ? url : url.substring(0, i + RequestActionsManager.ActionWeb.BehindHtml.length());
    }

    /**
     * The url should start with "/" like the ActionWeb paths. For example, MY_WALLEY gives
     * host/user/recharge.html?app=android&token= plus the token, and a null url is appended as the
     * text null.
     */
    public String getUrlWeb(String url){
        StringBuilder sb = new StringBuilder();
        sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                .append(url)
                .append(RequestActionsManager.ActionWeb.BehindHtml)
                .append(SharedPreferenceManager.getInstance().getToken());
        String ret = sb.toString();
        // the token is left out of the log
        Log.v("WebUrls--","link-url = "+url);
        return ret;
    }

    /**
     * Absolute http or https addresses pass through unchanged; anything else gets the host in
     * front, so "/upload/a.jpg" becomes host/upload/a.jpg. No token is added, and a null actionUrl
     * throws NullPointerException from startsWith.
     */
    public String getLoadPictureUrl(String actionUrl) {
        String actionJoin;
        if (actionUrl.startsWith("http://") || actionUrl.startsWith("https://")) {
            actionJoin = actionUrl;
        } else {
            StringBuilder sb = new StringBuilder();
            actionJoin = sb.append(RequestActionsManager.LOAD_PICTURE_URL).append(actionUrl).toString();
        }
        return actionJoin;
    }

    /**
     * Prefixes the host only when the text contains mp3, MP3, mp4 or MP4 anywhere. Otherwise, as
     * with "a.Mp3" or "b.wav", it returns an empty string. Unlike getLoadPictureUrl, it does not
     * check for an http or https start.
     */
    public String getMusicUrl(String actionMusic){
        StringBuilder sb = new StringBuilder();
        if (actionMusic.contains("mp3") || actionMusic.contains("MP3")
                || actionMusic.contains("mp4") || actionMusic.contains("MP4")){
              sb.append(RequestActionsManager.LOAD_PICTURE_URL).append(actionMusic);}

        return sb.toString();
    }
    /**
     * Search page URL with the current token. Unlike the single-item branches, it logs nothing.
     */
    public String getSearchManager(){
        StringBuilder sb = new StringBuilder();
        sb.append(RequestActionsManager.HTTP.substring(0,RequestActionsManager.HTTP.length()-1))
                .append(RequestActionsManager.ActionWeb.SEARCH)
                .append(RequestActionsManager.ActionWeb.BehindHtml)
                .append(SharedPreferenceManager.getInstance().getToken());

        return sb.toString();
    }
}
