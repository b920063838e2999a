/*
 * Holds the server host, the action names sent to the API endpoint, the web page paths, and the
 * full request URLs built from them. Action names are joined to LOAD_ACTION to form the
 * ActionsRequest URLs. WebUrlsManager places the ActionWeb paths after the host and then appends
 * the app and token query. Every field is implicitly public, static and final, and every nested
 * class is implicitly static, so nothing here holds state or needs a call order.
 */
package com.vellador.fuxianlake.net;

public interface RequestActionsManager {

    /**
     * Each action name below is the text placed after "action=" in LOAD_ACTION, so any change in
     * spelling or case changes the request its ActionsRequest URL sends.
     */
    public static final String LOGIN_USER_ACTION = "userLogin";
    public static final String REGISTER_ACTION_FIRST = "AddRegister";
    public static final String REGISTER_ACTION = "AddRegisterSetNick";
    public static final String GetMessageCODE = "GetMessageCode";
    public static final String PARENT_CATEGORY_CLASSIFY = "GetParentCategory";
    public static final String CHILD_CATEGORY_CLASSIFY = "GetCategory";
    public static final String USER_EXITS = "UserExit";
    public static final String WE_CHAT_LOGIN = "WeChatLogin";

    public static final String FOUND_PASSWORD = "GetPassword";
    public static final String FOUND_PASSWORD_SMS = "GetPasswordSms";

    public static final String HOME_ACTION = "GetIndexData";
    public static final String GUIDER_APP_ADVERT = "GetAppAdvert";
    public static final String TOKEN_ACTION = "GetToken";
    public static final String ROUTE_LINE_PAGE = "GetLinePage";
    public static final String VIP_MEMBER_INDEX_PAGE = "GetIndexCount";
    public static final String HOTEL_INDEX_PAGE = "GetHotelIndex";
    public static final String TOKEN_STATUS_ACTION = "GetTokenState";
    public static final String RAIDERS = "GetRaidersIndex";

    public static final String UPDATE_MOBIE = "UpdateMobile";

    public static final String AndroidVersion = "GetAndroidVersion";

    /**
     * The leading underscore keeps these names distinct from the ActionsRequest fields
     * GetIsPraise, SetPraise and GetPraise. With equal names, each field would refer to itself in
     * its own initializer and fail to compile.
     */
    public static final String _GetIsPraise = "GetIsPraise";
    public static final String _GetPraise = "GetPraise";
    public static final String _SetPraise = "SetPraise";

    public static final String GET_MUSIC_CATEGORY = "GetMusicCategory";
    public static final String GET_MUSIC_LIST = "GetMusicList";
    public static final String GET_MUSIC_INFO = "GetMusic";

    /**
     * Base host. TOOL follows its trailing slash in LOAD_ACTION. LOAD_PICTURE_URL and
     * WebUrlsManager strip that slash so that paths starting with "/" join without a double slash.
     */
    public static final String HTTP = "http://www.lake-tour.example/";
    public static final String TOOL = "tools/";
    public static final String API = "app_api_request.ashx?";
    public static final String Action = "action=";

    public static final String GETMESSAGEPWCODE = "GetMessagePwdCode";

    // HTTP without its trailing slash
    public static final String LOAD_PICTURE_URL = HTTP.substring(0, HTTP.length()-1);
    /**
     * A compile-time constant ending in "action=", so appending an action name yields a request
     * URL: LOAD_ACTION + TOKEN_ACTION gives the host, then
     * tools/app_api_request.ashx?action=GetToken. It and the ActionsRequest values are constant
     * expressions, so javac inlines them into callers, which must be recompiled after HTTP, TOOL,
     * API or Action changes. LOAD_PICTURE_URL is not a constant expression because of its
     * substring call.
     */
    public static final String LOAD_ACTION = HTTP + TOOL + API + Action;

