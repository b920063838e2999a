/*
 * Typed accessors for app settings and the logged-in user's data, all kept in one preferences file
 * through SharedPreferencesDeal. One instance is built lazily by a holder class and takes the
 * shared SharedPreferencesDeal; from then on each setter writes one key and commits at once, and
 * each getter reads the key back with a fixed default. The defaults are an empty string for text,
 * false for flags, -1 for the user ID and 0 for screen sizes.
 */
package com.vellador.fuxianlake.manager;

import com.vellador.fuxianlake.basic.Application;

/**
 * SharedPreferenceManager
 */
public class SharedPreferenceManager {
    /**
     * Tag under which Logdebug sends each message.
     */
    public static final String TAG = "FuXianLake-SharedPreferenceManager";

    /**
     * 自定义用户数据本地缓存
     */
    static SharedPreferenceManager mInstance;
    SharedPreferencesDeal mSharedPreferencesDeal;

    /**
     * 自定义用户数据变量
     */
    class SharedPreferenceVars {
        public static final String FIRST_ENTER_APP = "firstUsed";
        public static final String IS_PLAYING = "is_playing";
        public static final String IS_LOGINED = "isLogin";
        public static final String TOKEN = "token";
        public static final String downloadVersionRemote = "downloadVersionRemote";
        public static final String VERSION = "version";

        //本次下载的远程文件的保存路径。
        public static final String downloadVersionRemoteSaveUri = "downloadVersionRemoteSaveUri";

        /*用户登录信息*/
        public static final String IS_ALLOWDED_MOBILE_NETWORK = "IS_ALLOWDED_MOBILE_NETWORK";
        public static final String USER_LOGIN_ID="user_id";
        public static final String USER_BIRTHDAY="user_birthday";
        public static final String USER_GENDER = "user_gender";
        public static final String USER_NIKE_NAME = "user_nick_name";
        public static final String USER_MOBILE = "user_mobile";

        /*支付结果地址*/
        public static final String PAY_SUCCESS ="PAY_SUCCESS";
        public static final String PAY_Fail ="PAY_Fail";

    }

    /**
     * Sends a debug line through the Application's logcat helper under this class's tag.
     */
    public void Logdebug(String s) {
        Application.getInstance().logcatDebug(TAG, s);
    }

    /**
     * If no SharedPreferencesDeal exists yet, one is created from the Application instance;
     * otherwise the existing one is reused and the context is ignored.
     */
    public SharedPreferenceManager() {
        mSharedPreferencesDeal = SharedPreferencesDeal.getInstance(Application.getInstance());
    }

    static public SharedPreferenceManager getInstance() {
        return SharedPreferenceManagerProduce.instance;
    }

    /**
     * The JVM initialises this holder on first access, so the instance is made on the first
     * getInstance call and only once, even across threads.
     */
    public static class SharedPreferenceManagerProduce {
        public static SharedPreferenceManager instance = new SharedPreferenceManager();
    }

