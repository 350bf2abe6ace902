/*
 * Draws a circuit-training timer as three concentric segmented rings with centred countdown text.
 * The inner ring shows the phases of the current exercise, the middle ring the exercises of the
 * current circuit, and the outer ring every circuit followed by its pause. setValues turns the
 * phase durations, pause length and counts into degrees-per-tick rates and countdowns, initValue
 * restores those countdowns, and each refresh call advances one tick through phases, exercises,
 * pause and circuits, then invalidates so onDraw repaints. onSizeChanged and setValues must both
 * run before the first draw, since the draw methods read the ring rectangles and the phase array.
 */
package com.jalnerel.chronosport.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseView;
import com.jalnerel.chronosport.commun.Utils;

public class CustomView extends BaseView {

	/**
	 * Inset in pixels of the outer ring from the edges of the square that holds the rings.
	 */
	private int marge  = 15;
	
	/**
	 * Innermost ring, inset by twice the ring margin; it shows the phases of the current exercise.
	 */
	private RectF grandCercle;
	private RectF petitCercleExo;
	private RectF petitCercleCirc;
	
	/**
	 * Start angle of every ring: -90 is the top, since Canvas.drawArc measures degrees clockwise
	 * from three o'clock.
	 */
	private float mStart = -90;
	/**
	 * Counted in ticks and turned into degrees by sweep_inc_exo when drawn; the other three sweeps
	 * already hold degrees.
	 */
	private float mSweepTimeExo = 0;
	private float mSweepNbrExo = 0;
	private float mSweepNbrCirc = 0;
	private float mSweepPauseCirc = 0;
	
	private float sweep_inc_exo = 0;
	private float sweep_inc_nbr_exo = 0;
	private float sweep_inc_nbr_cir = 0;
	private float sweep_inc_pause_cir = 0;

	/**
	 * Phase lengths in ticks; drawTimer reads indexes 0 to 2, so at least three entries are
	 * needed.
	 */
	private int[] tab_time_action;
	private int time_a;
	/**
	 * Value of time_a_dec at which the current phase ends.
	 */
	private int time_a_level;
	private int time_a_dec;
	
	/**
	 * Exercise time of one whole circuit; each _dec field counts its value down by one per
	 * refresh.
	 */
	private int time_exo;
	private int time_exo_dec;
	
	private int time_p_c;
	private int time_p_c_dec;
	
	private int time_circ;
	private int time_circ_dec;
	
	private int nbr_exo;
	private int nbr_exo_dec;
	private int nbr_cir;
	private int nbr_cir_dec;
	
	int police;
	int mYGrandCercleTime;
	
	private int level = 0;

	private boolean is_pauce_circuit;
	
	private float angle_exo;

	int width, heigh;

	private Resources res = getResources();
	private Paint mPaint = new Paint();
	
	@SuppressWarnings("deprecation")
	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.SERIF);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		Resources res = getResources();

		int centre, pX = 0, pY = 0, pX2 = 0, pY2 = 0;
	
		width = w;
		heigh = h;

		// The rings fit in a square whose side is the shorter dimension, shifted right by pX or
		// down by centre. For example, w=480 and h=800 give centre=160 and
		// petitCercleCirc=(15,175,465,625).
		if (w > h) {
			centre = 0;
			pX = (w - h) / 2;
			pY2 = h;
			pX2 = h + pX;
		} else {
			centre = (h - w) / 2;
			pY2 = w;
			pX2 = w;
		}
		
		police=res.getDimensionPixelSize(R.dimen.fractionne_text);
		// With w=480, h=800 and a text size of 40, this gives (40+480)/2+160=420, half a text
		// height below the square's centre at 400, so the text sits centred.
		mYGrandCercleTime = (police+pY2)/2+centre;

		int y_1 = marge + pY + centre;
		int y_2 = pY2 - marge + centre;
		int x_1 = marge + pX;
		int x_2 = pX2 - marge;
		petitCercleCirc = new RectF(x_1,y_1, x_2, y_2);
		
		
		
		mYGrandCercleTime = (police+pY2)/2+centre;
		
		
		// Each inner ring is inset by one stroke width plus 10 px so neighbouring strokes do not
		// overlap.
		int marge_grand_cercle = res.getDimensionPixelSize(R.dimen.minuteur_rayon)+10;
		petitCercleExo = new RectF(x_1 + marge_grand_cercle, y_1 + marge_grand_cercle, x_2 - marge_grand_cercle, y_2 - marge_grand_cercle);
		
		grandCercle = new RectF(x_1 + 2*marge_grand_cercle, y_1 + 2*marge_grand_cercle, x_2 - 2*marge_grand_cercle, y_2 - 2*marge_grand_cercle);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);

		// Each draw method resets the paint style and stroke width first, because the text drawn
		// at the end of the previous method leaves mPaint in FILL with width 1.
		drawTimer(canvas);
		
		drawExo(canvas);
		
		drawCirc(canvas);
		
	}
