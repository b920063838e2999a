/*
 * Thin wrapper over one private SharedPreferences file, with typed put and get overloads. Each
 * single write opens its own editor, puts one value and commits synchronously. The transaction
 * methods instead keep one editor in mEditor, so several puts and removes are committed together
 * by endSetTransaction. The static instance is whichever object was constructed last, and
 * getInstance hands it out.
 */
package com.vellador.fuxianlake.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesDeal
 * 数据本地缓存操作类
 */
public class SharedPreferencesDeal {

    private static final String SHARED_XML_NAME = "FuXianLake";//本地存贮文件

    public static final String SCREEN_WIDTH = "screen_width";//宽
    public static final String SCREEN_HEIGHT = "screen_height";//高



    SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor mEditor;
    static SharedPreferencesDeal mInstance;

    /**
     * Returns null until getInstance(Context) or the constructor has run.
     */
    static public SharedPreferencesDeal getInstance() {
        return mInstance;
    }

    /**
     * The context is used only when no instance exists yet; later calls ignore it.
     */
    static public SharedPreferencesDeal getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferencesDeal(context);
        }
        return mInstance;
    }

    public SharedPreferencesDeal(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_XML_NAME, Context.MODE_PRIVATE);
        // Constructing an object directly also replaces the shared instance.
        mInstance = this;
    }


    public void setKeyValue(String strKey, boolean bValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(strKey, bValue);
        // commit writes to disk before returning; its boolean success result is discarded here and
        // in the other setters.
        editor.commit();
    }

    public void setKeyValue(String strKey, float strValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(strKey, strValue);
        editor.commit();
    }

    public void setKeyValue(String strKey, String strValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(strKey, strValue);
        editor.commit();
    }

    public void setKeyValue(String strKey, int iValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(strKey, iValue);
        editor.commit();
    }

    public void setKeyValue(String strKey, long iValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(strKey, iValue);
        editor.commit();
    }

    public void removeKey(String strKey) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(strKey);
        editor.commit();
    }

    /**
     * Must be called before any Transaction method, because mEditor is null until then; calling it
     * again replaces the editor, so earlier uncommitted changes are never written.
     */
    public void beginSetTransaction() {
        mEditor = mSharedPreferences.edit();
    }

    public void setKeyValueTransaction(String strKey, boolean bValue) {
        mEditor.putBoolean(strKey, bValue);
    }

    public void setKeyValueTransaction(String strKey, String strValue) {
        mEditor.putString(strKey, strValue);
    }

    public void setKeyValueTransaction(String strKey, int iValue) {
        mEditor.putInt(strKey, iValue);
    }

    public void removeKeyTransaction(String strKey) {
        mEditor.remove(strKey);
    }

    /**
     * Writes every put and remove made since beginSetTransaction in a single commit.
     */
    public void endSetTransaction() {
        mEditor.commit();
    }

    /**
     * Each getter returns the given default when the key is absent; SharedPreferences throws
     * ClassCastException if the key holds a value of another type.
     */
    public boolean getKeyValue(String strKey, boolean bDefault) {
        return mSharedPreferences.getBoolean(strKey, bDefault);
    }
    public long getKeyValue(String strKey, long iDefault){
        return mSharedPreferences.getLong(strKey, iDefault);
    }

    public String getKeyValue(String strKey, String strDefault) {
        return mSharedPreferences.getString(strKey, strDefault);
    }

    public int getKeyValue(String strKey, int iDefault) {
        return mSharedPreferences.getInt(strKey, iDefault);
    }

    public float getKeyValue(String strKey, float iDefault) {
        return mSharedPreferences.getFloat(strKey, iDefault);
    }
}
