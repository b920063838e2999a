/*
 * Fragment for password recovery whose only member returns 0 as its layout id.
 */
package com.vellador.fuxianlake.fragment;

// 找回密码
public class UserFoundPasswordFragment extends BasicFragment {

    @Override
    protected int getLayoutViewID() {
        return 0;
    }
}