/*******************************************************************************
 * *******************************************************************************
 ******************* Cercle circuit *******************************************/
	private void drawCirc(Canvas canvas){
		float angle = 0;
		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		mPaint.setColor(Color.WHITE);
		// Starting half a degree late centres the closing one-degree gap on the top of the ring.
		angle = (float) (mStart+.5);

		// With phases {30,10,20}, 4 exercises, a pause of 30 and 2 circuits, these are
		// 240×0.659≈158.2 and 30×0.659≈19.8, and 2×(158.2+19.8+2)=360.
		float time_exo = this.sweep_inc_nbr_cir * this.time_exo;
		float time_pause = this.sweep_inc_nbr_cir * this.time_p_c;
		
		// fond : tous les circuits
		for (int i=0 ; i<nbr_cir ; i++) {
			mPaint.setColor(Color.WHITE);
			canvas.drawArc(petitCercleCirc, angle, time_exo,false, mPaint);
			angle = angle + time_exo +1;
			mPaint.setColor(bleu_alpha);
			canvas.drawArc(petitCercleCirc, angle, time_pause,false, mPaint);
			angle = angle + time_pause +1;
		}
		angle = (float) (mStart+.5);
		time_exo = this.sweep_inc_nbr_cir * this.time_exo;
		time_pause = this.sweep_inc_nbr_cir * this.time_p_c;

		// circuits deja effectues puis circuit en cours
		if (is_pauce_circuit) {
			// Paints nbr_cir - nbr_cir_dec finished circuits in full colour over the faded
			// background.
			for (int i=nbr_cir ; i>nbr_cir_dec ; i--) {
				mPaint.setColor(res.getColor(R.color.jaune_circ_custom));
				canvas.drawArc(petitCercleCirc, angle, time_exo,false, mPaint);
				angle = angle + time_exo +1;
				mPaint.setColor(bleu);
				canvas.drawArc(petitCercleCirc, angle, time_pause,false, mPaint);
				angle = angle + time_pause +1;
			}
			// During the pause, the current circuit's exercises are done, so its exercise arc is
			// full and only the pause arc grows.
			mPaint.setColor(res.getColor(R.color.jaune_circ_custom));
			canvas.drawArc(petitCercleCirc, angle, time_exo,false, mPaint);
			angle = angle + time_exo +1;
			mPaint.setColor(bleu);
			canvas.drawArc(petitCercleCirc, angle, mSweepPauseCirc,false, mPaint);	
			/** Colle le texte** **/

			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
			mPaint.setColor(textColor);
			// The pause countdown takes the central baseline, which drawTimer leaves empty during
			// a pause.
			String time_p = Utils.formatTime(time_p_c_dec);
			float th = mPaint.measureText(time_p);
			float tX = (width-th)/2;
			canvas.drawText(time_p, tX, mYGrandCercleTime, mPaint);
		}else { 
			for (int i=nbr_cir ; i>nbr_cir_dec ; i--) {
				mPaint.setColor(res.getColor(R.color.jaune_circ_custom));
				canvas.drawArc(petitCercleCirc, angle, time_exo,false, mPaint);
				angle = angle + time_exo +1;
				mPaint.setColor(bleu);
				canvas.drawArc(petitCercleCirc, angle, time_pause,false, mPaint);
				angle = angle + time_pause +1;

			}
			mPaint.setColor(res.getColor(R.color.jaune_circ_custom));
			// mSweepNbrCirc is reset at each new circuit, so it covers only the current circuit's
			// exercise time.
			canvas.drawArc(petitCercleCirc, angle, mSweepNbrCirc,false, mPaint);	
		}
		/** Colle le texte** **/

		mPaint.setColor(textColor);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		int police_time = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time);
		mPaint.setTextSize(police_time);
		String time_a = Utils.formatTime(time_circ_dec);
		float th = mPaint.measureText(time_a);
		float tX = (width-th)/2;
		// The total remaining time goes above the centre, and the circuit counter one line above
		// it.
		canvas.drawText(time_a, tX, mYGrandCercleTime -(this.police/2+police_time+10), mPaint);
		
		int police = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
		mPaint.setTextSize(police);
		time_a = res.getString(R.string.nb_cir)+" "+nbr_cir_dec;
		th = mPaint.measureText(time_a);
		tX = (width-th)/2;
		canvas.drawText(time_a, tX, mYGrandCercleTime -(this.police/2 + police_time+police*2+10), mPaint);

	}