    /**
     * Holds two kinds of values: full URLs used as they stand, and paths starting with "/" that
     * WebUrlsManager puts after the host without its slash. Paths ending in "-" take a numeric id
     * followed by Html.
     */
    class ActionWeb{
        public static final String HomeTravelPageHtml = "http://www.lake-tour.example/travel.html";
        public static final String HotelALLAction = "/hotel_list.html";
        public static final String HotelFarmAllAction = "/agritainment/list/1.html";
        public static final String MineLinesLookMoreAction = "/travel_route_list.html";

        public static final String HomeRoutePageHtml = "http://www.lake-tour.example/scooter.html";
        public static final String HomeEntPageHtml = "http://www.lake-tour.example/play.html";
        public static final String HomeEatPageHtml = "http://www.lake-tour.example/food.html";
        public static final String HomeShopPageHtml = "http://www.lake-tour.example/specialty.html";

        /**
         * MineLinesAction and RouteLineHome hold the same path, so a single route URL built from
         * either is identical for the same id.
         */
        public static final String MineLinesAction = "/travel/route/show-";
        public static final String HotelSingleAction = "/hotel/show-";
        public static final String HotelFarmSingleAction = "/agritainment/show-";


        public static final String SpotsHome = "/scenic/category/show-";
        public static final String AllSpotsHome = "http://www.lake-tour.example/scenic/category/list.html";
        public static final String RouteLineHome = "/travel/route/show-";
        public static final String AllRouteLineHome = "http://www.lake-tour.example/travel_route_list.html";
        public static final String WeekHome = "/recommended/week/show-";
        public static final String AllWeekHome = "http://www.lake-tour.example/recommended/week.html";


        /**
         * Raiders takes the id right after the slash, giving /raiders/7.html for id 7, while
         * RaidersHome gives /raiders/show-7.html.
         */
        public static final String Raiders = "/raiders/";
        public static final String RaidersHome = "/raiders/show-";
        public static final String AllRaidersHome = "http://www.lake-tour.example/raiders.html";

        public static final String PlaysHome = "/play/show-";
        public static final String AllPlaysHome = "http://www.lake-tour.example/play_list.html";

        public static final String SEARCH = "/search/index.html";

        /**
         * These eight paths take no id and differ only in the number before .html. They fit
         * WebUrlsManager.getUrlWeb, which adds just the host, the query and the token.
         */
        public static final String YuYueUser0 = "/user_yuyue/0.html";
        public static final String YuYueUser1 = "/user_yuyue/1.html";
        public static final String YuYueUser2 = "/user_yuyue/2.html";
        public static final String YuYueUser3 = "/user_yuyue/3.html";
        public static final String YuYueUser4 = "/user_yuyue/4.html";
        public static final String YuYueUser5 = "/user_yuyue/5.html";
        public static final String YuYueUser6 = "/user_yuyue/6.html";
        public static final String YuYueUser7 = "/user_yuyue/7.html";

        public static final String MY_SHOPPING_CAR = "/shopping/buycart.html";
        public static final String MY_WALLEY = "/user/recharge.html";

        /**
         * Html closes an id-based path. BehindHtml opens the query and ends in "token=", so the
         * token must come straight after it. WebUrlsManager.withoutToken cuts log output at
         * exactly that point.
         */
        public static final String Html = ".html";
        public static final String BehindHtml = "?app=android&token=";

        public static final String MineIntegral1 = "/user_point/0.html";
        public static final String MineIntegral2 = "/user_point/1.html";
        public static final String MineIntegral3 = "/user_point/2.html";

        public static final String MineCoupon1 = "/user_coupon/1/1.html";
        public static final String MineCoupon2 = "/user_coupon/2/1.html";
        public static final String MineCoupon3 = "/user_coupon/3/1.html";

        public static final String MineAccountManager = "/user_info.html";
        public static final String MineAddressManager = "/user_address.html";

        public static final String MineCollection = "/user_favorite.html";
        public static final String MineService = "/user_order_set_service.html";

