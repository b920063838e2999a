/*
 * A shared flag key plus distinct integer codes for WeChat and Alipay payment success or failure.
 */
package com.vellador.fuxianlake.constants;

/**
 * 意图栏
 */
public interface IntentFlags {

	String _Flag = "_Flag";
	
	/**_______________微信支付宝的响应码（对外支付）___________________*/
	
	//微信支付成功
	int _WeChatSuccessFlag = 2;
	
	//支付宝支付成功
	int _AliSuccessFlag = 3;
	
	//微信支付失败
	int _WeChatFailedFlag = 4;
	
	//支付宝支付失败
	int _AliFailedFlag = 5;
	
	int _PayBack = 9;
	
}
