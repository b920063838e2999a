/*
 * Shows one fragment at a time in a container view. setFragmentManager must be called first; it
 * stores the FragmentManager and container id and resets the tracking state. addFragment ignores a
 * repeat of the current index; otherwise it builds the fragment through FragmentFactory, then
 * removes the current one and adds the new one in a single committed transaction. Fragments are
 * tracked in a map by index. On each switch, doSetGcAsVariables runs on every entry and the map is
 * emptied, so it holds at most the current fragment.
 */
package com.vellador.fuxianlake.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

/**
 * 管理主的HomePage
 *
 */
public class MainFragmentManager {
    // FragmentManager
    FragmentManager mFragmentManager;
    // 目标放入的View
    int mViewContainerId;
    /**
     * Set to -1 by initMemberData, so any first index, including 0, is added.
     */
    public int mCurrentFragmentId;
    BasicFragment mCurrentFragment = null;
    boolean mbHaveFragment;

    private HashMap<Integer, BasicFragment> mFragments;

    /**
     * 初始化的成员变量
     */
    private void initMemberData() {
        mFragments = new HashMap<Integer, BasicFragment>();
        mbHaveFragment = false;
        mCurrentFragmentId = -1;
        mCurrentFragment = null;
    }

    /**
     * 设置关联的FragmentManager
     *
     * @param fragmentManager
     *            关联的FragmentManager
     * @param viewContainerId
     *            Fragment 要放的Id
     */
    public void setFragmentManager(FragmentManager fragmentManager,
                                   int viewContainerId) {
        mFragmentManager = fragmentManager;
        mViewContainerId = viewContainerId;
        // 设置初始化组成员变量
        initMemberData();
    }

    /**
     * 根据Id 添加Fragment
     *
     * @param index
     *            Fragment Id
     */
    public void addFragment(int index) {
        // Before setFragmentManager the manager is null and the request is dropped; asking for the
        // current index also does nothing.
        if (mFragmentManager != null && mCurrentFragmentId != index) {
            mCurrentFragmentId = index;
            addNewFragment(index);
        }
    }

    /**
     * 添加新的Fragment
     *
     * @param index
     *            Fragment ID
     */
    private void addNewFragment(int index) {
        BasicFragment mainFragment = FragmentFactory.produceMainFragment(index);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The shown fragment is removed in the same transaction, then the tracked fragments'
        // fields are released and the map emptied.
        if (mCurrentFragment != null) {
            fragmentTransaction.remove(mCurrentFragment);
            clearAllBasicFragment();
        }
        // The tag is the index followed by "-FragmentTag"; for example, index 2 gives
        // "2-FragmentTag".
        fragmentTransaction.add(mViewContainerId, mainFragment, index + "-FragmentTag");
        // commit() only schedules the transaction, so mCurrentFragment points to the new fragment
        // before that fragment is attached.
        fragmentTransaction.commit();

        // 设置目前的Fragment
        mCurrentFragment = mainFragment;
        // 加入到集合中
        mFragments.put(index, mainFragment);
    }

    /**
     * 获得目前的Fragment
     *
     * @return 目前的Fragment
     */
    public BasicFragment getBaseFragment() {
        return mCurrentFragment;
    }

    /**
     * Calls doSetGcAsVariables on every non-null tracked fragment and then empties the map; before
     * setFragmentManager the map is null and nothing happens.
     */
    public void clearAllBasicFragment() {
        if (mFragments != null) {
            for (BasicFragment fragment : mFragments.values()) {
                if (fragment != null) {
                    fragment.doSetGcAsVariables();
                }
            }
            mFragments.clear();
            System.gc();
        }
    }
}
