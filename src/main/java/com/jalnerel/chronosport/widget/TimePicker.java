/*
 * A minutes-and-seconds picker: two text fields, each with plus and minus buttons. onClick first
 * syncs min and sec from the fields through getTime, then steps one of them. changeSec carries
 * into minutes, changeMin wraps minutes, and both redraw the two fields. setTime and getTime
 * convert between a total number of seconds and the two fields, with min and sec as the shared
 * state.
 */
package com.jalnerel.chronosport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.commun.Utils;
import com.jalnerel.chronosport.commun.Variable;

public class TimePicker extends FrameLayout implements View.OnClickListener {

    private EditText sec_ET;
    private EditText min_ET;

    private Button sec_plus;
    private Button sec_moins;
    private Button min_plus;
    private Button min_moins;

    int min = 0;
    int sec = 0;


    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.time_picker, this, true);
        sec_ET = (EditText) findViewById(R.id.ET_sec);
        min_ET = (EditText) findViewById(R.id.ET_min);
        sec_plus = (Button) findViewById(R.id.incrementSec);
        sec_moins = (Button) findViewById(R.id.decrementSec);
        min_plus = (Button) findViewById(R.id.incrementMin);
        min_moins = (Button) findViewById(R.id.decrementMin);

        sec_plus.setOnClickListener(this);
        sec_moins.setOnClickListener(this);
        min_plus.setOnClickListener(this);
        min_moins.setOnClickListener(this);

        // Both fields start at 0 and are shown through Utils.format.
        sec_ET.setText(Utils.format(sec));
        min_ET.setText(Utils.format(min));
    }

    @Override
    public void onClick(View v) {
        // A click whose field is empty changes nothing. Both fields are read first, so a value
        // typed in the other field is kept.
        getTime();
        if (v.getId() == R.id.decrementSec) {
            if (!sec_ET.getText().toString().equals("")) {
                sec = Integer.valueOf(sec_ET.getText().toString()) - 1;
                changeSec();

            }
        } else if (v.getId() == R.id.incrementSec) {
            if (!sec_ET.getText().toString().equals("")) {
                sec = Integer.valueOf(sec_ET.getText().toString()) + 1;
                changeSec();
            }
        } else if (v.getId() == R.id.decrementMin) {
            if (!min_ET.getText().toString().equals("")) {
                min = Integer.valueOf(min_ET.getText().toString()) - 1;
                changeMin();
            }
        } else if (v.getId() == R.id.incrementMin) {
            if (!min_ET.getText().toString().equals("")) {
                min = Integer.valueOf(min_ET.getText().toString()) + 1;
                changeMin();
            }

        }

    }

    /**
     * Seconds carry into minutes. 1:59 stepped up gives 2:00. 1:00 stepped down gives 0:59. 0:00
     * stepped down gives 0:59, because min is left at 0 rather than going below it.
     */
    private void changeSec() {
        if (sec > 59) {
            sec = 0;
            min++;
        } else if (sec < 0) {
            sec = 59;
            //ne pas affecter de valeur negatives
            if (min != 0)
                min -= 1;
        }
        sec_ET.setText(Utils.format(sec));
        min_ET.setText(Utils.format(min));
    }

    /**
     * Minutes wrap within 0 to 60: 60 stepped up gives 0, and 0 stepped down gives 60. Seconds are
     * redrawn unchanged.
     */
    private void changeMin() {
        if (min > 60) {
            min = 0;
        } else if (min < 0) {
            min = 60;
        }
        sec_ET.setText(Utils.format(sec));
        min_ET.setText(Utils.format(min));
    }

    /**
     * The total is split into whole minutes and leftover seconds. For example, 125 becomes sec 5
     * and min (125 - 5) / 60 = 2.
     */
    public void setTime(int time) {
        sec = (time % 60);
        min = (time - sec) / 60;

        sec_ET.setText(Utils.format(sec));
        min_ET.setText(Utils.format(min));

    }

    public int getTime() {
        // Returned when either field is empty, and then min and sec are left as they were.
        int result = Variable.TIME_DEFAULT;
        if (!sec_ET.getText().toString().equals("") && !min_ET.getText().toString().equals("")) {
            // Side effect: min and sec are overwritten from the fields, which onClick relies on.
            sec = Integer.valueOf(sec_ET.getText().toString());
            min = Integer.valueOf(min_ET.getText().toString());

            // For example, 2 and 05 give 2 * 60 + 5 = 125.
            result = (min * 60) + sec;
        }
        return result;

    }
}
