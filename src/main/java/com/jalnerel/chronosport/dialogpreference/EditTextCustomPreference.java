package com.jalnerel.chronosport.dialogpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseDialogPreference;

/**
 * Dialog preference holding free text under its key. The text is written only when the validate
 * button is pressed.
 */
public class EditTextCustomPreference extends BaseDialogPreference {
	private EditText editText;

	/**
	 * Le constructeur permet de charger le layout correspondant
	 * 
	 * Ici : popup_titre
	 * */
	public EditTextCustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.dialogPreference, R.layout.popup_titre);
	}

	@Override
	protected void onBindDialogView(View view) {
		editText = (EditText) view.findViewById(R.id.edittext_titre);
		// affiche le clavier quand le champ prend le focus
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Forces the soft keyboard open as soon as the field gains focus, so the user
					// can type without tapping again.
					getDialog().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		SharedPreferences pref = getSharedPreferences();
		// Mettre getKey et non pas mKey
		String titre = pref.getString(getKey(), "");
		editText.setText(titre);
		Button valider = (Button) view.findViewById(R.id.btn_valider);
		valider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor = getEditor();
				editor.putString(getKey(), editText.getText().toString());
				// store the input value in shared preferences
				editor.commit();
				getDialog().dismiss();
			}
		});
		super.onBindDialogView(view);
	}
}
