/*
 * Shows the saved interval programs from the database as a list. Tapping a row copies that
 * program's settings into the preference_f_* keys read by FractionneActivity, then leaves through
 * exitList. Each row's delete icon carries the program title and position as tags. onClick uses
 * them to drop the program from the database and from the in-memory list, and blanks the stored
 * title if it named that program.
 */
package com.jalnerel.chronosport.fractionne;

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

public class FractionneList extends BaseListView implements AdapterView.OnItemClickListener, View.OnClickListener  {

	private FractionneAdapter adapter;
	
	/**
	 * Loaded once in onCreate. The adapter reads it directly, so every removal must be followed by
	 * notifyDataSetChanged.
	 */
	private List<FractionneBean> list;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The list must be loaded before the adapter is attached, since getCount reads it.
		list = sql.getEltFractionne();
		adapter = new FractionneAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// position indexes list the same way the adapter's getItem does.
		FractionneBean fb = list.get(position);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("preference_f_titre", fb.getTitre());
		editor.putInt("preference_f_tae", fb.getTimeAction());
		editor.putInt("preference_f_tpe", fb.getTimePause());
		editor.putInt("preference_f_ne", fb.getNbExercice());
		editor.putInt("preference_f_tpc", fb.getTimePauseCircuit());
		editor.putInt("preference_f_nc", fb.getNbCircuit());
		editor.putInt("preference_f_bip", fb.getRepetition());
		editor.putInt("preference_f_compteur", fb.getPreparation());
		editor.putString("preference_f_signal", fb.getSignal());
		editor.putInt("preference_f_warning", fb.getWarning());
		editor.putInt("preference_f_color_action", fb.getColorAction());
		editor.putInt("preference_f_color_pause", fb.getColorPause());
		// commit writes synchronously, so the new values are in place before exitList runs.
		editor.commit();
		
		exitList();
	}
	
	private class FractionneAdapter extends BaseAdapter {

		LayoutInflater inflater;
		Context ctx;

		public FractionneAdapter(Context context) {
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
			// The row position serves as the id, so ids shift after a delete.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up only when a row view is first inflated; recycled views get
			// the holder back from their tag.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_fractionne,null);
                holder.cTitle = (TextView) convertView.findViewById(R.id.item_fractionne_title);
                holder.cTimeAction = (TextView) convertView.findViewById(R.id.item_fractionne_time_action);
                holder.cTimePause = (TextView) convertView.findViewById(R.id.item_fractionne_time_pause);
                holder.cNbExercice = (TextView) convertView.findViewById(R.id.item_fractionne_nb_exercice);
                holder.cTimePauseCircuit = (TextView) convertView.findViewById(R.id.item_fractionne_time_pause_circuit);
                holder.cNbCircuit = (TextView) convertView.findViewById(R.id.item_fractionne_nb_circuit);
                holder.cRepetition = (TextView) convertView.findViewById(R.id.item_fractionne_repetition);
                holder.cPreparation = (TextView) convertView.findViewById(R.id.item_fractionne_preparation);
                holder.cSignal = (TextView) convertView.findViewById(R.id.item_fractionne_signal);
                holder.cWarning = (TextView) convertView.findViewById(R.id.item_fractionne_warning);
                holder.cColorAction = (TextView) convertView.findViewById(R.id.text_fractionne_color_action);
                holder.cColorPause = (TextView) convertView.findViewById(R.id.text_fractionne_color_pause);
				holder.cImage = (ImageView) convertView.findViewById(R.id.item_delete);
				// The list activity handles all delete clicks. It learns which program is meant
				// from the tags set below, which are refreshed on every bind because recycled rows
				// change position.
				holder.cImage.setOnClickListener(FractionneList.this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			FractionneBean fb = list.get(position);

			holder.cImage.setTag(R.id.tag_title, fb.getTitre());
			holder.cImage.setTag(R.id.tag_position, position);
			
			holder.cTitle.setText(fb.getTitre());
            holder.cTimeAction.setText(Utils.formatTime(fb.getTimeAction()));
            holder.cTimePause.setText(Utils.formatTime(fb.getTimePause()));
            holder.cNbExercice.setText(Utils.format(fb.getNbExercice()));
            holder.cTimePauseCircuit.setText(Utils.formatTime(fb.getTimePauseCircuit()));
            holder.cNbCircuit.setText(Utils.format(fb.getNbCircuit()));
            holder.cRepetition.setText(Utils.formatTime(fb.getRepetition()));
            holder.cPreparation.setText(Utils.formatTime(fb.getPreparation()));
            
            // Only WARNING_FIVE gets its own label; any other value shows as none.
            switch (fb.getWarning()) {
			case Variable.WARNING_FIVE:
				holder.cWarning.setText(ctx.getResources().getString(R.string.five));
				break;
			default:
				holder.cWarning.setText(ctx.getResources().getString(R.string.none));
				break;
			}
            
            // COLOR_NONE hides the color label, and any other value is used as an index into
            // COLOR_TAB.
            if (fb.getColorAction()==Variable.COLOR_NONE){
            	holder.cColorAction.setVisibility(View.GONE);
            } else {
            	holder.cColorAction.setVisibility(View.VISIBLE);
            	holder.cColorAction.setTextColor(ctx.getResources().getColor(Variable.COLOR_TAB[fb.getColorAction()]));
            }
            if (fb.getColorPause()==Variable.COLOR_NONE){
            	holder.cColorPause.setVisibility(View.GONE);
            } else {
            	holder.cColorPause.setVisibility(View.VISIBLE);
            	holder.cColorPause.setTextColor(ctx.getResources().getColor(Variable.COLOR_TAB[fb.getColorPause()]));
            }
            holder.cSignal.setText(ctx.getResources().getString(Utils.getStringSignal(fb.getSignal())));
            return convertView;
		}

        /**
         * Caches a row's child views so getView does not repeat findViewById on recycled rows.
         */
        private class ViewHolder {
            TextView cTitle;
            TextView cTimeAction;
            TextView cTimePause;
            TextView cNbExercice;
            TextView cTimePauseCircuit;
            TextView cNbCircuit;
            TextView cRepetition;
            TextView cPreparation;
            TextView cSignal;
            TextView cWarning;
            TextView cColorAction;
            TextView cColorPause;
            ImageView cImage;
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_delete:
			final String title = (String)v.getTag(R.id.tag_title);
		    // The tag is unboxed to int, so list.remove below takes the index overload and drops
		    // the row at that position.
		    int position = (Integer)v.getTag(R.id.tag_position);
		    
			sql.deleteEltFractionne(title);
			list.remove(position);
			adapter.notifyDataSetChanged();
			
			// If the deleted program is the current one, its title is blanked so the deleted name
			// does not stay as the current title.
			if (preferences.getString("preference_f_titre", "").equals(title)) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("preference_f_titre", "");
				editor.commit();
			}
			break;
		default:
			break;
		}
	}
	
}
