/*
 * Base class for the custom time dialogs. The constructor uses the given layout and reads the
 * title, time, minimum tour and null-time values from the CustomDialog attributes. When the dialog
 * opens, the built-in title and buttons are removed, so the layout's own title view and cancel
 * button stand in for them. The layout must therefore contain android.R.id.title and
 * R.id.btn_cancel.
 */
package com.jalnerel.chronosport.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.commun.Variable;

/**
 * Dialog preference of time
 * 
 * 
 */
public class BaseDialogPreference extends DialogPreference {
	
	int mDialogLayoutResId;
	protected String mTitle;
	protected int mTourMin;
	protected int mTimeNull;
	protected int mTime;

	public BaseDialogPreference(
				Context context,
				AttributeSet attrs,
	            int defStyle,
	            int layout) {
		super(context, attrs, defStyle);
		setDialogLayoutResource(layout);
		// Attributes are read by position in the CustomDialog styleable, so their order there must
		// stay title, time, minimum tour, null time.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomDialog);
		mTitle = ta.getString(0);
		// Absent attributes fall back to TIME_DEFAULT, 1 and 0; an absent title reads as null.
		mTime = ta.getInt(1, Variable.TIME_DEFAULT);	
		mTourMin = ta.getInt(2,1);
		mTimeNull = ta.getInt(3,0);
		mDialogLayoutResId = layout;
		// The TypedArray is recycled only after all four values are copied out.
		ta.recycle();
	}
	
	@Override
	protected void onBindDialogView(View view) {
		((TextView)view.findViewById(android.R.id.title)).setText(mTitle);
		final Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
		super.onBindDialogView(view);
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// DialogPreference has already set a title and buttons on the builder; clearing them
		// leaves only the custom layout's controls.
		builder.setTitle(null);
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
		super.onPrepareDialogBuilder(builder);
	}
}
