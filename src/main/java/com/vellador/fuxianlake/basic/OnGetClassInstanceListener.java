/*
 * Implemented by BasicActivity subclasses; the class of the returned object names the activity's
 * record.
 */
package com.vellador.fuxianlake.basic;

public interface OnGetClassInstanceListener {
    Object getClassInstance();
}
