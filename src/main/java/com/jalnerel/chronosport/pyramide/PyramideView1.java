/*
 * Draws a workout as vertical bars, with action steps and pauses alternating left to right and
 * each bar's height proportional to its duration. While on is true it also colours the finished
 * bars and a growing current bar. setValues stores the durations and resets progress,
 * onSizeChanged records the size, and initSpace derives spacing and scale from both, so setValues
 * must run before the view is sized. Each refresh call advances one time unit, through an action
 * and then its pause, and initValue rewinds to the start.
 */
package com.jalnerel.chronosport.pyramide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseView;

public class PyramideView1 extends BaseView{
	
	/**
	 * Duration of each action step in time units, indexed by step.
	 */
	private int[] tab_time;
	private int[] tab_time_pause;
	private int nbEtage;
	private int large=10;
	/**
	 * Count of finished action steps, which is also the index of the step in progress while action
	 * is true.
	 */
	private int current_etage=0;
	private int current_etage_pause=0;
	private int current_time=0;
	private int size_delta_hauteur;
	private int size_espace;
	private int size_hauteur;
	private Paint mPaint;
	/**
	 * True during an action phase and false during the pause that follows it.
	 */
	private boolean action=true;
	private int mW,mH;
	private Resources res = this.getResources();
	private int timeMax;

	public PyramideView1(Context context, AttributeSet attrs) {
		super(context,attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.SERIF);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)  { 
		super.onSizeChanged(w, h, oldw, oldh); 
		mW=w;
		mH=h;
		initSpace();
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		canvas.drawColor(Color.TRANSPARENT);
		//Initialise le background
		mPaint.setColor(Color.WHITE);
		
		for(int i=0;i<tab_time.length;i++)
		{
			// Slot k (action i at k=2i, pause i at k=2i+1) starts at size_espace*(k+1)+large*k, so
			// with a gap of 34 action 1 spans 122 to 132 and pause 1 starts at 166.
			canvas.drawRect(size_espace +(large + size_espace)*2*i, size_hauteur-tab_time[i]*size_delta_hauteur, size_espace +large + (large + size_espace)*2*i, size_hauteur, mPaint);
		}
		mPaint.setColor(bleu_alpha);
		
		for(int i=0;i<tab_time_pause.length;i++)
		{
			canvas.drawRect((size_espace*2+large)*(i+1)+large*i, size_hauteur-tab_time_pause[i]*size_delta_hauteur, (size_espace*2+large)*(i+1)+large*i+large, size_hauteur, mPaint);
		}
		
		if(on == true)
		{
			//Draw etage passés
			mPaint.setColor(orange);
			for(int i=0;i<current_etage;i++)
			{
				canvas.drawRect(size_espace +(large + size_espace)*2*i, size_hauteur-tab_time[i]*size_delta_hauteur, size_espace +large + (large + size_espace)*2*i, size_hauteur, mPaint);
			}
			mPaint.setColor(bleu);
			for(int i=0;i<current_etage_pause;i++)
			{
				canvas.drawRect((size_espace*2+large)*(i+1)+large*i, size_hauteur-tab_time_pause[i]*size_delta_hauteur, (size_espace*2+large)*(i+1)+large*i+large, size_hauteur, mPaint);
			}
			//Draw the current etage
			if(action==true)
			{
				mPaint.setColor(orange);
				canvas.drawRect(size_espace +(large + size_espace)*2*current_etage, size_hauteur-current_time*size_delta_hauteur, size_espace +large + (large + size_espace)*2*current_etage_pause, size_hauteur, mPaint);
			}
			else
			{
				mPaint.setColor(bleu);
				canvas.drawRect((size_espace*2+large)*(current_etage_pause+1)+large*current_etage_pause, size_hauteur-current_time*size_delta_hauteur, (size_espace*2+large)*(current_etage_pause+1)+large*current_etage_pause+large, size_hauteur, mPaint);
			}
		}
	}

	@Override
	public void refresh()
	{
		if(action==true)
		{
			// Compares with duration-1 because current_time starts at 0: for a duration of 3, two
			// ticks raise it to 2 and the third switches phase, so each phase lasts its duration
			// in ticks.
			if(current_time<tab_time[current_etage]-1)
				current_time++;
			else 
			{
				action=false;
				current_time=0;
				current_etage++;
			}
		}
		else
		{
			if(current_time<tab_time_pause[current_etage_pause]-1)
				current_time++;
			else 
			{
				current_etage_pause++;
				action=true;
				current_time=0;
			}
		}
		invalidate();
	}

	@Override
	protected void initValue()
	{
		action=true;
		current_etage=0;
		current_etage_pause=0;
		current_time=0;
		invalidate();	
	}

	public void setValues(int nbEtage, int time_augment, int[] tab_time_action, int time_pause_augment, int[] tab_time_pause_action)
	{
		this.tab_time=tab_time_action;
		this.tab_time_pause=tab_time_pause_action;
		this.nbEtage=nbEtage;
		int timeActionMax;
		int timePauseMax;
		// Only the first and last entries are compared, so the scale assumes the longest step sits
		// at one end; nbEtage must be between 1 and each array's length.
		if(tab_time_action[0]>tab_time_action[nbEtage-1])
			timeActionMax = tab_time_action[0];
		else
			timeActionMax = tab_time_action[nbEtage-1];
		if(tab_time_pause_action[0]>tab_time_pause_action[nbEtage-1])
			timePauseMax = tab_time_pause_action[0];
		else
			timePauseMax = tab_time_pause_action[nbEtage-1];
		if(timeActionMax>timePauseMax)
			timeMax=timeActionMax;
		else
			timeMax=timePauseMax;
			
		size_delta_hauteur = size_hauteur/timeMax;
		
		// Initialisation du tableau
		current_etage=0;
		current_etage_pause=0;
		current_time=0;
		action=true;
		
		initSpace();
		invalidate();	
	}
	
	private void initSpace()
	{
		// Shares the leftover width among n+1 gaps around n bars using integer division: width 300
		// with three actions and three pauses of width 10 gives (300-60)/7 = 34.
		size_espace = (mW-(tab_time.length+tab_time_pause.length)*large)/(1+tab_time.length+tab_time_pause.length);
		size_hauteur = mH;
		// Pixels per time unit: height 400 and timeMax 30 give 13, so the longest bar reaches 390.
		// timeMax must be above 0, or the integer division throws.
		size_delta_hauteur = size_hauteur/(timeMax);
	}
}
