/*
 * Global values: two mutable static fields shared as playback state and list position, plus fixed
 * string keys and values used when passing parameters between screens.
 */
package com.vellador.fuxianlake.databean;

/**
 * 全局通用常量 
 */
public class ContanstVars {
	
	//是否正在播放音频
	public static boolean isMediaWorking = false;
	
	//音频列表指标
	public static int indexPosition = 0;
	
	public static final String WHERE_FROM = "resource";
	
	public static final String INTENT_URL = "url";
	
	public static final String INTENT_LOGIN = "loginSuccess";
	
	/**
	 * The hex literal equals 1.
	 */
	public static final int FROM_WHERE_SETTING_VALUE = 0x000000001;
	
	//通用传参键值
	public static final String KEY_STRING  ="key_string";
	
	public static final String KEY_INT  ="key_int";
	
	public static final String TEL_LOGIN = "tel_login";
	
	public static final String TEL_REGISTER = "tel_register";
	
	/**
	 * Keys for a returned status and its message.
	 */
	public static final String BACK_STATUS = "status";
	
	public static final String BACK_MSG = "msg";
	
	
}
