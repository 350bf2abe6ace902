/*
 * A count picker: a text field with plus and minus buttons that steps an integer by one and wraps
 * it within mTourMin to 99. The constructor inflates the layout and sends both button clicks to
 * onClick, which reads the field, steps the value and hands it to changeTour to wrap and
 * redisplay. getNbTour reads the field text, not nb_tour, so typed edits count. mTourMin is 0
 * until setTourMin is called.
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

public class NumberPicker extends FrameLayout implements View.OnClickListener {

    private EditText tour;
    private Button plus;
    private Button moins;

    int nb_tour;
    int mTourMin;

    boolean mIncrement = false;
    boolean mDecrement = false;


    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
        tour = (EditText) findViewById(R.id.np_tour);
        plus = (Button) findViewById(R.id.increment);
        moins = (Button) findViewById(R.id.decrement);

        plus.setOnClickListener(this);
        moins.setOnClickListener(this);

    }

    public void setNbTour(int tour) {
        nb_tour = tour;
        this.tour.setText(Utils.format(nb_tour));
    }

    @Override
    public void onClick(View v) {
        // If the field is empty, nb_tour keeps its last value, and changeTour writes that value
        // back into the field.
        if (v.getId() == R.id.decrement) {
            if (!tour.getText().toString().equals(""))
                nb_tour = Integer.valueOf(tour.getText().toString()) - 1;
        } else if (v.getId() == R.id.increment) {
            if (!tour.getText().toString().equals(""))
                nb_tour = Integer.valueOf(tour.getText().toString()) + 1;
        }
        changeTour();
    }

    /**
     * The value wraps both ways. With mTourMin 1, a value of 1 stepped down becomes 0 and shows
     * 99, and 99 stepped up becomes 100 and shows 1.
     */
    private void changeTour() {
        if (nb_tour > 99)
            nb_tour = mTourMin;

        else if (nb_tour < mTourMin)
            nb_tour = 99;
        tour.setText(Utils.format(nb_tour));
    }

    public int getNbTour() {
        // An empty field yields Variable.TOUR_DEFAULT.
        int result = Variable.TOUR_DEFAULT;
        if (!tour.getText().toString().equals(""))
            result = Integer.valueOf(tour.getText().toString());
        return result;
    }

    public void setTourMin(int tourMin) {
        mTourMin = tourMin;
    }

}
