/*
 * Builds the main screen once and reuses its view when the fragment's view is made again. Back
 * presses close an open drawer first; otherwise the app leaves through CloseActivity. Each resume
 * reloads the home list. The session count kept on MainActivity is raised on the first build and
 * handed on at exit.
 */
package com.lormelix.appandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormelix.appandroid.activity.CloseActivity;
import com.lormelix.appandroid.activity.MainActivity;

import messenger.social.app.R;

/**
 * The main screen: a drawer layout whose content is HomeFragment and whose drawer is
 * SlideMainFragment.
 */
public class MainFragment extends BaseFragment {

	/**
	 * Shadows BaseFragment's activity with the MainActivity type; it is set in onCreateView from
	 * getActivity().
	 */
	private MainActivity activity;

	private DrawerLayout drawerLayout;
	private HomeFragment homeFragment;
	private SlideMainFragment slideMainFragment;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view, the child fragments and the session count are made only on the first call;
		// later calls reuse them.
		if (view == null) {
			this.inflater = inflater;
			activity = (MainActivity) getActivity();
			view = inflater.inflate(R.layout.main_fragment_layout, null);
			drawerLayout = view.findViewById(R.id.main_drawer_layout);
			homeFragment = new HomeFragment(this);
			slideMainFragment = new SlideMainFragment();
			// One start of the main screen counts once into today's total.
			activity.setTotalOpenSession(activity.getTotalOpenSession() + 1);
		} else {
			// A reused view may still be attached to its old container, and adding a view that
			// already has a parent throws; when there is no parent the failure is ignored.
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}
		// Runs on every call, so the same child fragment instances go back into their frames after
		// the view is reused.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.main_content_frame, homeFragment)
				.replace(R.id.main_slide_frame, slideMainFragment)
				.commit();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// homeFragment is set in onCreateView, which runs before onResume, so it is not null here.
		homeFragment.reloadData();
	}

	public void openDrawer() {
		drawerLayout.openDrawer(GravityCompat.START);
	}

	public SlideMainFragment getSlideMainFragment() {
		return slideMainFragment;
	}

	/**
	 * Closes an open drawer; else opens the close screen with today's open count and finishes.
	 */
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			Intent intent = new Intent(activity, CloseActivity.class);
			// The count goes out under the key totalOpenSession; finishing afterwards means back
			// from the close screen does not return here.
			intent.putExtra("totalOpenSession", activity.getTotalOpenSession());
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
