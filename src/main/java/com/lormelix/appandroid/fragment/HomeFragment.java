/*
 * Main screen that shows the open-app list and a grid of web apps that need no install. reloadData
 * waits briefly on a worker thread and reads the installed packages and the default app data. On
 * the UI thread it then seeds an empty list with the installed defaults, sorts it by open count,
 * stores it back and refreshes the list. Tapping a row shows DialogShowCountOpen, with a popup ad
 * first when one is loaded and the user is not pro. The menu button opens mainFragment's drawer
 * and syncs its tracking setting.
 */
package com.lormelix.appandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.adapter.HomeAppOpenAdapter;
import com.lormelix.appandroid.adapter.NotNeedInstallAdapter;
import com.lormelix.appandroid.ads.AdsViewPopup;
import com.lormelix.appandroid.ads.CallbackAds;
import com.lormelix.appandroid.model.AppOpenItem;
import com.lormelix.appandroid.util.DeviceUtil;
import com.lormelix.appandroid.util.DialogShowCountOpen;
import com.lormelix.appandroid.view.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import messenger.social.app.R;

public class HomeFragment extends BaseFragment {

	private MainActivity activity;

	private View btnMenu, btnAdd;
	private ListView listViewAppOpen;
	private ExpandableHeightGridView gridViewAppNotNeedInstall;

	private ArrayList<AppOpenItem> listAppOpen;
	private HomeAppOpenAdapter adapterAppOpen;
	/**
	 * Time in milliseconds of the last accepted row tap, used for the one-second tap guard. It
	 * starts at 0, so the first tap always passes.
	 */
	private long timeClickOpen;

	/**
	 * Set only through the one-argument constructor; the menu button reads it.
	 */
	private MainFragment mainFragment;

	private boolean isCreateFragmentFirst = true;

	public HomeFragment() {
	}

	public HomeFragment(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			this.inflater = inflater;
			activity = (MainActivity) getActivity();
			if (MainActivity.isRunning) {
				view = inflater.inflate(R.layout.home_layout, null);
				setupLayout();
				setupValue();
				setupListener();
			}
		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}

		return super.onCreateView(inflater, container, savedInstanceState); 
	}

	private void setupLayout() {
		btnMenu = view.findViewById(R.id.home_btn_menu);
		btnAdd = view.findViewById(R.id.home_btn_add);
		listViewAppOpen = view.findViewById(R.id.home_listview_open_app);
		gridViewAppNotNeedInstall = view.findViewById(R.id.home_gridview_not_need_install);
	}

	private void setupValue() {
		listAppOpen = activity.getMessApplication().getListAppOpen();
		adapterAppOpen = new HomeAppOpenAdapter(this, listAppOpen);
		listViewAppOpen.setAdapter(adapterAppOpen);

		NotNeedInstallAdapter adapterNotInstall = new NotNeedInstallAdapter(this);
		gridViewAppNotNeedInstall.setAdapter(adapterNotInstall);
	}

	private void setupListener() {
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainFragment.openDrawer();

				SlideMainFragment slideMainFragment = mainFragment.getSlideMainFragment();
				// The drawer's tracking setting is enabled while permission to read history is
				// missing and disabled once it is granted. The isEnableSettingTracking check
				// avoids enabling it again when it is already on.
				if (!activity.isPermissionToReadHistory()) {
					if (!slideMainFragment.isEnableSettingTracking()) {
						slideMainFragment.enableSettingTracking(true);
					}
				} else {
					slideMainFragment.enableSettingTracking(false);
				}
				
				slideMainFragment.checkHideBuyPro();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddMoreItemFragment fragment = new AddMoreItemFragment();
				activity.nextFragment(fragment, null);
			}
		});
		listViewAppOpen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Ignore repeated taps within one second
				if (System.currentTimeMillis() - timeClickOpen < 1000) {
					return;
				}
				timeClickOpen = System.currentTimeMillis();

				final AppOpenItem item = listAppOpen.get(position);
				// When an ad is shown, the count dialog opens only through onNotClick; onAdsOpened
				// and onAdsClicked do nothing.
				if (AdsViewPopup.isLoaded(activity, "admob")
						&& !activity.getMessApplication().isVersionPro()) {
					AdsViewPopup.showAds(activity, new CallbackAds() {
						@Override
						public void onNotClick() {
							DialogShowCountOpen.show(activity, item);
						}

						@Override
						public void onAdsOpened() {
						}

						@Override
						public void onAdsClicked() {
						}
					});

				} else {
					DialogShowCountOpen.show(activity, item);
				}
			}
		});
		gridViewAppNotNeedInstall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes both listFreeAppName and listFreeAppUrl, so the two
				// arrays must line up with the grid's items in the same order.
				WebViewFragment fragment = new WebViewFragment(DeviceUtil.listFreeAppName[position], DeviceUtil.listFreeAppUrl[position]);
				activity.nextFragment(fragment, null);
			}
		});
	}

	public void reloadData() {
		if (MainActivity.isRunning) {
			new Thread() {
				public void run() {
					// Waits 500 ms while isCreateFragmentFirst is true and 200 ms otherwise, then
					// runs checkAppOpenInfo on this worker thread.
					if (isCreateFragmentFirst) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
					} else { 
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
					}
					checkAppOpenInfo();
				}
			}.start();
		}
	}

	private void checkAppOpenInfo() {
		// The package lookups run on the calling worker thread. Only the list changes and the
		// adapter refresh are posted to the UI thread.
		final ArrayList<String> listAppInstall = DeviceUtil.getListAppInstalled(activity);
		final ArrayList<AppOpenItem> listAppFixDefault = DeviceUtil.getFixDataAppDefault();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Fill an empty list with the installed default apps
					if (listAppOpen.size() == 0) {
						for (int i = 0; i < listAppFixDefault.size(); i++) {
							if (listAppInstall.contains(listAppFixDefault.get(i).
									getPackageName())) {
								// A default whose package is already in the list is skipped, so a
								// default listed twice is added once. Example: defaults [X, Y, X],
								// all installed, give [X, Y].
								boolean isContains = false;
								for (int k = 0; k < listAppOpen.size(); k++) {
									if (listAppOpen.get(k).
											getPackageName().equals(listAppFixDefault.get(i).getPackageName())) {
										isContains = true;
										break;
									}
								}
								if (!isContains) {
									listAppOpen.add(listAppFixDefault.get(i));
								}
							}
						}
					}

					// Most opened apps first
					Collections.sort(listAppOpen, new Comparator<AppOpenItem>() {
						// Returns -1 when o1 has more opens, so higher counts come first.
						// Collections.sort is stable, so ties keep their earlier order. Example:
						// counts [2a, 5, 2b] become [5, 2a, 2b].
						public int compare(AppOpenItem o1, AppOpenItem o2) {
							if (o1.getCountOpen() > o2.getCountOpen())
								return -1;
							else if (o1.getCountOpen() == o2.getCountOpen())
								return 0;
							else
								return 1;
						}
					});
					// Stores the seeded and sorted list back on the application object before the
					// list is redrawn.
					activity.getMessApplication().setListAppOpen(listAppOpen);
					adapterAppOpen.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void notifyDataSetChanged() {
		adapterAppOpen.notifyDataSetChanged();
	}
}
