/*
 * Draws a countdown ring with the remaining time in its centre. onSizeChanged sizes the ring and
 * places the text, setValues sets the total seconds and the angle added per tick, refresh adds one
 * tick, and initValue clears the ticks. onDraw paints a white full circle, an orange arc whose
 * length is ticks times that angle, and the remaining time. grandCercle is only created in
 * onSizeChanged, so a draw before the first size change has no rectangle.
 */
package com.jalnerel.chronosport.minuteur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseView;
import com.jalnerel.chronosport.commun.Utils;

public class MinuteurView extends BaseView {
	private int marge = 20;
	private float mX, mY;
	/**
	 * drawArc measures angles clockwise from three o'clock, so -90 starts the arc at twelve
	 * o'clock; the field is static and so shared by every instance.
	 */
	private static float mStart = -90;
	/**
	 * Degrees added to the arc per tick: a time of 60 gives 6, so after 15 refreshes the arc spans
	 * 90 degrees.
	 */
	private float sweep = 0;

	private int time;

	private int time_inc;
	
	private RectF grandCercle;

	private Paint mPaints;

	public MinuteurView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaints=new Paint();
		mPaints.setAntiAlias(true);
		mPaints.setTextSize(60);
		mPaints.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int delta=0,seg_x=0,seg_y=0,delta_x=0;
		// The ring fits a square whose side is the shorter dimension, centred on the longer one.
		// For example, 400x600 gives side 400, delta 100 and ring rect (20,120,380,480).
		if (w>h){
			delta_x=(w-h)/2;
			seg_x=h;
			seg_y=h;
		}else{
			delta=(h-w)/2;
			seg_x=w;
			seg_y=w;
		}
		int text=getResources().getDimensionPixelSize(R.dimen.minuteur_text);
		mX=seg_x/2+delta_x;
		// The baseline sits half a text height below the centre, so centred text appears
		// vertically centred in the ring.
		mY=(seg_y+text)/2+delta;
		grandCercle= new RectF(marge+delta_x,marge+delta,seg_x-marge+delta_x,seg_y-marge+delta);	
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);	
		mPaints.setStyle(Paint.Style.STROKE);
		mPaints.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		mPaints.setColor(Color.WHITE);
		canvas.drawArc(grandCercle, 0, 360, false, mPaints);
		mPaints.setColor(orange);
		// The arc covers time_inc*sweep degrees and reaches a full 360 when time_inc equals time.
		canvas.drawArc(grandCercle, mStart, time_inc*sweep, false, mPaints);
		mPaints.setColor(textColor);
		mPaints.setStrokeWidth(1);
		mPaints.setStyle(Paint.Style.FILL);
		mPaints.setTextSize(getResources().getDimensionPixelSize(R.dimen.minuteur_text));
		// Shows the seconds still to run, for example 60-15 gives 45.
		canvas.drawText(Utils.formatTime(time-time_inc), mX, mY, mPaints);
	}
	
	@Override
	public void refresh(){
		time_inc++;
		invalidate();
	}
	
	@Override
	protected void initValue() {
		time_inc=0;
		invalidate();
	}
	
	public void setValues(int time){
		this.time=time;
		time_inc = 0;
		// The float cast makes this a float division, so a time of 0 yields Infinity rather than
		// an exception.
		this.sweep=(float)360/time;
		invalidate();
	}
}
