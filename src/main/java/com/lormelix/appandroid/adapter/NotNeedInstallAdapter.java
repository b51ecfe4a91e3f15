/*
 * Shows a fixed catalogue of apps from DeviceUtil's static arrays, one row per entry, each with a
 * name and a bundled drawable icon. The row count comes from listFreeAppName, and listFreeAppIcon
 * is read at the same index, so it needs at least as many entries. No list is held; position is
 * the only link to the data.
 */
package com.lormelix.appandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.fragment.HomeFragment;
import com.lormelix.appandroid.util.DeviceUtil;

import messenger.social.app.R;

public class NotNeedInstallAdapter extends BaseAdapter {
	private HomeFragment fragment;
	private MainActivity activity;
	private LayoutInflater layoutInflater;

	public NotNeedInstallAdapter(HomeFragment fragment) {
		super();
		this.fragment = fragment;
		this.activity = (MainActivity) fragment.getActivityApp();
		this.layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return DeviceUtil.listFreeAppName.length;
	}

	@Override
	public Object getItem(int position) {
		return DeviceUtil.listFreeAppName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		LinearLayout layout;
		ImageView imgApp;
		TextView txtNameApp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder viewHolder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.app_not_need_install_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.layout = view
					.findViewById(R.id.app_not_need_install_layout);
			viewHolder.imgApp = view
					.findViewById(R.id.app_not_need_install_image);
			viewHolder.txtNameApp = view
					.findViewById(R.id.app_not_need_install_txt_name);
			
			// Icons are made square at one seventh of the screen width, so 1080 px gives 154 px;
			// this runs only when a row is inflated, since recycled rows keep their layout params.
			viewHolder.imgApp.getLayoutParams().height = DeviceUtil.getWidthScreen(activity) / 7;
			viewHolder.imgApp.getLayoutParams().width = DeviceUtil.getWidthScreen(activity) / 7;
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Name and icon are set on every bind so a recycled row shows the entry for its new
		// position.
		viewHolder.txtNameApp.setText(DeviceUtil.listFreeAppName[position]);
		activity.loadImageDrawable(viewHolder.imgApp,
				DeviceUtil.listFreeAppIcon[position]);
		return view;
	}
}
