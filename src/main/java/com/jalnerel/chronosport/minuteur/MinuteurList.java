/*
 * Shows the saved timer programs from the database and lets the user load or delete one. Picking a
 * row copies that MinuteurBean into the same preference keys MinuteurActivity reads, then leaves
 * the list. The delete icon on each row carries its title and position as view tags, which onClick
 * uses to remove the program from the database and from the in-memory list together.
 */
package com.jalnerel.chronosport.minuteur;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseListView;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;

import java.util.List;

public class MinuteurList extends BaseListView implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Loaded once in onCreate; the adapter reads it directly, so a deletion must change it and
	 * then notify the adapter.
	 */
	private List<MinuteurBean> list;
	private MinuteurAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = sql.getEltMinuteur();
		adapter = new MinuteurAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		MinuteurBean mb = list.get(position);

		// Every setting is written, not only the title, so MinuteurActivity's onStart finds a
		// complete program.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("preference_minuteur_titre",
				mb.getTitre());
		editor.putInt("preference_minuteur",
				mb.getTime());
		editor.putInt("preference_m_compteur",
				mb.getPreparation());
		editor.putString("preference_m_signal",
				mb.getSignal());
		editor.putInt("preference_m_bip",
				mb.getRepetition());
		editor.putInt("preference_m_warning",
				mb.getWarning());
		editor.putInt("preference_m_color_action",
				mb.getColorAction());
		editor.putInt("preference_m_color_pause",
				mb.getColorPause());
		editor.commit();
		// commit has already stored the values synchronously before the list is left.
		exitList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_delete:
			String title = (String) v.getTag(R.id.tag_title);
			// Unboxed to int so list.remove removes by index rather than searching for an Integer
			// element.
			int position = (Integer) v.getTag(R.id.tag_position);
			sql.deleteEltMinuteur(title);
			list.remove(position);
			adapter.notifyDataSetChanged();
			// If the deleted program is the one currently loaded, its title is blanked so
			// MinuteurActivity's ACTION_SETTING path skips saving it.
			if (preferences.getString("preference_minuteur_titre", "")
					.equals(title)) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("preference_minuteur_titre", "");
				editor.commit();
			}
			break;
		default:
			break;
		}
	}

	private class MinuteurAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context ctx;

		public MinuteurAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			ctx = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift after a deletion.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A new row is inflated and wired once, including the click listener on the delete
			// icon; recycled rows reuse the holder stored as their tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.item_minuteur, null);

				holder.cTitle = (TextView) convertView
						.findViewById(R.id.item_minuteur_title);
				holder.cTime = (TextView) convertView
						.findViewById(R.id.item_minuteur_time);
				holder.cPreparation = (TextView) convertView
						.findViewById(R.id.item_minuteur_preparation);
				holder.cSignal = (TextView) convertView
						.findViewById(R.id.item_minuteur_signal);
				holder.cRepetition = (TextView) convertView
						.findViewById(R.id.item_minuteur_repetition);
				holder.cWarning = (TextView) convertView
						.findViewById(R.id.item_minuteur_warning);
				holder.cColorAction = (TextView) convertView
						.findViewById(R.id.text_minuteur_color_action);
				holder.cColorPause = (TextView) convertView
						.findViewById(R.id.text_minuteur_color_pause);
				holder.cImage = (ImageView) convertView
						.findViewById(R.id.item_delete);
				holder.cImage.setOnClickListener(MinuteurList.this);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MinuteurBean mb = list.get(position);

			// Tags are reset on every bind so a recycled icon deletes the item it now shows, not
			// the one it was first built for.
			holder.cImage.setTag(R.id.tag_title, mb.getTitre());
			holder.cImage.setTag(R.id.tag_position, position);

			holder.cTitle.setText(mb.getTitre());

			holder.cTime.setText(Utils.formatTime(mb.getTime()));

			holder.cRepetition.setText(Utils.formatTime(mb.getRepetition()));

			holder.cPreparation.setText(Utils.formatTime(mb.getPreparation()));

			holder.cSignal.setText(ctx.getResources().getString(
					Utils.getStringSignal(mb.getSignal())));

			// WARNING_NONE and any unknown value both show the none label; only WARNING_FIVE shows
			// five.
			switch (mb.getWarning()) {
			case Variable.WARNING_NONE:
				holder.cWarning
						.setText(ctx.getResources().getString(R.string.none));
				break;
			case Variable.WARNING_FIVE:
				holder.cWarning
						.setText(ctx.getResources().getString(R.string.five));
				break;
			default:
				holder.cWarning
						.setText(ctx.getResources().getString(R.string.none));
				break;
			}

			// COLOR_NONE hides the label; any other value indexes Variable.COLOR_TAB, so stored
			// colors must be valid indices of that array.
			if (mb.getColorAction() == Variable.COLOR_NONE) {
				holder.cColorAction.setVisibility(View.GONE);
			} else {
				// Recycled rows may have been hidden for another item
				holder.cColorAction.setVisibility(View.VISIBLE);
				holder.cColorAction.setTextColor(ctx.getResources().getColor(
						Variable.COLOR_TAB[mb.getColorAction()]));
			}

			if (mb.getColorPause() == Variable.COLOR_NONE) {
				holder.cColorPause.setVisibility(View.GONE);
			} else {
				holder.cColorPause.setVisibility(View.VISIBLE);
				holder.cColorPause.setTextColor(ctx.getResources().getColor(
						Variable.COLOR_TAB[mb.getColorPause()]));
			}

			return convertView;
		}

		/**
		 * Caches the row's views so findViewById runs only when a row is first inflated.
		 */
		private class ViewHolder {
			TextView cTitle;
			TextView cTime;
			TextView cPreparation;
			TextView cSignal;
			TextView cRepetition;
			ImageView cImage;
			TextView cWarning;
			TextView cColorAction;
			TextView cColorPause;
		}
	}
}
