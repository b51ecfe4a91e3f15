/*
 * Drives back navigation over a stack of fragments shared with its creator. Each doBack pops the
 * current fragment and shows the new top in the frame of the given view, and can merge a result
 * bundle into that fragment's arguments.
 */
package com.lormelix.appandroid.global;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lormelix.appandroid.fragment.BaseFragment;

import java.util.Stack;

import messenger.social.app.R;

/**
 * Pops the top fragment and shows the one beneath it in the view's frame.
 */
public class BaseBackPressedListener implements OnBackPressedListener {

    private final FragmentManager fragmentManager;
    private final Stack<BaseFragment> stackFragment;
    private final View view;

    public BaseBackPressedListener(FragmentManager fragmentManager, Stack<BaseFragment> stackFragment, View view) {
        this.fragmentManager = fragmentManager;
        this.stackFragment = stackFragment;
        this.view = view;
    }

    @Override
    public void doBack(Bundle bundle) {
        // The stack needs at least two fragments: with only one, the peek after this pop throws
        // EmptyStackException.
        stackFragment.pop();
        BaseFragment fragment = stackFragment.peek();
        if (bundle != null) {
            // When a result is passed, the target must already have an arguments bundle; otherwise
            // getArguments returns null and this line throws.
            fragment.getArguments().putAll(bundle);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fade depends on the fragment being returned to, not on the one leaving.
        if (fragment.isAnimMove()) {
            transaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
        }
        // The view's id names the container frame.
        transaction.replace(view.getId(), fragment);
        transaction.commit();
    }
}
