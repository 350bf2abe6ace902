/*
 * Lets the user choose one of three signal strings, MediaHelper.VOICE, SIFFLET or CLOCHE, through
 * three radio buttons. The stored string selects the initial button. A new selection is committed
 * under the same key and closes the dialog.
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
import com.jalnerel.chronosport.media.MediaHelper;

public class RadioCustomPreference extends BaseDialogPreference {
	private RadioGroup radio;

	public RadioCustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.dialogPreference, R.layout.popup_signal);
	}

	@Override
	protected void onBindDialogView(View view) {
		SharedPreferences pref = getSharedPreferences();

		radio = (RadioGroup) view.findViewById(R.id.radioSignal);
		RadioButton voix = (RadioButton) view.findViewById(R.id.radio_voix);
		RadioButton sifflet = (RadioButton) view.findViewById(R.id.radio_sifflet);
		RadioButton cloche = (RadioButton) view.findViewById(R.id.radio_cloche);

		// A missing key reads as VOICE, so voix is checked by default. A stored string that
		// matches none of the three leaves every button unchecked.
		if (MediaHelper.VOICE.equals(pref.getString(getKey(), MediaHelper.VOICE))) {
			voix.setChecked(true);
			sifflet.setChecked(false);
			cloche.setChecked(false);
		} else if (MediaHelper.CLOCHE.equals(pref.getString(getKey(), MediaHelper.VOICE))) {
			voix.setChecked(false);
			sifflet.setChecked(false);
			cloche.setChecked(true);
		} else if (MediaHelper.SIFFLET.equals(pref.getString(getKey(), MediaHelper.VOICE))) {
			voix.setChecked(false);
			sifflet.setChecked(true);
			cloche.setChecked(false);
		}

		// The listener is attached only after the initial state is set, so restoring the saved
		// choice neither rewrites it nor closes the dialog.
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// on recupere l'id du bloc dans le radiogrp
				RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
				SharedPreferences.Editor editor = getEditor();
				switch (checkedRadioButton.getId()) {
				case R.id.radio_voix:
					editor.putString(getKey(), MediaHelper.VOICE);
					break;
				case R.id.radio_sifflet:
					editor.putString(getKey(), MediaHelper.SIFFLET);
					break;
				case R.id.radio_cloche:
					editor.putString(getKey(), MediaHelper.CLOCHE);
					break;
				// Any other id writes nothing, but the commit and dismiss still run.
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
