/*
 * Base for the app's fragments: keeps the host as a BaseActivity and lets subclasses report
 * whether returning to them is animated and whether they show a back button.
 */
package com.lormelix.appandroid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormelix.appandroid.activity.BaseActivity;

/**
 * Subclasses inflate their view once into view; onCreateView hands it on.
 */
public class BaseFragment extends Fragment {

	protected View view;
	protected LayoutInflater inflater;
	protected BaseActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must extend BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns null until a subclass has set view.
		return view;
	}

	public BaseActivity getActivityApp() {
		return activity;
	}

	public boolean isAnimMove() {
		// BaseBackPressedListener reads this to decide whether to fade in when returning to this
		// fragment.
		return true;
	}

	public boolean isBackButton() {
		return true;
	}
}