/*******************************************************************************
 * *******************************************************************************
 ******************* Cercle exercice *******************************************/
	private void drawExo(Canvas canvas){
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		mPaint.setColor(Color.WHITE);

		// A single exercise gets one gapless circle, matching angle_exo=360.
		if (nbr_exo == 1) { 
			canvas.drawArc(petitCercleExo, mStart,360,false, mPaint);
		} else { 
			float angle = (float) (mStart+.5);
			// Segments of angle_exo plus a one-degree gap close the circle: 4×(89+1)=360.
			for (int i=0 ; i<nbr_exo ; i++) {
				canvas.drawArc(petitCercleExo, angle, angle_exo,false, mPaint);
				angle = angle + 1 + angle_exo;
			}
		}
		mPaint.setColor(res.getColor(R.color.jaune_exo_custom));

		if (nbr_exo != 1){
			float angle = (float) (mStart+.5);
			// Finished exercises first; the arc after them grows through the current exercise and
			// reaches 60×1.4833≈89, one segment, when the example exercise ends.
			for (int i=nbr_exo ; i>nbr_exo_dec ; i--) {
				canvas.drawArc(petitCercleExo, angle, angle_exo,false, mPaint);
				angle = angle + 1 + angle_exo;
			}

			canvas.drawArc(petitCercleExo, angle, mSweepNbrExo,false, mPaint);
		} else {
			canvas.drawArc(petitCercleExo, mStart, mSweepNbrExo,false, mPaint);
		}
		/** Colle le texte** **/
		mPaint.setColor(textColor);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		int police_time = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
		mPaint.setTextSize(police_time);
		int police = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
		mPaint.setTextSize(police);
		String time_a = res.getString(R.string.nb_exo)+" "+nbr_exo_dec;
		float th = mPaint.measureText(time_a);
		float tX = (width-th)/2;
		// Exercise counter and circuit exercise countdown sit below the centre, mirroring the
		// circuit text above it.
		canvas.drawText(time_a, tX, mYGrandCercleTime + (this.police/2 + 10), mPaint);

		/** Colle le texte** **/

		mPaint.setColor(textColor);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		int police_exo_time = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time);
		mPaint.setTextSize(police_exo_time);
		// time_exo_dec counts down the exercise time left in the whole current circuit, not only
		// the current exercise.
		String time = Utils.formatTime(time_exo_dec);
		float the = mPaint.measureText(time);
		float xe = (width-the)/2;
		canvas.drawText(time, xe, mYGrandCercleTime + (this.police/2+10+police*2), mPaint);
	}
