/*
 * Lists the tracked apps with each app's open count and share of all opens, total time open, how
 * long ago it was last opened, and a lock toggle. notifyDataSetChanged first sums every item's
 * open count into totalOpen, and getView divides by that sum to get each row's percentage. The
 * lock button checks for usage-history permission through MainActivity, then asks for
 * confirmation, then hands the item to LockAppUtil's PIN dialog and refreshes the list when that
 * finishes.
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
import com.lormelix.appandroid.fragment.HomeFragment;
import com.lormelix.appandroid.global.DialogUB;
import com.lormelix.appandroid.global.ToastUB;
import com.lormelix.appandroid.model.AppOpenItem;
import com.lormelix.appandroid.util.LockAppUtil;
import com.lormelix.appandroid.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import messenger.social.app.R;

public class HomeAppOpenAdapter extends BaseAdapter {
	/**
	 * Sum of getCountOpen over the list; it stays 0 until notifyDataSetChanged is first called, so
	 * rows show (0%) before that.
	 */
	private int totalOpen;
	private HomeFragment fragment;
	private SimpleDateFormat formatterTime;
	private MainActivity activity;
	private LayoutInflater layoutInflater;
	private ArrayList<AppOpenItem> listItem;

	public HomeAppOpenAdapter(HomeFragment fragment,
			ArrayList<AppOpenItem> listItem) {
		super();
		this.fragment = fragment;
		this.listItem = listItem;
		this.activity = (MainActivity) fragment.getActivityApp();
		this.layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.formatterTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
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
		ImageView btnLock;
		ImageView imgApp;
		TextView txtNameApp;
		TextView txtOpen;
		TextView txtDuration;
		TextView txtLastOpen;
	}

	/**
	 * The total is recomputed before super so that rows redrawn by this refresh divide by the
	 * current sum.
	 */
	@Override
	public void notifyDataSetChanged() {
		// on update total count open App
		totalOpen = 0;
		for (int i = 0; i < listItem.size(); i++) {
			totalOpen += listItem.get(i).getCountOpen();
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder viewHolder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.app_open_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgApp = view
					.findViewById(R.id.app_open_item_image);
			viewHolder.btnLock = view
					.findViewById(R.id.app_open_item_lock_app);
			viewHolder.txtNameApp = view
					.findViewById(R.id.app_open_item_txt_app_name);
			viewHolder.txtOpen = view
					.findViewById(R.id.app_open_item_txt_open_app);
			viewHolder.txtDuration = view
					.findViewById(R.id.app_open_item_txt_duration_app);
			viewHolder.txtLastOpen = view
					.findViewById(R.id.app_open_item_txt_last_open);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final AppOpenItem item = listItem.get(position);
		viewHolder.txtNameApp.setText(item.getAppName());
		String strPercent = "";
		// Percent is rounded half up from the item's share: with 1 of 3 opens the share is 33.33,
		// whose fraction is under 0.5, so it is floored to 33; with 2 of 3 it is 66.67, ceiled to
		// 67. A zero total shows (0%) and also avoids dividing by zero.
		if (totalOpen > 0) {
			float scaledCount = item.getCountOpen() * 100.0f;
			int percent = 0;
			if (scaledCount / totalOpen % 1 >= 0.5f) {
				percent = (int) Math.ceil(scaledCount / totalOpen);
			} else {
				percent = (int) Math.floor(scaledCount / totalOpen);
			}
			strPercent = "  (" + percent + "%)";
		} else {
			strPercent = "  (0%)";
		}
		viewHolder.txtOpen.setText(item.getCountOpen() + " "
				+ activity.getString(R.string.times) + strPercent);
		viewHolder.txtDuration.setText(TimeUtil.secondsToString(item
				.getDurationOpen()));
		viewHolder.btnLock.setSelected(item.isLock());
		// A last-open time of 0 hides the label's whole parent view rather than just the text.
		if (item.getTimeLastOpen() == 0) {
			((View) viewHolder.txtLastOpen.getParent()).setVisibility(View.GONE);
		} else {
			((View) viewHolder.txtLastOpen.getParent())
					.setVisibility(View.VISIBLE);
			String ago = "";
			long timeNow = System.currentTimeMillis();
			// Elapsed seconds are shown in the largest unit that fits, truncated: 90 s gives 1m
			// ago, 7200 s gives 2h ago, and 10 days (864000 s) gives 1w ago.
			int age = (int) ((timeNow - item.getTimeLastOpen()) / 1000);
			if (age < 60) {
				ago = age + "s ago";
			} else if (age < 3600) {
				age /= 60;
				ago = age + "m ago";
			} else if (age < 3600 * 24) {
				age /= 3600;
				ago = age + "h ago";
			} else if (age < 3600 * 24 * 7) {
				age /= (3600 * 24);
				ago = age + "d ago";
			} else {
				age /= (3600 * 24 * 7);
				ago = age + "w ago";
			}
			viewHolder.txtLastOpen.setText(ago);
		}
		activity.loadImageIconApp(viewHolder.imgApp, item.getPackageName());

		// Reset on each bind so the click acts on the item this row currently shows.
		viewHolder.btnLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without usage-history access the toggle only offers to request that access; no
				// lock change is made.
				if (!activity.isPermissionToReadHistory()) {
					DialogUB.showNotify(
							activity,
							activity.getString(R.string.permission_needed),
							activity.getString(R.string.track_pass),
							activity.getString(R.string.disable),
							activity.getString(R.string.enable),
							new DialogUB.DialogUBCallback() {
								@Override
								public void okDialog() {
									activity.requestReadHistoryAccess();
								}

								@Override
								public void cancelDialog() {

								}
							});
				} else {
					String title = "";
					if (item.isLock()) {
						title = activity.getString(
								R.string.message_confirm_unlock,
								item.getAppName());
					} else {
						title = activity.getString(
								R.string.message_confirm_lock,
								item.getAppName());
					}

					DialogUB.showNotify(activity, title, R.string.no,
							R.string.yes, new DialogUB.DialogUBCallback() {
								// Lock state captured when the confirm dialog is built, compared
								// after the PIN flow so a toast appears only if the state actually
								// flipped.
								boolean isLockOld = item.isLock();

								@Override
								public void okDialog() {
									// on enter pass
									LockAppUtil.setupDialogPin(activity, item,
											new LockAppUtil.CallbackLockApp() {
												@Override
												public void onFinish() {
													// on update ui
													notifyDataSetChanged();
													// on show toast
													if (item.isLock() != isLockOld) {
														// The new state picks the message: locking shows the
														// set-passcode toast, unlocking the remove-passcode
														// toast.
														if (item.isLock()) {
															ToastUB.show(
																	activity,
																	activity.getString(R.string.set_passcode_successfully));
														} else {
															ToastUB.show(
																	activity,
																	activity.getString(R.string.remove_passcode_successfully));
														}
													}
												}

												@Override
												public void onError() {
												}
											}, true);
								}

								@Override
								public void cancelDialog() {

								}
							});
				}
			}
		});

		return view;
	}
}
