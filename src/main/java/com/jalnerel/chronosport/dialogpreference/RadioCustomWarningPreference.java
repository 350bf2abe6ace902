/*
 * Offers a choice between Variable.WARNING_NONE and Variable.WARNING_FIVE, stored as an int under
 * this preference's key. A selection saves at once and closes the dialog.
 */
package com.jalnerel.chronosport.dialogpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseDialogPreference;
import com.jalnerel.chronosport.commun.Variable;

public class RadioCustomWarningPreference extends BaseDialogPreference {
	private RadioGroup radio;

	public RadioCustomWarningPreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.dialogPreference, R.layout.popup_warning);
	}

	@Override
	protected void onBindDialogView(View view) {
		SharedPreferences pref = getSharedPreferences();
		// The group is looked up by the id radioSignal, resolved inside the popup_warning layout
		// inflated for this dialog.
		radio = (RadioGroup) view.findViewById(R.id.radioSignal);

		RadioButton none = (RadioButton) view.findViewById(R.id.radio_none);
		RadioButton five = (RadioButton) view.findViewById(R.id.radio_five);

		// Only WARNING_FIVE checks radio_five. A missing key, read as 0, or any other stored int
		// checks radio_none.
		switch (pref.getInt(getKey(), 0)) {
		case Variable.WARNING_FIVE:
			none.setChecked(false);
			five.setChecked(true);
			break;
		default:
			none.setChecked(true);
			five.setChecked(false);
			break;

		}

		// Attached after the initial checks so that restoring them triggers no save. A tap on the
		// already checked button changes nothing, so it does not fire.
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// on recupere l'id du bloc dans le radiogrp
				RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
				SharedPreferences.Editor editor = getEditor();
				switch (checkedRadioButton.getId()) {
				case R.id.radio_none:
					editor.putInt(getKey(), Variable.WARNING_NONE);
					break;
				case R.id.radio_five:
					editor.putInt(getKey(), Variable.WARNING_FIVE);
					break;
				default:
					break;
				}
				// The commit runs even when the id matched neither case, and in that case the
				// stored value is left unchanged.
				editor.commit();
				getDialog().dismiss();
			}

		});
		super.onBindDialogView(view);
	}
}
