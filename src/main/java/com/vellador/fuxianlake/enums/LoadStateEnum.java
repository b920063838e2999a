package com.vellador.fuxianlake.enums;

/**
 * States of a data load, in order: started, then succeeded or failed.
 */
public enum LoadStateEnum {
    //loading，load success，load failed
    LOADING, LOAD_SUCCESS, LOAD_FAIL
}
