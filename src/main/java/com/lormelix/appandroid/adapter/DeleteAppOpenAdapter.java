/*
 * Shows the apps in a list with a delete button on each row, and on confirmation removes an app,
 * clears its stored passcode and saves the list. A tap on the button opens a DialogUB
 * confirmation, and only its OK callback changes state, in this order: clear the preference,
 * remove the item, save through the application object, then refresh the rows. The list is the
 * caller's own reference, so a removal here is seen by anything else holding it.
 */
package com.lormelix.appandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.fragment.BaseFragment;
import com.lormelix.appandroid.global.DialogUB;
import com.lormelix.appandroid.model.AppOpenItem;
import com.lormelix.appandroid.util.SharedPreferencesDataAppUtil;

import java.util.ArrayList;

import messenger.social.app.R;

public class DeleteAppOpenAdapter extends BaseAdapter {
	private BaseFragment fragment;
	private MainActivity activity;
	private LayoutInflater layoutInflater;
	private ArrayList<AppOpenItem> listItem;

	public DeleteAppOpenAdapter(BaseFragment fragment,
			ArrayList<AppOpenItem> listItem) {
		super();
		this.fragment = fragment;
		this.listItem = listItem;
		this.activity = (MainActivity) fragment.getActivityApp();
		this.layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<AppOpenItem> getListItem() {
		return listItem;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView imgApp;
		TextView txtNameApp;
		ImageView btnDelete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder viewHolder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.delete_app_open_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgApp = view
					.findViewById(R.id.delete_app_open_item_image);
			viewHolder.btnDelete = view
					.findViewById(R.id.delete_app_open_item_delete);
			viewHolder.txtNameApp = view
					.findViewById(R.id.delete_app_open_item_txt_name);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final AppOpenItem item = listItem.get(position);
		viewHolder.txtNameApp.setText(item.getAppName());
		activity.loadImageIconApp(viewHolder.imgApp, item.getPackageName());
		// The listener is replaced on every bind so a recycled row's button acts on the item it
		// now shows.
		viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = activity.getString(
						R.string.confirm_delete_item, item.getAppName());
				DialogUB.showNotify(activity, message, R.string.cancel,
						R.string.ok, new DialogUB.DialogUBCallback() {
							// Clears the passcode stored under "pass_" plus the package name by
							// writing null, reading the item from listItem before the removal
							// below shifts later items down.
							@Override
							public void okDialog() {
								// on remove passcode
								SharedPreferencesDataAppUtil.setValue(activity,
										"pass_"
												+ listItem.get(position)
														.getPackageName(), null);
								listItem.remove(position);

								// on save list
								activity.getMessApplication().saveListAppOpen();
								
								// on notifyDataSetChanged
								notifyDataSetChanged();
							}

							@Override
							public void cancelDialog() {

							}
						});
			}
		});
		return view;
	}
}