        public static final String DingDanAll = "/user_order/0.html";
        public static final String DingDanWaitPay = "/user_order/1.html";
        public static final String DingDanWaitSend = "/user_order/2.html";
        public static final String DingDanWaitCome = "/user_order/3.html";
        public static final String DingDanWaitSay = "/user_order/4.html";

    }

    /**
     * Full payment result URLs that already contain the host, each ending in a slash.
     */
    class ActionPayment{
        public static final String _PaySuccssed = "http://www.lake-tour.example/payment/succeed/";
        public static final String _PayFailed = "http://www.lake-tour.example/payment/error/";
    }

    /**
     * Each field is LOAD_ACTION followed by one outer action name; for example, GetMusicList is
     * LOAD_ACTION + "GetMusicList". The simple names resolve to the enclosing interface's
     * constants because a nested class sees its members.
     */
    class ActionsRequest{
        public static final String GetAndroidVersion
                = LOAD_ACTION + AndroidVersion;
        public static final String GetIsPraise
                = LOAD_ACTION + _GetIsPraise;
        public static final String SetPraise
                = LOAD_ACTION + _SetPraise;
        public static final String GetPraise
                = LOAD_ACTION + _GetPraise;

        public static final String LoginUserActionRequest
                = LOAD_ACTION + LOGIN_USER_ACTION;
        public static final String WeChatLogin
                = LOAD_ACTION + WE_CHAT_LOGIN;
        public static final String GetTokenStatus
                = LOAD_ACTION + TOKEN_STATUS_ACTION;
        public static final String RegisterActionRequestFirst
                = LOAD_ACTION + REGISTER_ACTION_FIRST;
        public static final String RegisterActionRequest
                = LOAD_ACTION + REGISTER_ACTION;
        public static final String ParentCategoryMenuActionRequest
                = LOAD_ACTION + PARENT_CATEGORY_CLASSIFY;
        public static final String ChildCategoryMenuActionRequest
                = LOAD_ACTION + CHILD_CATEGORY_CLASSIFY;
        public static final String FoundPasswordSMSActionRequest
                = LOAD_ACTION + FOUND_PASSWORD_SMS;
        public static final String FoundPasswordActionRequest
                = LOAD_ACTION + FOUND_PASSWORD;
        public static final String HomeActionRequest
                = LOAD_ACTION + HOME_ACTION;
        public static final String UserExitsActionRequest
                = LOAD_ACTION + USER_EXITS;
        public static final String RouteLinePageActionRequest
                = LOAD_ACTION + ROUTE_LINE_PAGE;
        public static final String UserIndexPageActionRequest
                = LOAD_ACTION + VIP_MEMBER_INDEX_PAGE;
        public static final String HotelIndexPageActionRequest
                = LOAD_ACTION + HOTEL_INDEX_PAGE;
        public static final String TokenActionRequest
                = LOAD_ACTION + TOKEN_ACTION;
        public static final String UpdateMobile
                = LOAD_ACTION + UPDATE_MOBIE;
        public static final String RaidersIndexActionRequest
                = LOAD_ACTION + RAIDERS;
        public static final String GuiderAppAdvert
                = LOAD_ACTION + GUIDER_APP_ADVERT;

        /**
         * GetMessageCODE differs in case from this field's name, which keeps the reference
         * pointing at the outer action name and not at this field.
         */
        public static final String GetMessageCode
                = LOAD_ACTION + GetMessageCODE;
        public static final String GetMessagePwdCode
                = LOAD_ACTION + GETMESSAGEPWCODE;

        public static final String GetMusicCategory
                = LOAD_ACTION + GET_MUSIC_CATEGORY;
        public static final String GetMusicList
                = LOAD_ACTION + GET_MUSIC_LIST;
        public static final String GetMusicInfo
                = LOAD_ACTION + GET_MUSIC_INFO;
    }

}
