/*
 * Shows a yes/no radio choice that is read from and written to shared preferences as
 * Variable.INVERSE_TRUE or Variable.INVERSE_FALSE. Selecting a button saves at once and closes the
 * dialog.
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

public class RadioCustomInversePreference extends BaseDialogPreference {
	private RadioGroup radio;

	public RadioCustomInversePreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.dialogPreference, R.layout.popup_inverse);
	}

	@Override
	protected void onBindDialogView(View view) {
		SharedPreferences pref = getSharedPreferences();

		radio = (RadioGroup) view.findViewById(R.id.radioInverse);
		RadioButton no = (RadioButton) view.findViewById(R.id.radio_no);
		RadioButton yes = (RadioButton) view.findViewById(R.id.radio_yes);

		// Only INVERSE_TRUE checks yes. A missing key, read as 0, or any other stored int checks
		// no.
		switch (pref.getInt(getKey(), 0)) {
		case Variable.INVERSE_TRUE:
			no.setChecked(false);
			yes.setChecked(true);
			break;
		default:
			no.setChecked(true);
			yes.setChecked(false);
			break;
		}

		// Attached after the initial checks so that setting them neither saves nor dismisses. It
		// fires only when the selection changes, so tapping the already checked button leaves the
		// dialog open.
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// on recupere l'id du bloc dans le radiogrp
				RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
				SharedPreferences.Editor editor = getEditor();
				switch (checkedRadioButton.getId()) {
				case R.id.radio_no:
					editor.putInt(getKey(), Variable.INVERSE_FALSE);
					break;
				case R.id.radio_yes:
					editor.putInt(getKey(), Variable.INVERSE_TRUE);
					break;
				// An unmatched id writes nothing, but the commit and dismiss below still run.
				default:
					break;
				}
				editor.commit();
				getDialog().dismiss();
			}

		});
		super.onBindDialogView(view);
	}
}