/*******************************************************************************
 * *******************************************************************************
 ******************* grand Cerlce *******************************************/
	private void drawTimer(Canvas canvas){
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));

		float angle = (float) (mStart+.5);

		// Faded background: at 5.95 degrees per tick, phases of 30, 10 and 20 give 178.5, 59.5 and
		// 119, plus three one-degree gaps, which is 360.
		for (int i=0 ; i<3 ; i++) {
			mPaint.setColor(tab_color_alpha[i]);
			canvas.drawArc(grandCercle, angle, sweep_inc_exo*tab_time_action[i],false, mPaint);
			angle = angle + sweep_inc_exo*tab_time_action[i] + 1;
		}
		angle = (float) (mStart+.5);
		// During a pause, only the faded phases are redrawn, with no progress and no text.
		if (is_pauce_circuit) {
			for (int i=0 ; i<3 ; i++) {
				mPaint.setColor(tab_color_alpha[i]);
				canvas.drawArc(grandCercle, angle, sweep_inc_exo*tab_time_action[i],false, mPaint);
				angle = angle + sweep_inc_exo*tab_time_action[i] + 1;
			}

		} else {

			for (int i=0 ; i<level ; i++) {
				mPaint.setColor(tab_color[i]);
				canvas.drawArc(grandCercle, angle, sweep_inc_exo*tab_time_action[i],false, mPaint);
				angle = angle + sweep_inc_exo*tab_time_action[i] + 1;
			}
			// refresh keeps level between 0 and 2, so tab_color[level] stays within the three
			// phase colours.
			mPaint.setColor(tab_color[level]);
			canvas.drawArc(grandCercle, angle, mSweepTimeExo*sweep_inc_exo,false, mPaint);

			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
			mPaint.setColor(textColor);
			String time = Utils.formatTime(time_a_dec);
			float the = mPaint.measureText(time);
			float xe = (width-the)/2;
			canvas.drawText(time,xe, mYGrandCercleTime, mPaint);
		}
	}

	@Override
	public void refresh() {
		// mSweepNbrCirc also grows during a pause, but only the pause branch of drawCirc runs
		// then, and it is reset when the pause ends.
		mSweepTimeExo += 1;
		if (!is_pauce_circuit){
			mSweepNbrExo += sweep_inc_nbr_exo;
		} 
		mSweepNbrCirc += sweep_inc_nbr_cir;
		if (is_pauce_circuit){
			mSweepPauseCirc += sweep_inc_pause_cir;
		}
		if (time_exo_dec > 0){
			time_exo_dec--;
		}
		if (time_circ_dec > 0){
			time_circ_dec--;
		}
		
		if(!is_pauce_circuit){
			time_a_dec--;
			// With time_a=60 and phases {30,10,20}, the level changes at 30 and 20, and wraps to 0
			// at 0, where time_a_level is set back to 30.
			if (time_a_dec == time_a_level) {
				level++;
				mSweepTimeExo = 0;
				if (level == 3){
					level = 0;
					time_a_level = time_a - tab_time_action[level];
				} else {
					time_a_level -= tab_time_action[level];
				}
			}
		// This runs after the phase check, so at zero the level has already wrapped to 0 for the
		// next exercise.
		if (time_a_dec == 0){  
			time_a_dec = time_a;
			mSweepTimeExo = 0;
			mSweepNbrExo = 0;
			nbr_exo_dec --;
			// After the last exercise of a circuit, the circuit pause starts, with its own
			// countdown.
			if (nbr_exo_dec == 0) {
				is_pauce_circuit = true;
				time_p_c_dec = time_p_c;
			}

		}
		} else {
			time_p_c_dec--;
			// When the pause ends, all exercise counters and sweeps restart, and one more circuit
			// counts as done.
			if (time_p_c_dec == 0) { 
				is_pauce_circuit = false;
				mSweepPauseCirc = 0;
				nbr_exo_dec = nbr_exo;
				time_a_dec = time_a; 
				time_exo_dec = time_exo;
				mSweepTimeExo = 0;
				mSweepNbrExo = 0;
				nbr_cir_dec --;
				mSweepNbrCirc = 0;
			} 

		}

		this.invalidate();
	}
	
	@Override
	public void initValue(){
		mStart = -90;
		mSweepTimeExo = 0;
		mSweepNbrExo = 0;
		mSweepNbrCirc = 0;
		mSweepPauseCirc = 0;
		level = 0;
		time_exo_dec = time_exo;
		time_a_level = time_a - tab_time_action[0];
		time_a_dec = time_a;
		time_p_c_dec = time_p_c;
		time_circ_dec =  time_circ;
		nbr_exo_dec = nbr_exo;
		nbr_cir_dec =  nbr_cir;
		is_pauce_circuit = false;
		this.invalidate();
	}

	public void setValues(int [] time_action, int pause, int nbr_exercice, int nb_circuit) {

		this.tab_time_action = time_action;
		int time_exo = 0;
		// The sum of the phases is the length of one exercise in ticks.
		for (int i = 0; i < time_action.length; i++) {
			time_exo += time_action[i];
		}

		// 357 degres : un degre d'ecart entre chacune des trois phases
		this.sweep_inc_exo = 357f /time_exo;

		if (nbr_exercice == 1){
			// With one exercise, the middle ring fills a whole circle per exercise, with no gap.
			this.sweep_inc_nbr_exo = (360f) / (time_exo*nbr_exercice) ;
			this.angle_exo = 360;
		}else{
			// Leaves one degree of gap per exercise, so 4 exercises give 89.
			this.sweep_inc_nbr_exo = (float) (360 - nbr_exercice) / (time_exo*nbr_exercice) ;
			this.angle_exo = (360F - nbr_exercice)/nbr_exercice;
		}
		// Two degrees per circuit are gaps, one after its exercise arc and one after its pause:
		// 356/((240+30)×2)≈0.659 in the example.
		this.sweep_inc_nbr_cir = (float) (360-(nb_circuit*2)) / ((time_exo*nbr_exercice+pause) * nb_circuit);
		this.sweep_inc_pause_cir = sweep_inc_nbr_cir;

		this.time_a = time_exo;
		time_a_level = time_a - tab_time_action[0];
		this.time_a_dec = time_a;
		this.time_p_c = pause;
		this.time_p_c_dec = pause;
		this.nbr_exo = nbr_exercice;
		this.nbr_cir = nb_circuit;
		this.nbr_exo_dec = nbr_exo;
		this.nbr_cir_dec = nbr_cir;
		// From here on, the field holds the exercise time of a whole circuit, unlike the local sum
		// of one exercise.
		this.time_exo = time_exo*nbr_exercice;
		this.time_exo_dec = this.time_exo;
		this.time_circ = (this.time_exo+pause) * nb_circuit;
		this.time_circ_dec =  time_circ;

		this.is_pauce_circuit = false;

		this.invalidate();

	}


}
