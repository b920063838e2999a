/*
 * Callback contract: execute starts the work; onPrepare, onSuccess and onFail report its stages.
 */
package com.vellador.fuxianlake.executor;

public interface IExecutor<T> {
    void execute();

    void onPrepare();

    void onSuccess(T t);

    void onFail(Exception e);
}
