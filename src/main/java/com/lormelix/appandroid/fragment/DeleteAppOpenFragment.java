/*
 * Shows the application's open-app list so the user can remove entries. Its adapter receives the
 * list returned by getListAppOpen. Clear-all first asks for confirmation through DialogUB. On yes,
 * it sets each listed app's "pass_" + package name preference to null, empties the list, saves it
 * and refreshes the adapter. The back button only goes back.
 */
package com.lormelix.appandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.adapter.DeleteAppOpenAdapter;
import com.lormelix.appandroid.global.DialogUB;
import com.lormelix.appandroid.model.AppOpenItem;
import com.lormelix.appandroid.util.SharedPreferencesDataAppUtil;

import java.util.ArrayList;

import messenger.social.app.R;

public class DeleteAppOpenFragment extends BaseFragment {

	private MainActivity activity;

	private View btnBack, btnClearAll;
	private ListView listView;

	private ArrayList<AppOpenItem> listItem;
	private DeleteAppOpenAdapter adapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated once. Later calls detach the kept view from its old parent so it
		// can be returned again. Nothing is inflated if MainActivity.isRunning is false.
		if (view == null) {
			this.inflater = inflater;
			activity = (MainActivity) getActivity();
			if (MainActivity.isRunning) {
				view = inflater.inflate(R.layout.delete_app_open_layout, null);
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
		btnClearAll = view.findViewById(R.id.delete_app_open_btn_clear_all);
		listView = view.findViewById(R.id.delete_app_open_listview);
	}

	private void setupValue() {
		listItem = activity.getMessApplication().getListAppOpen();
		adapter = new DeleteAppOpenAdapter(this, listItem);
		listView.setAdapter(adapter);
	}

	private void setupListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		btnClearAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog offers "no" and "yes". Only okDialog deletes anything, and
				// cancelDialog leaves the list untouched.
				DialogUB.showNotify(activity, R.string.confirm_delete_all,
						R.string.no, R.string.yes, new DialogUB.DialogUBCallback() {

							@Override
							public void okDialog() {
								ArrayList<AppOpenItem> listAppOpen = activity
										.getMessApplication().getListAppOpen();
								AppOpenItem item;
								// Clear the stored password of every app before emptying the list
								for (int i = 0; i < listAppOpen.size(); i++) {
									item = listAppOpen.get(i);
									SharedPreferencesDataAppUtil.setValue(
											activity,
											"pass_" + item.getPackageName(),
											null);
								}
								// The preferences are cleared before the list is emptied, because
								// the loop needs each item's package name. Saving after clear()
								// makes the stored list empty as well.
								listAppOpen.clear();

								activity.getMessApplication().saveListAppOpen();
								adapter.notifyDataSetChanged();
							}

							@Override
							public void cancelDialog() {
							}
						});
			}
		});
	}
}
