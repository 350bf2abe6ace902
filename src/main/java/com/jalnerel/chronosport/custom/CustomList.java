/*
 * Shows the custom programs saved in the database and lets the user load or delete one. Tapping a
 * row copies all of its settings into the preference_c_* keys that CustomActivity reads, then
 * calls exitList. The delete icon in each row carries the program's title and list position as
 * view tags. onClick uses those tags to delete the program from the database and from list, then
 * refreshes the adapter. CustomAdapter binds each CustomBean to a recycled row through a
 * ViewHolder.
 */
package com.jalnerel.chronosport.custom;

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

public class  CustomList extends BaseListView implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Loaded once in onCreate and kept in step with deletions; the adapter reads it directly, so
	 * list and adapter must change together.
	 */
	private List<CustomBean> list;
	private CustomAdapter adapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		list = sql.getEltCustom();
		adapter = new CustomAdapter(this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position comes from the adapter, which indexes list directly.
		CustomBean cb = list.get(position);
		
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putString("preference_c_titre", cb.getTitre());
		editor.putInt("preference_c_one", cb.getOne());
		editor.putInt("preference_c_two", cb.getTwo());
		editor.putInt("preference_c_three", cb.getThree());
		editor.putInt("preference_c_tp", cb.getPause());
		editor.putInt("preference_c_ne", cb.getNbExercice());
		editor.putInt("preference_c_nc", cb.getNbCircuit());
		editor.putInt("preference_c_compteur", cb.getPreparation());
		editor.putString("preference_c_signal", cb.getSignal());
		editor.putInt("preference_c_bip",  cb.getRepetition());
		editor.putInt("preference_c_warning",  cb.getWarning());
		editor.putInt("preference_c_color_action",  cb.getColorAction());
		editor.putInt("preference_c_color_pause",  cb.getColorPause());
		// commit writes synchronously, so every key is stored before exitList runs.
		editor.commit();

		exitList();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.item_delete :
				// These tags were set in getView on each bind, so they name the program the row
				// currently shows.
				String title = (String) v.getTag(R.id.tag_title);
				int position = (Integer) v.getTag(R.id.tag_position);
				sql.deleteEltCustom(title);
				// Removing the item and then notifying rebinds the rows, which refreshes the
				// position tags that the removal shifted.
				list.remove(position);
				adapter.notifyDataSetChanged();

				// When the loaded program is deleted, its title is blanked; CustomActivity's
				// ACTION_SETTING branch then skips saving or updating, so the deleted program is
				// not written back.
				if(preferences.getString("preference_c_titre", "").equals(title)) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("preference_c_titre", "");
					editor.commit();
				}
				break;
		}
	}


	/**
	 * Adapter over list; item ids are plain positions.
	 */
	private class CustomAdapter extends BaseAdapter {
	
		class ViewHolder {
			TextView 	cTitle;
			TextView 	cOne;
			TextView 	cTwo;
			TextView 	cThree;
			TextView 	cTimePause;
			TextView 	cNbExercice;
			TextView 	cNbCircuit;
			TextView 	cPreparation;
			TextView 	cSignal;
			TextView 	cRepetition;
			TextView 	cWarning;
			TextView 	cColorAction;
			TextView 	cColorPause;
			
			ImageView 	cImage;
		}
		
		LayoutInflater inflater;
		Context ctx;
		
		public CustomAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			ctx = context;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates item_custom and caches every child view in a ViewHolder stored as
			// the row's tag; recycled rows reuse that holder. The delete listener is attached once
			// per inflated row.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_custom, null);
				holder.cTitle 			= (TextView)convertView.findViewById(R.id.item_custom_title);
				holder.cOne 			= (TextView)convertView.findViewById(R.id.item_custom_one);
				holder.cTwo 			= (TextView)convertView.findViewById(R.id.item_custom_two);
				holder.cThree 			= (TextView)convertView.findViewById(R.id.item_custom_three);
				holder.cTimePause 		= (TextView)convertView.findViewById(R.id.item_custom_pause);
				holder.cNbExercice 		= (TextView)convertView.findViewById(R.id.item_custom_nb_exercice);
				holder.cNbCircuit 		= (TextView)convertView.findViewById(R.id.item_custom_nb_circuit);
				holder.cPreparation 	= (TextView)convertView.findViewById(R.id.item_custom_preparation);
				holder.cSignal 			= (TextView)convertView.findViewById(R.id.item_custom_signal);
				holder.cRepetition 		= (TextView)convertView.findViewById(R.id.item_custom_repetition);
				holder.cWarning 		= (TextView)convertView.findViewById(R.id.item_custom_warning);
				holder.cColorAction 	= (TextView)convertView.findViewById(R.id.text_custom_color_action);
				holder.cColorPause 		= (TextView)convertView.findViewById(R.id.text_custom_color_pause);
				holder.cImage 			= (ImageView)convertView.findViewById(R.id.item_delete);
				holder.cImage.setOnClickListener(CustomList.this);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			CustomBean cb = list.get(position);
			// Tags are reset on every bind because a recycled row may have shown another program
			// before.
			holder.cImage.setTag(R.id.tag_title, cb.getTitre());
			holder.cImage.setTag(R.id.tag_position, Integer.valueOf(position));
			
			holder.cTitle.setText(cb.getTitre());
			holder.cOne.setText(Utils.formatTime(cb.getOne()));
			holder.cTwo.setText(Utils.formatTime(cb.getTwo()));
			holder.cThree.setText(Utils.formatTime(cb.getThree()));
			holder.cTimePause.setText(Utils.formatTime(cb.getPause()));
			holder.cNbExercice.setText(Utils.format(cb.getNbExercice()));
			holder.cNbCircuit.setText(Utils.format(cb.getNbCircuit()));
			// Repetition and preparation are shown as mm:ss, like the durations.
			holder.cRepetition.setText(Utils.formatTime(cb.getRepetition()));
			holder.cPreparation.setText(Utils.formatTime(cb.getPreparation()));
			// The stored signal must be one of the three MediaHelper values; for anything else
			// getStringSignal returns 0.
			holder.cSignal.setText(ctx.getResources().getString(Utils.getStringSignal(cb.getSignal())));

			// Only WARNING_FIVE shows "five"; any other stored value is shown as none.
			switch(cb.getWarning()) {
				case Variable.WARNING_FIVE :
					holder.cWarning.setText(ctx.getResources().getString(R.string.five));
					break;
				default :
					holder.cWarning.setText(ctx.getResources().getString(R.string.none));
					break;
			}

			// COLOR_NONE hides the label; any other value indexes COLOR_TAB and must lie between 0
			// and 6.
			if(cb.getColorAction() == Variable.COLOR_NONE) {
				holder.cColorAction.setVisibility(View.GONE);
			} else {
				// a recycled row may have been hidden before
				holder.cColorAction.setVisibility(View.VISIBLE);
				holder.cColorAction.setTextColor(ctx.getResources().getColor(Variable.COLOR_TAB[cb.getColorAction()]));
			}

			if(cb.getColorPause() == Variable.COLOR_NONE) {
				holder.cColorPause.setVisibility(View.GONE);
			} else {
				holder.cColorPause.setVisibility(View.VISIBLE);
				holder.cColorPause.setTextColor(ctx.getResources().getColor(Variable.COLOR_TAB[cb.getColorPause()]));
			}

			return convertView;
		}
		
	}


}
