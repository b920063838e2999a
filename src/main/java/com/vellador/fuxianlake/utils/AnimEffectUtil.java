package com.vellador.fuxianlake.utils;

/**
 * @Description:动画效果
 */

public class AnimEffectUtil {
}
