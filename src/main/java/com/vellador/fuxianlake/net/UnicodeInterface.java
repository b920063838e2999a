/*
 * Declares two String-to-String operations, encodeUTF_8 and decodeUnicode, for implementers to
 * supply.
 */
package com.vellador.fuxianlake.net;

public interface UnicodeInterface {
    String encodeUTF_8(String msg);
    String decodeUnicode(String theString);
}
