/*
 * Activity that hosts a single fragment in frame_containerId through MainFragmentManager.
 * initVariableMember builds the manager from the support FragmentManager and picks the fragment
 * from the key_int extra. onDestroy asks the manager to clear its fragments before the base
 * teardown.
 */
package com.vellador.fuxianlake.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.vellador.fuxianlake.R;
import com.vellador.fuxianlake.basic.BasicActivity;
import com.vellador.fuxianlake.databean.ContanstVars;
import com.vellador.fuxianlake.fragment.FragmentFactory;
import com.vellador.fuxianlake.fragment.MainFragmentManager;

public class UserInfoActivity extends BasicActivity {
    public FragmentManager fragmentManager;
    public MainFragmentManager mFragmentManager;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds any @BindView fields after the base onCreate; this class declares none.
        ButterKnife.bind(this);
    }

    @Override
    protected boolean doSetIsStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initOther() {
        super.initOther();
    }

    @Override
    protected void onDestroy() {
        // mFragmentManager is created in initVariableMember, so this call relies on that method
        // having run first.
        mFragmentManager.clearAllBasicFragment();
        super.onDestroy();
    }

    @Override
    protected void initVariableMember() {
        super.initVariableMember();
        mFragmentManager = new MainFragmentManager();
        fragmentManager = getSupportFragmentManager();
        // The container is registered before any addFragment call below.
        mFragmentManager.setFragmentManager(fragmentManager, R.id.frame_containerId);
        // No extra (-1) adds the user info fragment and 1 the settings fragment; any other value adds nothing.
        if (getIntent().getIntExtra("key_int", -1) == -1) {
            mFragmentManager.addFragment(FragmentFactory.USER_INFO_FRAGMENT_ITEM);
        } else if (getIntent().getIntExtra("key_int", -1) == ContanstVars.FROM_WHERE_SETTING_VALUE) {
            mFragmentManager.addFragment(FragmentFactory.USER_SETTING_FRAGMENT_ITEM);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
