/*
 * Lets the user pick one of eight colors from radio buttons and saves it as an int under this
 * preference's key. When the dialog opens, the stored value is used as the index into the cached
 * button array. That means the array order has to match the values the listener writes. Picking a
 * button commits at once and closes the dialog; there is no validate button.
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

public class RadioCustomColorPreference extends BaseDialogPreference {
	/**
	 * The order matters: red, orange, yellow, green, blue, purple, radio_test and none sit at
	 * indexes 0 to 7, because onBindDialogView checks mRadioButton[stored value].
	 */
	private RadioButton[] mRadioButton = new RadioButton[8];
	private RadioGroup radio;

	public RadioCustomColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.dialogPreference, R.layout.popup_color);
	}

	@Override
	protected void onBindDialogView(View view) {
		SharedPreferences pref = getSharedPreferences();

		radio = (RadioGroup) view.findViewById(R.id.radioColor);
		mRadioButton[0] = (RadioButton) view.findViewById(R.id.radio_red);
		mRadioButton[1] = (RadioButton) view.findViewById(R.id.radio_orange);
		mRadioButton[2] = (RadioButton) view.findViewById(R.id.radio_yellow);
		mRadioButton[3] = (RadioButton) view.findViewById(R.id.radio_green);
		mRadioButton[4] = (RadioButton) view.findViewById(R.id.radio_blue);
		mRadioButton[5] = (RadioButton) view.findViewById(R.id.radio_purple);
		mRadioButton[6] = (RadioButton) view.findViewById(R.id.radio_test);
		mRadioButton[7] = (RadioButton) view.findViewById(R.id.radio_none);
		// All buttons are cleared before the stored one is checked, so only one starts selected.
		raz();
		int valeur = pref.getInt(getKey(), Variable.COLOR_NONE);
		// The stored int is used directly as an index, so it must lie in 0..7. The check is set
		// before the listener is attached, so this initial selection does not trigger a save and a
		// dismiss.
		mRadioButton[valeur].setChecked(true);

		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// on recupere l'id du bloc dans le radiogrp
				RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
				SharedPreferences.Editor editor = getEditor();
				switch (checkedRadioButton.getId()) {
				case R.id.radio_none:
					editor.putInt(getKey(), Variable.COLOR_NONE);
					break;
				case R.id.radio_red:
					editor.putInt(getKey(), Variable.COLOR_RED);
					break;
				case R.id.radio_orange:
					editor.putInt(getKey(), Variable.COLOR_ORANGE);
					break;
				case R.id.radio_yellow:
					editor.putInt(getKey(), Variable.COLOR_YELLOW);
					break;
				case R.id.radio_green:
					editor.putInt(getKey(), Variable.COLOR_GREEN);
					break;
				case R.id.radio_blue:
					editor.putInt(getKey(), Variable.COLOR_BLUE);
					break;
				case R.id.radio_purple:
					editor.putInt(getKey(), Variable.COLOR_PURPLE);
					break;
				// The radio_test button is the one that maps to COLOR_BLACK.
				case R.id.radio_test:
					editor.putInt(getKey(), Variable.COLOR_BLACK);
					break;
				default:
					break;
				}
				editor.commit();
				getDialog().dismiss();
			}

		});
		super.onBindDialogView(view);
	}

	private void raz() {
		for (int i = 0; i < mRadioButton.length; i++) {
			mRadioButton[i].setChecked(false);
		}
	}
}
