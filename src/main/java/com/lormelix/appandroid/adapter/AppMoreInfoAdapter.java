/*
 * Binds a list of AppOpenItem objects to rows that show each app's name, its icon and a check mark
 * when the item is selected. The adapter keeps the caller's list and reads it on every call, so
 * changes to that list show after notifyDataSetChanged. Icons are loaded through the hosting
 * MainActivity, which is taken from the fragment in the constructor.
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
import com.lormelix.appandroid.model.AppOpenItem;

import java.util.ArrayList;

import messenger.social.app.R;

public class AppMoreInfoAdapter extends BaseAdapter {
	private BaseFragment fragment;
	private MainActivity activity;
	private LayoutInflater layoutInflater;
	private ArrayList<AppOpenItem> listItem;

	public AppMoreInfoAdapter(BaseFragment fragment,
			ArrayList<AppOpenItem> listItem) {
		super();
		this.fragment = fragment;
		this.listItem = listItem;
		// The fragment's activity must be a MainActivity, or this cast throws ClassCastException.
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
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	class ViewHolder {
		ImageView imgApp;
		TextView txtNameApp;
		ImageView imgDone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder viewHolder;
		// A null convertView means no row is being recycled, so the layout is inflated and its
		// child views are cached in a ViewHolder stored as the tag; recycled rows reuse that
		// holder.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.add_more_app_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgApp = view
					.findViewById(R.id.add_more_app_item_image);
			viewHolder.imgDone = view
					.findViewById(R.id.add_more_app_item_ok);
			viewHolder.txtNameApp = view
					.findViewById(R.id.add_more_app_item_txt_name);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		AppOpenItem item = listItem.get(position);
		viewHolder.txtNameApp.setText(item.getAppName());
		activity.loadImageIconApp(viewHolder.imgApp, item.getPackageName());
		// Both branches are needed because a recycled row may still show the previous item's check
		// mark.
		if (item.isSelect()) {
			viewHolder.imgDone.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgDone.setVisibility(View.GONE);
		}

		return view;
	}
}
