/*
 * Static helpers with no state of their own: a gate that reports or asks for permission to use the
 * mobile network and stores the answer, an emptiness test over several value kinds, a
 * mobile-number check, intent builders that attach fixed extra keys, a reset of the stored login
 * fields, and two circular reveal animations.
 */
package com.vellador.fuxianlake.utils;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.manager.SharedPreferenceManager;
import com.vellador.fuxianlake.ui.WithoutDoubleClickListener;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

public class MyStrUtil  {

    public static final String INTENT_FLAG_DATA = "intentFlagData";
    public static final int INTENT_FLAG = 1;

    public interface OnLineMobileAllowed {
        public void onAllowedWorkOnLine(boolean allow);
    }

    /**
     * Calls the listener at once with true when the stored preference already allows it; otherwise
     * the listener is called later from a dialog button, after that choice is saved. A refusal
     * stores false, so the dialog returns on the next call, while an acceptance suppresses it from
     * then on.
     */
    public static void configSetOnLineMobileTips(Context context, final OnLineMobileAllowed listener){
        boolean allowMobileDownload = SharedPreferenceManager.getInstance().IsAllowedMobileNetwork();

        if(allowMobileDownload){
            listener.onAllowedWorkOnLine(true);
        }else{
            final MaterialDialog mMaterialDialog = new MaterialDialog(context);
            mMaterialDialog.setTitle(R.string.tips);
            mMaterialDialog.setMessage(R.string.play_tips);
            mMaterialDialog.setPositiveButton(R.string.play_tips_sure, new WithoutDoubleClickListener() {

                @Override
                public void withoutDoubleClick(View v) {
                    mMaterialDialog.dismiss();
                    SharedPreferenceManager.getInstance().setIsAllowedMobileNetwork(true);
                    listener.onAllowedWorkOnLine(true);
                }
            });
            mMaterialDialog.setNegativeButton(R.string.cancel, new WithoutDoubleClickListener() {
                @Override
                public void withoutDoubleClick(View v) {
                    mMaterialDialog.dismiss();
                    SharedPreferenceManager.getInstance().setIsAllowedMobileNetwork(false);
                    listener.onAllowedWorkOnLine(false);
                }
            });
            // Outside touches cannot dismiss the dialog, which would otherwise close it without
            // either listener call.
            mMaterialDialog.setCanceledOnTouchOutside(false);
            mMaterialDialog.show();
        }

    }


    /*判断obj对象是否为空*/
    public static boolean isEmpty(Object obj){
        // Starts as true, so null and zero-length arrays stay empty. A number is empty when its
        // int value is zero, so 0.5 is empty and 1.5 is not; a string only when it equals "", so "
        // " is not; any type not checked below is never empty.
        boolean isEmpty = true;
        if(obj!=null){
            if (obj instanceof Number) {
                Number num = (Number) obj;
                if(num.intValue()==0){
                    isEmpty = true;
                }else{
                    isEmpty = false;
                }
            }else if(obj instanceof String){
                String str = (String) obj;
                if(str==null||str.equals("")){
                    isEmpty = true;
                }else{
                    isEmpty = false;
                }
            }else if(obj instanceof Collection){
                Collection<?> c = (Collection<?>) obj;
                isEmpty = c.isEmpty();
            }else if(obj instanceof Map){
                Map<?, ?> m = (Map<?, ?>) obj;
                isEmpty = m.isEmpty();
            }else if(obj.getClass().isArray()){
                int length = Array.getLength(obj);
                if(length!=0){
                    isEmpty = false;
                }
            }else{
                isEmpty = false;
            }
        }
        return  isEmpty;
    }

    /*正则表达式验证手机号码*/
    public static boolean isMobileNumber(String mobiles) {
        // 第1位为数字1，后面是10位0～9的数字
        String telRegex = "^1[0-9]{10}$";
        // matches() must cover the whole input, so 12345678901 passes while a value with a leading
        // plus or with spaces fails; a null argument throws.
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * setFlags replaces any flags already on the caller's intent before flagData is added under
     * INTENT_FLAG_DATA.
     */
    public static final void intentToHomeActivity(Context mActivity,Intent intent, int flagData) {
        intent.setFlags(INTENT_FLAG);
        intent.putExtra(INTENT_FLAG_DATA, flagData);
        mActivity.startActivity(intent);
    }

    public static final void intentActivity(Activity mActivity, Class objClass) {
        Intent intent = new Intent(mActivity, objClass);
        mActivity.startActivity(intent);
    }

    /**
     * Same as above, adding value under the key key_string.
     */
    public static final void intentActivity(Activity mActivity, Class objClass,String value) {
        Intent intent = new Intent(mActivity, objClass);
        intent.putExtra("key_string", value);
        mActivity.startActivity(intent);
    }

    /**
     * Writes from under the key resource into the caller's intent, then starts it.
     */
    public static final void toIntentActivityWhere(Context context, Intent intent, String from) {
        intent.putExtra("resource", from);
        context.startActivity(intent);
    }
    /**
     * Both forms put the address under url and return the intent unstarted for the caller to
     * launch.
     */
    public static final Intent intentWebActivity(String url,Intent intent){
        intent.putExtra("url",url);
        return intent;
    }
    public static final Intent intentWebActivity(Activity mActivity, Class objClass,String url) {
        Intent intent = new Intent(mActivity, objClass);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Writes only value, under key_int, and returns the intent unstarted.
     */
    public static final Intent intentActivity(Activity mActivity, Class objClass,int value, View shareWidget, int shareWidgetId) {
        Intent intent = new Intent(mActivity, objClass);
        intent.putExtra("key_int", value);
        return intent;
    }

    /**
     * Clears the stored login: the ID becomes -1, and mobile, birthday, nickname and gender become
     * empty strings.
     */
    public static final void setLocalDataToEmptyValue(){
        SharedPreferenceManager.getInstance().setUserLoginID(-1);
        SharedPreferenceManager.getInstance().setUserLoginMobile("");
        SharedPreferenceManager.getInstance().setUserLoginBirthDay("");
        SharedPreferenceManager.getInstance().setUserLoginNikeName("");
        SharedPreferenceManager.getInstance().setUserLoginGender("");
    }

    /*水波动画*/

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void animClickEvent(View view){
        // ViewAnimationUtils needs API 21, so on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Grows from the top-left corner to the diagonal, so a 300 by 400 view ends at radius
            // 500 and is fully covered after 600 ms.
            Animator animator = ViewAnimationUtils.createCircularReveal(view, 0, 0, 0, (float) Math.hypot(view.getWidth(), view.getHeight()));
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(600);
            animator.start();

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void animClickEvent1(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Grows from the center to a radius equal to the width: a 200 by 100 view starts at
            // (100, 50) and ends at radius 200, past every corner.
            Animator animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, 0, view.getWidth());
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(600);
            animator.start();

        }
    }

}
