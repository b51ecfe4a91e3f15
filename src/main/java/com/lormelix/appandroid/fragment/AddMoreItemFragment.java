/*
 * Lets the user choose installed apps to add to the application's open-app list. A background
 * thread loads the installed apps, removes those whose package name is already in the open list,
 * and hands the rest to listFullApp on the UI thread, which then hides the progress bar. Typing in
 * the search field filters listFullApp by name into listItem, the list the adapter shows, and
 * tapping a row toggles that app's selection. Done copies every selected app into the open list,
 * saves it and goes back, while the store button opens a Play Store search for the last search
 * text.
 */
package com.lormelix.appandroid.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.adapter.AppMoreInfoAdapter;
import com.lormelix.appandroid.global.DialogLoading;
import com.lormelix.appandroid.model.AppOpenItem;
import com.lormelix.appandroid.util.DeviceUtil;
import com.lormelix.appandroid.view.DelayedTextWatcher;

import java.util.ArrayList;

import messenger.social.app.R;

public class AddMoreItemFragment extends BaseFragment {

	private MainActivity activity;

	private View btnBack, btnDone, btnStore, progressBar;
	private EditText editText;
	private ListView listView;

	/**
	 * listItem is the list handed to the adapter, so it is cleared and refilled in place rather
	 * than replaced. listFullApp holds the installed apps not yet in the open list and is replaced
	 * once loading ends.
	 */
	private ArrayList<AppOpenItem> listItem, listFullApp;
	private AppMoreInfoAdapter adapter;

	/**
	 * Last trimmed search text, set after each delayed text change; it is null until the first
	 * one, so the store button does nothing before the user types.
	 */
	private String keySearch;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated and wired only on the first call. Later calls detach the kept
		// view from its old parent, since a view can have only one parent. When
		// MainActivity.isRunning is false, nothing is inflated.
		if (view == null) {
			this.inflater = inflater;
			activity = (MainActivity) getActivity();
			if (MainActivity.isRunning) {
				view = inflater.inflate(R.layout.add_more_app_layout, null);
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
		btnBack = view.findViewById(R.id.btn_back);
		btnDone = view.findViewById(R.id.btn_done);
		btnStore = view.findViewById(R.id.add_more_app_btn_store);
		progressBar = view.findViewById(R.id.add_more_app_progressbar);
		listView = view.findViewById(R.id.add_more_app_listview);
		editText = view.findViewById(R.id.add_more_app_txt_search);
	}

	private void setupValue() {
		listItem = new ArrayList<AppOpenItem>();
		listFullApp = new ArrayList<AppOpenItem>();
		adapter = new AppMoreInfoAdapter(this, listItem);
		listView.setAdapter(adapter);
		new Thread() {
			@Override
			public void run() {
				final ArrayList<AppOpenItem> listMain = activity.getMessApplication().getListAppOpen();
				final ArrayList<AppOpenItem> listInstalled = DeviceUtil.getListAppInstalledInfo(activity);
				// Skip installed apps that are already in the open list
				for (int i = 0; i < listInstalled.size(); i++) {
					for (int k = 0; k < listMain.size(); k++) {
						if (listInstalled.get(i).getPackageName().equals(listMain.get(k).getPackageName())) {
							// Removing at i shifts later entries down, so i-- makes the loop
							// recheck slot i, and break ends the inner loop for the removed entry.
							// Example: installed [A, B, C] with B already open: B is removed at
							// i=1, i drops to 0, and the next pass checks C at index 1.
							listInstalled.remove(i);
							i--;
							break;
						}
					}
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Until this runs, listFullApp is still the empty list from setupValue, so
						// searches made during loading match nothing.
						listFullApp = listInstalled;
						progressBar.setVisibility(View.GONE);
						editText.setHint(activity.getString(R.string.search_app_name));
					}
				});
			}
		}.start();
	}

	private void setupListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DialogLoading.showLoading(activity, activity.getString(R.string.loading));

				new Thread() {
					@Override
					public void run() {
						ArrayList<AppOpenItem> listMain = activity.getMessApplication().getListAppOpen();
						AppOpenItem item;
						// The selection flag lives on the listFullApp items, and listItem holds
						// those same objects, so selections made under different search texts all
						// count. Each selected app is added as a new AppOpenItem filled by
						// copyData, not as the shown item itself.
						for (int i = 0; i < listFullApp.size(); i++) {
							if (listFullApp.get(i).isSelect()) {
								item = new AppOpenItem();
								item.copyData(listFullApp.get(i));
								listMain.add(item);
							}
						}
						activity.getMessApplication().saveListAppOpen();

						try {
							// Keeps the loading dialog up for at least 500 ms after saving, before
							// it is dismissed and the screen closes.
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogLoading.cancel();
								activity.onBackPressed();
							}
						});
					}
				}.start();
			}
		});
		btnStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!TextUtils.isEmpty(keySearch)) {
						// Uri.encode escapes the search text so spaces and symbols stay inside the
						// q parameter. A failure to start the activity is swallowed by the catch.
						String url = "https://play.google.com/store/search?q=" + Uri.encode(keySearch) + "&c=apps";
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				} catch (Exception e) {
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes listItem, the filtered list on screen, not listFullApp.
				AppOpenItem item = listItem.get(position);
				item.setSelect(!item.isSelect());
				adapter.notifyDataSetChanged();
			}
		});
		editText.addTextChangedListener(new DelayedTextWatcher(500) {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChangedDelayed(Editable editable) {
				try {
					keySearch = editText.getText().toString().trim();
					// Matching is a case-insensitive substring test on the app name, so "mess"
					// matches "Messenger". Empty or blank text clears the list instead of showing
					// every app. After filtering, the list scrolls back to the top.
					if (!TextUtils.isEmpty(keySearch)) {
						listItem.clear();
						AppOpenItem item;
						for (int i = 0; i < listFullApp.size(); i++) {
							item = listFullApp.get(i);
							if (item.getAppName().toUpperCase().contains(keySearch.toUpperCase())) {
								listItem.add(item);
							}
						}
						adapter.notifyDataSetChanged();
						listView.setSelectionAfterHeaderView();
					} else {
						listItem.clear();
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the soft keyboard whenever the fragment stops, and ignores any error from doing
		// so.
		try {
			DeviceUtil.hideKeyboard(activity, editText);
		} catch (Exception e) {
		}
	}
}
