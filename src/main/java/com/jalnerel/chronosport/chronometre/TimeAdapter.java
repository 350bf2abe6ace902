/*
 * Shows the lap list, choosing for each row between a highlighted layout for the fastest lap and a
 * plain one, based on each TimeBean's best flag. The list is the activity's own instance, so rows
 * reflect its changes once notifyDataSetChanged is called.
 */
package com.jalnerel.chronosport.chronometre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnerel.chronosport.R;

import java.util.List;

public class TimeAdapter extends BaseAdapter {

	/**
	 * Values stored in TimeBean.best; any other value falls back to the plain layout.
	 */
	public static final int ITEM_VIEW_BEST_TIME = 1;
	public static final int ITEM_VIEW_TIME = 2;

	List<TimeBean> laps;
	LayoutInflater inflater;

	public TimeAdapter(Context context, List<TimeBean> laps) {
		this.inflater = LayoutInflater.from(context);
		this.laps = laps;
	}

	@Override
	public int getCount() {
		return laps.size();
	}

	@Override
	public Object getItem(int position) {
		return laps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call instead of reusing convertView, so a recycled row of
		// the other layout never keeps the wrong style.
		ViewHolder holder = new ViewHolder();

		switch (laps.get(position).getBest()) {
		case ITEM_VIEW_BEST_TIME:
			convertView = inflater.inflate(R.layout.item_chronometre_best, null);
			break;
		case ITEM_VIEW_TIME:
		default:
			convertView = inflater.inflate(R.layout.item_chronometre, null);
			break;
		}

		holder.cTour = (TextView) convertView.findViewById(R.id.tour);
		holder.cTime = (TextView) convertView.findViewById(R.id.time);
		convertView.setTag(holder);
		holder.cTour.setText(laps.get(position).getNbTour());
		holder.cTime.setText(laps.get(position).getTime());
		
		return convertView;
	}

	private class ViewHolder {
		TextView cTour;
		TextView cTime;
	}

}
