/*
 * Shared string keys, each prefixed BROADCAST_, for passing one int, two int arguments, a string
 * or a boolean value.
 */
package com.vellador.fuxianlake.activity.music.service;

public interface MessageName {

	/** INT类型值KEY */
	String KEY_INT = "BROADCAST_KEY_INT";
	/** INT类型第一个参数KEY */
	String KEY_INT_ARG0 = "BROADCAST_KEY_INT_ARG0";
	/** INT类型第二个参数KEY */
	String KEY_INT_ARG1 = "BROADCAST_KEY_INT_ARG1";
	/** String类型值KEY */
	String KEY_STRING = "BROADCAST_KEY_STRING";
	/** boolean类型值KEY */
	String KEY_BOOLEAN = "BROADCAST_KEY_BOOLEAN";

}