    /**
     * token操作
     */
    public void setToken(String value) {
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.TOKEN, value);
    }

    /**
     * Returns an empty string when no token has been saved, so callers test for empty rather than
     * null.
     */
    public String getToken() {
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.TOKEN, "");
    }

    /**
     * 本次下载的远程文件的保存路径
     */
    public void setDownloadVersionRemoteSaveUri(String uri) {
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.downloadVersionRemoteSaveUri, uri);
    }

    /**
     * Empty string until a download path has been stored.
     */
    public String getDownloadVersionRemoteSaveUri() {
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.downloadVersionRemoteSaveUri, "");
    }


    public void setDownloadVersionRemote(String version) {
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.downloadVersionRemote, version);
    }

    public String getDownloadVersionRemote() {
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.downloadVersionRemote, "");
    }

    /**
     * 是否允许连接移动网络
     */
    public void setIsAllowedMobileNetwork(boolean isAllowed) {
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.IS_ALLOWDED_MOBILE_NETWORK, isAllowed);
    }
    /**
     * Defaults to false, so mobile data counts as not allowed until the user sets it.
     */
    public boolean IsAllowedMobileNetwork(){
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.IS_ALLOWDED_MOBILE_NETWORK,false);
    }

    /**
     * 支付成功地址和支付失败地址
     *
     * **/
    public void setPaySuccessUrl(String url){
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.PAY_SUCCESS,url);
    }
    /**
     * Both pay addresses read as an empty string until saved.
     */
    public String getPaySuccessUrl(){
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.PAY_SUCCESS,"");
    }
    public void setPayFailUrl(String url){
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.PAY_Fail,url);
    }
    public String getPayFailUrl(){
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.PAY_Fail,"");
    }

    /*************************************用户信息****************************/

    /***
     * 用户登陆标记
     */
    public void setUserLoginStatus(boolean loginStatus) {
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.IS_LOGINED, loginStatus);
    }

    /**
     * Stays false until setUserLoginStatus(true) has been called; the value persists across app
     * restarts.
     */
    public boolean getIsLoginStatus() {
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.IS_LOGINED, false);
    }
    /**
     * 用户性别
     * */
    public void setUserLoginGender(String gender) {
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.USER_GENDER, gender);
    }

    public String getUserLoginGender() {
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.USER_GENDER, "");
    }
    /**
     * 用户生日
     * */
    public void setUserLoginBirthDay(String birthday) {
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.USER_BIRTHDAY, birthday);
    }

    public String getUserLoginBirthDay() {
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.USER_BIRTHDAY, "");
    }

    /**
     * 用户昵称
     * */
    public void setUserLoginNikeName(String nickname) {
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.USER_NIKE_NAME, nickname);
    }

    public String getUserLoginNikeName() {
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.USER_NIKE_NAME, "");
    }

    /**
     * 用户手机号码
     * */
    public void setUserLoginMobile(String mobile) {
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.USER_MOBILE, mobile);
    }

    public String getUserLoginMobile() {
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.USER_MOBILE, "");
    }

    /**
     * 用户ID
     * */
    public void setUserLoginID(int user_id) {
        // Stored as an int; reading this key through a getter of another type makes
        // SharedPreferences throw ClassCastException.
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.USER_LOGIN_ID, user_id);
    }

    /**
     * A result of -1 means no user ID has been saved.
     */
    public int getUserLoginID() {
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.USER_LOGIN_ID, -1);
    }

    /*******************************手机相关数据************************************/

    /**
     * 存储设备ID
     * */
    public void setDeviceId(String deviceId){
        // This key is a literal here, not one of the SharedPreferenceVars constants.
        mSharedPreferencesDeal.setKeyValue("AndroidPhoneDeviceId", deviceId);
    }
    public String getDeviceId(){
        return mSharedPreferencesDeal.getKeyValue("AndroidPhoneDeviceId", "");
    }
    /**
     * 存储宽高
     * */
    public void setPhoneScreenWidthInfo(float screen_width){
        // The width and height keys are constants from SharedPreferencesDeal, so both classes use
        // the same names.
        mSharedPreferencesDeal.setKeyValue(SharedPreferencesDeal.SCREEN_WIDTH,screen_width);
    }
    public void setPhoneScreenHeightInfo(float screen_height){
        mSharedPreferencesDeal.setKeyValue(SharedPreferencesDeal.SCREEN_HEIGHT, screen_height);
    }
    public float getPhoneScreenWidthInfo(){
        // A result of 0f means no size has been recorded yet.
        return mSharedPreferencesDeal.getKeyValue(SharedPreferencesDeal.SCREEN_WIDTH, 0f);
    }
    public float getPhoneScreenHeightInfo(){
        return mSharedPreferencesDeal.getKeyValue(SharedPreferencesDeal.SCREEN_HEIGHT, 0f);
    }


    /*******************************播放器相关数据************************************/
    /**
     * 播放状态
     * */
    public void setMediaoPlayerIsPlaying(boolean isPlaying){
        // Play state is stored on disk, so a true left from an earlier run is still read as true
        // after a restart.
        mSharedPreferencesDeal.setKeyValue(SharedPreferenceVars.IS_PLAYING,isPlaying);
    }
    public boolean getMediaoPlayerIsPlaying(){
        return mSharedPreferencesDeal.getKeyValue(SharedPreferenceVars.IS_PLAYING,false);
    }

}
