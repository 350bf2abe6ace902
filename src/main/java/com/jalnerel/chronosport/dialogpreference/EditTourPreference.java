/*
 * Shows a number picker dialog for a count of rounds and writes the picked count back under this
 * preference's key when the validate button is pressed. The picker starts from the stored count,
 * or Variable.TOUR_DEFAULT when the key is absent, with the inherited lower bound mTourMin.
 */
package com.jalnerel.chronosport.dialogpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseDialogPreference;
import com.jalnerel.chronosport.commun.Variable;
import com.jalnerel.chronosport.widget.NumberPicker;

public class EditTourPreference extends BaseDialogPreference  {

	private NumberPicker tour;

	/**
	 * Le constructeur permet de charger le layout correspondant
	 * 
	 * Ici : popup_tour
	 */
	public EditTourPreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.dialogPreference,
				R.layout.popup_tour);
	}


	@Override
	protected void onBindDialogView(View view) {
		tour = (NumberPicker) view.findViewById(R.id.tour);
		SharedPreferences pref = getSharedPreferences();
		int nbTour = pref.getInt(getKey(), Variable.TOUR_DEFAULT);
		tour.setNbTour(nbTour);
		tour.setTourMin(mTourMin);
		
		Button valider = (Button) view.findViewById(R.id.btn_valider);
		valider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int result = tour.getNbTour();
				// A picked count of 0 is stored as 1, so the saved value is never zero.
				if(result == 0) {
					result = 1;
				}
				// The commit happens before the dismiss, so the value is written by the time the
				// dialog closes.
				SharedPreferences.Editor editor = getEditor();
				editor.putInt(getKey(), result);
				editor.commit();
				getDialog().dismiss();
			}
		});
		super.onBindDialogView(view);
	}
}
