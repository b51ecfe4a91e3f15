/*
 * Lock-screen view that shows the current time and date, a shimmering text, a big banner ad, and
 * shortcuts to the phone dialer and the camera. The layout is inflated once, and the shimmer and
 * ad are started as it is set up. The time is set on each resume and is not updated while the
 * screen is visible. Each shortcut finishes the host activity and then launches its target, and
 * onDestroy cancels the shimmer.
 */
package com.lormelix.appandroid.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormelix.appandroid.ads.AdsBannerView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.Calendar;

import messenger.social.app.R;

public class LockScreenFragment extends BaseFragment {

	private AdsBannerView adsBannerView;

	private TextView tvTime, tvDate;

	private Shimmer shimmer;

	private View btnPhone, btnCamera;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once, with no MainActivity.isRunning check. Later calls only detach the kept
		// view from its old parent.
		if (view == null) {
			this.inflater = inflater;
			view = inflater.inflate(R.layout.lock_screen_lock, null);
			setupLayout();
			setupValue();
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
		adsBannerView = view.findViewById(R.id.lock_screen_ads_banner);
		tvTime = view.findViewById(R.id.lock_screen_txt_time);
		tvDate = view.findViewById(R.id.lock_screen_txt_date);
		btnPhone = view.findViewById(R.id.lock_screen_btn_phone);
		btnCamera = view.findViewById(R.id.lock_screen_btn_camera);

		ShimmerTextView myShimmerTextView = view.findViewById(R.id.shimmer_tv);
		shimmer = new Shimmer();
		// The shimmer runs 100 times, each pass 1500 ms left to right, after a 500 ms start delay.
		shimmer.setRepeatCount(100).setDuration(1500).setStartDelay(500).setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
		shimmer.start(myShimmerTextView);
		
		adsBannerView.setBigAds(true);
		adsBannerView.loadAds();
	}

	private void setupValue() {

	}

	private void setupListener() {
		btnPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					activity.finish();
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					callIntent.setData(Uri.parse("tel://"));
					startActivity(callIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					activity.finish();
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivity(cameraIntent);
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			setTime();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			shimmer.cancel();
		} catch (Exception e) {
		}
	}
	
	private void setTime() {
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY gives a 24-hour hour that is not padded. The minute is padded to two digits,
		// so 7:05 shows rather than 7:5.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int date = calendar.get(Calendar.DATE);
		int dateWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar.MONTH counts from 0, so +1 makes January 1, matching the index - 1 in
		// getMonthString.
		int month = calendar.get(Calendar.MONTH) + 1;

		String sMinute = minute + "";
		if (sMinute.length() == 1) {
			sMinute = "0" + sMinute;
		}
		tvTime.setText(hour + ":" + sMinute);
		tvDate.setText(getDateInWeek(activity, dateWeek) + ", "
				+ getMonthString(activity, month) + " " + date);
	}

	public static String getDateInWeek(Context context, int index) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index - 1 picks entries 0 to 6, and
		// dayinweek must start with Sunday.
		return context.getResources().getStringArray(R.array.dayinweek)[index - 1];
	}

	public static String getMonthString(Context context, int index) {
		// index runs from 1 to 12 and maps to entries 0 to 11 of the month array.
		return context.getResources().getStringArray(R.array.month)[index - 1];
	}
}
