/*
 * Builds the side menu once and reuses its view, as MainFragment does. setupLayout reads the
 * current state (lock-screen preference, usage access, pro flag) into the controls, and
 * setupListener then wires them, so the menu starts in step with the stored settings. Its buttons
 * hand their work to MainActivity. Code that holds the fragment can refresh it later through
 * enableSettingTracking and checkHideBuyPro.
 */
package com.lormelix.appandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.lockscreen.LockScreenService;

import messenger.social.app.R;

/**
 * The main screen's side menu: usage-access setting, lock-screen switch, removing tracked apps
 * and removing ads.
 */
public class SlideMainFragment extends BaseFragment {

	private MainActivity activity;

	private View btnTracking, btnDeleteApp, btnBuyPro;
	private CompoundButton switchLockScreen;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			this.inflater = inflater;
			activity = (MainActivity) getActivity();
			view = inflater.inflate(R.layout.slide_main_layout, null);
			// setupLayout must run first, because it finds the views that setupListener attaches
			// listeners to.
			setupLayout();
			setupListener();
		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void setupLayout() {
		btnTracking = view.findViewById(R.id.slide_main_btn_tracking);
		btnDeleteApp = view.findViewById(R.id.slide_main_btn_delete_app);
		btnBuyPro = view.findViewById(R.id.slide_main_btn_buy_pro);
		switchLockScreen = view.findViewById(R.id.slide_main_switch_lock_screen);
		// The switch is set before its listener exists, so restoring the saved state neither
		// starts nor stops the service; a missing preference reads as on.
		switchLockScreen.setChecked(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(LockScreenService.SERVICE_ENABLE, true));
		// The tracking entry shows only while usage access is missing.
		enableSettingTracking(!activity.isPermissionToReadHistory());
		checkHideBuyPro();
	}

	private void setupListener() {
		btnTracking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.requestReadHistoryAccess();
			}
		});
		switchLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The choice is saved first, and then the service is started or stopped to match
				// it, so the preference and the service agree.
				PreferenceManager.getDefaultSharedPreferences(activity).edit()
						.putBoolean(LockScreenService.SERVICE_ENABLE, isChecked).apply();
				Intent intent = new Intent(activity.getApplicationContext(), LockScreenService.class);
				if (isChecked) {
					activity.getApplicationContext().startService(intent);
				} else {
					activity.getApplicationContext().stopService(intent);
				}
			}
		});
		btnDeleteApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No arguments bundle is passed to the new screen.
				activity.nextFragment(new DeleteAppOpenFragment(), null);
			}
		});
		btnBuyPro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.buyVersionPro();
			}
		});
	}

	public boolean isEnableSettingTracking() {
		// The button's visibility is the only record of this state.
		return btnTracking.getVisibility() == View.VISIBLE;
	}

	public void enableSettingTracking(boolean enable) {
		btnTracking.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hides the remove-ads entry once the app is pro.
	 */
	public void checkHideBuyPro() {
		// Only hides; nothing here shows the entry again.
		if (activity.getMessApplication().isVersionPro()) {
			btnBuyPro.setVisibility(View.GONE);
		}
	}
}
