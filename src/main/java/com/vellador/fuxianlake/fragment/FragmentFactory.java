/*
 * Maps an integer index to a new fragment instance for the screens named by its constants. Each
 * call to produceMainFragment builds a fresh object, so callers never get back an instance they
 * already hold.
 */
package com.vellador.fuxianlake.fragment;

/**
 * Fragment统一工厂.
 */

public class FragmentFactory {

    // Fragments
    public final static int HOME_FRAGMENT_ITEM = 0;                        //首页
    public final static int HOTEL_FRAGMENT_ITEM = 1;                       //住宿
    public final static int TRAVEL_FRAGMENT_ITEM = 2;                      //旅图
    public final static int MINE_FRAGMENT_ITEM = 3;                        //我的
    public final static int CLASS_FRAGMENT_ITEM = 4;                       //分类

    public final static int USER_INFO_FRAGMENT_ITEM = 5;                   //启动基本信息界面
    public final static int USER_PASSWORD_FRAGMENT_ITEM = 6;               //找回密码界面
    public final static int LOGIN_PHONE = 7;
    public final static int REGISTER_PHONE = 8;
    public final static int USER_SETTING_FRAGMENT_ITEM = 9;
    /**
     * The values jump from 9 to 16, so indices 10 to 15 match no constant.
     */
    public final static int USER_LOGIN_BINDTEL_FRAGMENT_ITEM = 16;

    // Fragment参数
    private static String param1 = "";
    /**
     * param1 and param2 are static, shared by all callers, and passed only to the home fragment.
     */
    private static String param2 = "";

    public static void buildParams(String param1, String param2) {
    }

    /**
     * <p> 创建Fragment实例.
     *
     * @param index 页签Fragment编号
     * @return Fragment实例
     */
    public static BasicFragment produceMainFragment(int index) {
        // This starts as null and stays null for any index that matches no case, such as 10, so
        // the caller then receives null.
        BasicFragment fragment = null;
        switch (index) {
            case HOME_FRAGMENT_ITEM:
                // Only the home fragment is built through a static method that takes the two
                // shared parameters; every other case uses a no-argument constructor.
                fragment = HomeFragment.instanceBasicFragment(param1, param2);
                break;

            case HOTEL_FRAGMENT_ITEM:
                fragment = new HotelFragment();
                break;

            case TRAVEL_FRAGMENT_ITEM:
                fragment = new TravelRaiderFragment();
                break;

            case MINE_FRAGMENT_ITEM:
                fragment = new MineFragment();
                break;

            case CLASS_FRAGMENT_ITEM:
                fragment = new ClassifyFragment();
                break;

            case USER_INFO_FRAGMENT_ITEM:
                fragment = new UserInfoFragment();
                break;

            case USER_PASSWORD_FRAGMENT_ITEM:
                fragment = new UserFoundPasswordFragment();
                break;

            case LOGIN_PHONE:
                fragment = new PhoneLoginFragment();
                break;

            case REGISTER_PHONE:
                fragment = new PhoneRegisterFragment();
                break;

            case USER_SETTING_FRAGMENT_ITEM:
                fragment = new UserSettingFragment();
                break;

            case USER_LOGIN_BINDTEL_FRAGMENT_ITEM:
                fragment = new BindPhoneFragment();
                break;

        }
        return fragment;
    }

}
