/*
 * Shows a time picker dialog that starts at the time stored under this preference's key in shared
 * preferences, and saves the picked time when the validate button is pressed. The inherited fields
 * mTime and mTimeNull, set outside this class, choose the fallback time and whether a zero result
 * may be stored.
 */
package com.jalnerel.chronosport.dialogpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseDialogPreference;
import com.jalnerel.chronosport.widget.TimePicker;

public class EditTimePreference extends BaseDialogPreference  {

	private TimePicker timepicker;

	/**
	 * Le constructeur permet de charger le layout correspondant
	 * 
	 * Ici : popup_time
	 */
	public EditTimePreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.dialogPreference,
				R.layout.popup_time);
	}


	@Override
	protected void onBindDialogView(View view) {
		timepicker = (TimePicker) view.findViewById(R.id.timePicker);
		SharedPreferences pref = getSharedPreferences();
		int time = 0;

		// mTime only picks the fallback used when nothing is stored yet: 0, 5, 10, 20 and 30 are
		// used as they are, and any other value, for example 15, falls back to 60.
		switch (mTime) {
		case 0:
			time = pref.getInt(getKey(), 0);
			break;
		case 5:
			time = pref.getInt(getKey(), 5);
			break;
		case 10:
			time = pref.getInt(getKey(), 10);
			break;
		case 20:
			time = pref.getInt(getKey(), 20);
			break;
		case 30:
			time = pref.getInt(getKey(), 30);
			break;
		default:
			time = pref.getInt(getKey(), 60);
			break;
		}
		timepicker.setTime(time);

		Button valider = (Button) view.findViewById(R.id.btn_valider);
		valider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int result = timepicker.getTime();

				// When mTimeNull is 0, a zero result is refused with a toast and nothing is
				// written. The dialog is still dismissed below, so the previously stored time
				// stays in place.
				if (mTimeNull == 0) {
					// Empeche de mettre null pour le temps de jeu
					if (result != 0) {
						SharedPreferences.Editor editor = getEditor();
						editor.putInt(getKey(), result);
						editor.commit();
					} else {
						Toast.makeText(getContext(), "Le temps ne peut pas être null",
								Toast.LENGTH_LONG).show();
					}
				} else {
					SharedPreferences.Editor editor = getEditor();
					editor.putInt(getKey(), result);
					editor.commit();
				}
				getDialog().dismiss();
			}
		});
		super.onBindDialogView(view);
	}
}
