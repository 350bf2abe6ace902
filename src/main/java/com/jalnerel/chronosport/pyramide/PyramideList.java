/*
 * Shows the saved pyramid workouts in a list and lets the user load one or delete one. onCreate
 * reads the entries from the database into list, and the inner adapter reads that field directly
 * for its count and rows. A row click copies the chosen entry into the preference_p_* keys and
 * leaves the screen. A click on a row's delete icon removes the entry from the database and from
 * list, and clears the loaded title if it matches. The res, sql, preferences and listView fields
 * come from BaseListView.
 */
package com.jalnerel.chronosport.pyramide;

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

public class PyramideList extends BaseListView implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private PyramideAdapter adapter;
	private List<PyramideBean> list;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		res = getResources();
		// list must be loaded before the adapter is attached, because getCount and getView read
		// this field rather than a copy.
		list = sql.getEltPyramide();
        adapter = new PyramideAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		PyramideBean pb = list.get(position);
		// These are the keys the pyramid preference screen edits, so loading an entry overwrites
		// the current settings as a whole; commit writes synchronously, so the values are stored
		// before exitList runs.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("preference_p_titre", pb.getTitre());
		editor.putInt("preference_p_ta", pb.getTimeAction());
		editor.putInt("preference_p_tp", pb.getTimePause());
		editor.putInt("preference_p_ti", pb.getTimeAugment());
		editor.putInt("preference_p_ne", pb.getNbEtage());
		editor.putInt("preference_p_tpi", pb.getTimePauseAugment());
		editor.putInt("preference_p_compteur", pb.getPreparation());
		editor.putString("preference_p_signal", pb.getSignal());
		editor.putInt("preference_p_warning", pb.getWarning());
		editor.putInt("preference_p_bip", pb.getRepetition());
		editor.putInt("preference_p_color_action", pb.getColorAction());
		editor.putInt("preference_p_color_pause", pb.getColorPause());
		editor.putInt("preference_effort_inverse", pb.getInverseAction());
		editor.putInt("preference_pause_inverse", pb.getInversePause());
		editor.putInt("preference_p_tpc", pb.getTimePauseCircuit());
		editor.putInt("preference_p_nc", pb.getNbrCircuit());
		editor.commit();
		exitList();
	}

	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	  	case R.id.item_delete:
	  		// Title and position come from the tags that getView rebinds on every call, so they
	  		// match the row as it was last drawn.
	  		String title = (String)v.getTag(R.id.tag_title);
	  		// Because position is a primitive int, list.remove below uses the by-index overload
	  		// rather than remove(Object).
	  		int position = (Integer) v.getTag(R.id.tag_position);
	  		sql.deleteEltPyramide(title);
	  		list.remove(position);
	  		adapter.notifyDataSetChanged();
	  		// If the deleted entry is the one currently loaded, its title is blanked; the empty
	  		// default keeps the comparison from failing when the key was never written.
	  		if (preferences.getString("preference_p_titre", "").equals(title)){
	  			SharedPreferences.Editor editor = preferences.edit();
	  			editor.putString("preference_p_titre", "");
	  			editor.commit();
	  		}
	  		break;
		}
	}
	
	private class PyramideAdapter extends BaseAdapter{

		LayoutInflater inflater;
		Context ctx;
		
		/**
		 * The context is kept only to reach colours and strings while binding rows.
		 */
		public PyramideAdapter(Context context){
			inflater = LayoutInflater.from(context);
			ctx= context;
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
			// Ids are positions, so they shift when an entry is deleted.
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated once, its views are looked up and stored in a ViewHolder tag,
			// and the delete listener is attached; a recycled row reuses that holder, so
			// everything below must be set on every call.
			if (convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_pyramide, null);          
				holder.cTitle = (TextView) convertView.findViewById(R.id.item_pyramide_title);
				holder.cTimeAction = (TextView) convertView.findViewById(R.id.item_pyramide_time_action);
				holder.cTextTimeEffort = (TextView) convertView.findViewById(R.id.text1bis);
				holder.cTimeAugment = (TextView) convertView.findViewById(R.id.item_pyramide_time_augment);
				holder.cTimePause = (TextView) convertView.findViewById(R.id.item_pyramide_time_pause);
				holder.cTextTimeRepos = (TextView) convertView.findViewById(R.id.text3);
				holder.cTimePauseAugment = (TextView) convertView.findViewById(R.id.item_pyramide_time_pause_augment);
				holder.cNbEtage = (TextView) convertView.findViewById(R.id.item_pyramide_nb_etage);
				holder.cTimePauseCircuit = (TextView) convertView.findViewById(R.id.item_pyramide_time_pause_circuit);
				holder.cNbCircuit = (TextView) convertView.findViewById(R.id.item_pyramide_nb_circuit);
				holder.cRepetition = (TextView) convertView.findViewById(R.id.item_pyramide_repetition);
				holder.cPreparation = (TextView) convertView.findViewById(R.id.item_pyramide_preparation);
				holder.cSignal = (TextView) convertView.findViewById(R.id.item_pyramide_signal);
				holder.cWarning = (TextView) convertView.findViewById(R.id.item_pyramide_warning);	
				holder.cColorAction = (TextView) convertView.findViewById(R.id.text_pyramide_color_action);
				holder.cColorPause = (TextView) convertView.findViewById(R.id.text_pyramide_color_pause);
				holder.cImage = (ImageView) convertView.findViewById(R.id.item_delete);
				holder.cImage.setOnClickListener(PyramideList.this);
		        convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			PyramideBean pb = list.get(position);
			// Tags are reset on each bind because a recycled row's icon still carries the title
			// and position of the entry it showed before.
			holder.cImage.setTag(R.id.tag_title, pb.getTitre());
			holder.cImage.setTag(R.id.tag_position, position);
			holder.cTitle.setText(pb.getTitre());
			holder.cTimeAction.setText(Utils.formatTime(pb.getTimeAction()));
			holder.cTimePause.setText(Utils.formatTime(pb.getTimePause()));
			// Action label: INVERSE_FALSE gets the TI string and any other value the TD string;
			// the pause label below follows the same rule.
			if (pb.getInverseAction() == Variable.INVERSE_FALSE)
				holder.cTextTimeEffort.setText(res.getString(R.string.reglage_pyramide_TI));
			else
				holder.cTextTimeEffort.setText(res.getString(R.string.reglage_pyramide_TD));
			holder.cTimeAugment.setText(Utils.formatTime(pb.getTimeAugment()));
			holder.cNbEtage.setText(Utils.format(pb.getNbEtage()));
			holder.cTimePauseCircuit.setText(Utils.formatTime(pb.getTimePauseCircuit()));
			holder.cNbCircuit.setText(Utils.format(pb.getNbrCircuit()));
			if (pb.getInversePause() == Variable.INVERSE_FALSE)
				holder.cTextTimeRepos.setText(res.getString(R.string.reglage_pyramide_TI));
			else
				holder.cTextTimeRepos.setText(res.getString(R.string.reglage_pyramide_TD));
			holder.cTimePauseAugment.setText(Utils.formatTime(pb.getTimePauseAugment()));
			holder.cRepetition.setText(Utils.formatTime(pb.getRepetition()));
			holder.cPreparation.setText(Utils.formatTime(pb.getPreparation()));
			
			// Colour 7 hides the label. Any other value is used as an index into
			// Variable.COLOR_TAB and must lie within it.
			// a recycled row may have been hidden before
			holder.cColorAction.setVisibility(View.VISIBLE);
			if (pb.getColorAction() == Variable.COLOR_NONE)
				holder.cColorAction.setVisibility(View.GONE);
			else
				holder.cColorAction.setTextColor(ctx.getResources().getColor(Variable.COLOR_TAB[pb.getColorAction()]));
			holder.cColorPause.setVisibility(View.VISIBLE);
			if (pb.getColorPause() == Variable.COLOR_NONE)
				holder.cColorPause.setVisibility(View.GONE);
			else
				holder.cColorPause.setTextColor(ctx.getResources().getColor(Variable.COLOR_TAB[pb.getColorPause()]));
			
			// Utils.getStringSignal maps the stored signal string to a string resource id, which
			// is resolved here.
			holder.cSignal.setText(ctx.getResources().getString(Utils.getStringSignal(pb.getSignal())));
			// Only WARNING_FIVE shows the five label; every other warning value, known or not,
			// shows none.
			switch (pb.getWarning()){
			case Variable.WARNING_FIVE:
				holder.cWarning.setText(ctx.getResources().getString(R.string.five));
				break;
			default:
				holder.cWarning.setText(ctx.getResources().getString(R.string.none));
				break;
			}
			
			return convertView;
		}
		
		private class ViewHolder{
			TextView cTitle;
			TextView cTimeAction;
			TextView cTextTimeEffort;
			TextView cTimeAugment;
			TextView cTimePause;
			TextView cTextTimeRepos;
			TextView cTimePauseAugment;
			TextView cNbEtage;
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
}
