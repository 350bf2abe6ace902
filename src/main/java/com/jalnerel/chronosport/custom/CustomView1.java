/*
 * Draws an interval-training timer as three rings and advances its countdown one step per refresh
 * call. setValues takes the action durations, the pause, and the exercise and circuit counts, then
 * precomputes degrees-per-step increments and segment angles; it must run before the first draw or
 * initValue. Each refresh call moves through the three action slots of an exercise, then through
 * the exercises, then into a pause between circuits, and ends with invalidate. onDraw renders the
 * top ring (action arcs, or a blue pause ring), the bottom-left exercise ring and the bottom-right
 * circuit ring, each with its count or remaining time.
 */
package com.jalnerel.chronosport.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.app.BaseView;
import com.jalnerel.chronosport.commun.Utils;

public class CustomView1 extends BaseView {
	/**
	 * Degrees of one exercise or circuit segment; 360 when there is only one, so the ring is drawn
	 * whole.
	 */
	private float angle_exo, angle_cir;
	/**
	 * Durations of the action slots; drawTimer and refresh read exactly indexes 0 to 2.
	 */
	private int[] tab_time_action;
	private RectF grandCercle, petitCercleExo, petitCercleCirc;
	/**
	 * Names ending in _dec are live countdowns reset from their unsuffixed totals; time_a_level is
	 * the value of time_a_dec at which the current action slot ends.
	 */
	private int time_a, time_a_level, time_a_dec, time_exo, time_exo_dec, time_p_c, time_p_c_dec,
			time_circ, time_circ_dec, nbr_exo, nbr_exo_dec, nbr_cir, nbr_cir_dec;
	int mXPetitCercleExo, mYPetitCercleExo, mYPetitCercleExoTime, mXPetitCercleCirc,
			mYPetitCercleCirc, mYPetitCercleCircTime;
	int police, width, heigh;
	private int level;
	private float mSweepNbrCirc, mSweepNbrExo;
	private boolean is_pauce_circuit;
	private Paint mPaint;
	private float mSweepTimeExo, sweep_inc_exo, sweep_inc_nbr_exo, sweep_inc_nbr_cir,
			mSweepPauseCirc, sweep_inc_pause_cir;
	int mYGrandCercleTime;
	/**
	 * Android measures arc angles clockwise from 3 o'clock, so -90 starts every ring at 12
	 * o'clock.
	 */
	private float mStart = -90;
	private Resources res;

	int divideBy;

	public CustomView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		level = 0;
		mSweepTimeExo = 0;
		mSweepNbrExo = 0;
		mSweepNbrCirc = 0;
		mSweepPauseCirc = 0;
		mSweepTimeExo = 0;
		sweep_inc_exo = 0;
		sweep_inc_nbr_exo = 0;
		sweep_inc_nbr_cir = 0;
		sweep_inc_pause_cir = 0;
		res = getResources();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.SERIF);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.FractionneView, 0, 0);

		try {
			// Retrieve the values from the TypedArray and store into
			// fields of this class.
			divideBy = a.getInt(0, 2);
		} finally {
			// release the TypedArray so that it can be reused.
			a.recycle();

		}
	}

	private int marge = 15;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Resources res = getResources();
		width = w;
		heigh = h;

		int sizeTimer;
		int sizeCercle;
		// Multiplying before dividing keeps integer precision: w=900 with divideBy 2 gives 600, Dx
		// 150, so the ring box runs from 150,15 to 750,615.
		sizeTimer = divideBy * w / 3;
		sizeCercle = w / 3;
		police = res.getDimensionPixelSize(R.dimen.fractionne_text);
		int Dx = (w - sizeTimer) / 2, Dy = 0;
		grandCercle = new RectF(Dx, Dy + marge, Dx + sizeTimer, Dy + sizeTimer + marge);
		// Baseline near the vertical middle of the top ring: with police 60 and sizeTimer 600,
		// (60+600)/2+15 = 345.
		mYGrandCercleTime = (police + sizeTimer) / 2 + marge;
		petitCercleExo = new RectF(0 + marge, h - sizeCercle - marge, sizeCercle + marge, h
				- marge);
		mXPetitCercleExo = sizeCercle / 4;
		// The count label sits one label-height above the small ring's box; the time baseline
		// below sits near the ring's vertical centre.
		mYPetitCercleExo = h - sizeCercle - marge
				- res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
		int text_time_size = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time);
		mYPetitCercleExoTime = h - sizeCercle - marge * 1 + (sizeCercle + text_time_size) / 2;
		petitCercleCirc = new RectF(w - sizeCercle - marge, h - sizeCercle - marge, w - marge, h
				- marge);
		mXPetitCercleCirc = w - sizeCercle * 3 / 4 - marge;
		mYPetitCercleCirc = h - sizeCercle - marge
				- res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
		mYPetitCercleCircTime = mYPetitCercleExoTime;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// mPaint is shared by all draw methods, so each one resets style, stroke width, colour and
		// text size before drawing.
		canvas.drawColor(Color.TRANSPARENT);
		if (is_pauce_circuit)
			drawTimerPause(canvas);
		else
			drawTimer(canvas);
		drawExo(canvas);
		drawCirc(canvas);
	}

	private void drawCirc(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		// Dessine l'arriere plan
		mPaint.setColor(Color.WHITE);

		// Starting half a degree past the top centres the last 1-degree gap on 12 o'clock, because
		// n segments plus n gaps add up to exactly 360 degrees.
		if (nbr_cir == 1)
			canvas.drawArc(petitCercleCirc, mStart, 360, false, mPaint);
		else {
			// One segment per circuit, separated by a 1 degree gap
			float angle_start = (float) (mStart + 0.5);
			for(int i =0; i<nbr_cir;i++)
			{
				canvas.drawArc(petitCercleCirc, angle_start, angle_cir, false, mPaint);
				angle_start = angle_start + 1 + angle_cir;
				
			}
			
		}
		// Partie remplie (orange)
		if (on) {
			mPaint.setColor(orange);
			if (nbr_cir != 1)
			{
				float angle_start = (float) (mStart + 0.5);
				// Fills the nbr_cir - nbr_cir_dec finished circuits in full, then the running one
				// with its partial sweep.
				for(int i =nbr_cir; i>nbr_cir_dec;i--)
				{
					canvas.drawArc(petitCercleCirc, angle_start, angle_cir, false, mPaint);
					angle_start = angle_start + 1 + angle_cir;
					
				}
				// mSweepNbrCirc grows by sweep_inc_nbr_cir per step, pause included, so it reaches
				// exactly angle_cir when the circuit ends.
				canvas.drawArc(petitCercleCirc, angle_start, mSweepNbrCirc, false, mPaint);
			}
			else
				canvas.drawArc(petitCercleCirc, mStart, mSweepNbrCirc, false, mPaint);
			
		}
		// Dessine le centre
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);

		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text_cercle));
		String chaine = res.getString(R.string.nb_cir) + " " + nbr_cir_dec;
		float x = (petitCercleCirc.width() - mPaint.measureText(chaine)) / 2;
		// width - ring width - marge is the left edge of the circuit ring; adding x centres the
		// text over it.
		canvas.drawText(chaine, width - petitCercleCirc.width() - marge + x, mYPetitCercleCirc,
				mPaint);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time));
		chaine = Utils.formatTime(time_circ_dec);
		x = (petitCercleCirc.width() - mPaint.measureText(chaine)) / 2;
		canvas.drawText(chaine, width - petitCercleCirc.width() - marge + x, mYPetitCercleCircTime,
				mPaint);

	}

	private void drawExo(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		// Dessine l'arriere plan
		mPaint.setColor(Color.WHITE);
		if (nbr_exo == 1)
			canvas.drawArc(petitCercleExo, mStart, 360, false, mPaint);
		else {

			// One segment per exercise, separated by a 1 degree gap
			float angle_start = (float) (mStart + 0.5);
			for(int i =0; i<nbr_exo;i++)
			{
				canvas.drawArc(petitCercleExo, angle_start, angle_exo, false, mPaint);
				angle_start = angle_start + 1 + angle_exo;
				
			}
			
		}
		// Partie remplie (orange)
		if (on) {
			mPaint.setColor(orange);
			if (nbr_exo != 1)
			{
				float angle_start = (float) (mStart + 0.5);
				// Same scheme as the circuit ring: completed exercises in full, then mSweepNbrExo
				// for the current one, which reaches angle_exo after time_a steps.
				for(int i =nbr_exo; i>nbr_exo_dec;i--)
				{
					canvas.drawArc(petitCercleExo, angle_start, angle_exo, false, mPaint);
					angle_start = angle_start + 1 + angle_exo;
					
				}
				canvas.drawArc(petitCercleExo, angle_start, mSweepNbrExo, false, mPaint);
			}
			else
				canvas.drawArc(petitCercleExo, mStart, mSweepNbrExo, false, mPaint);
		
			
		}
		// Dessine le centre
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text_cercle));
		String chaine = res.getString(R.string.nb_exo) + " " + nbr_exo_dec;
		float x = (petitCercleExo.width() - mPaint.measureText(chaine)) / 2;
		canvas.drawText(chaine, 0 + marge + x, mYPetitCercleExo, mPaint);

		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time));
		chaine = Utils.formatTime(time_exo_dec);
		x = (petitCercleExo.width() - mPaint.measureText(chaine)) / 2;
		canvas.drawText(chaine, 0 + marge + x, mYPetitCercleExoTime, mPaint);

	}

	private void drawTimer(Canvas canvas) {
		// Dessine le grand cercle
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		float alpha = mStart;
		// Faded background: each slot's arc is proportional to its duration, so the three together
		// close the circle.
		for (int i = 0; i < 3; i++) {
			mPaint.setColor(tab_color_alpha[i]);
			canvas.drawArc(grandCercle, alpha, (tab_time_action[i] * sweep_inc_exo), false, mPaint);
			alpha = alpha + (sweep_inc_exo * tab_time_action[i]);

		}
		alpha = mStart;
		// Full-colour arcs for the slots already finished in this exercise, then the current slot
		// grows by sweep_inc_exo per step.
		for (int i = 0; i < level; i++) {
			mPaint.setColor(tab_color[i]);
			canvas.drawArc(grandCercle, alpha, (tab_time_action[i] * sweep_inc_exo), false, mPaint);
			alpha = alpha + (sweep_inc_exo * tab_time_action[i]);

		}
		mPaint.setColor(tab_color[level]);

		canvas.drawArc(grandCercle, alpha, (mSweepTimeExo * sweep_inc_exo), false, mPaint);

		// Dessine le centre
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));

		mPaint.setColor(Color.BLACK);
		String chaine = Utils.formatTime(time_a_dec);
		float x = (width - mPaint.measureText(chaine)) / 2;
		canvas.drawText(chaine, x + 0, mYGrandCercleTime, mPaint);

	}

	private void drawTimerPause(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		// The pause ring fills from 0 to 360 degrees over time_p_c steps.
		mPaint.setStrokeWidth(30);
		mPaint.setColor(bleu_alpha);
		canvas.drawArc(grandCercle, mStart, 360, false, mPaint);
		mPaint.setColor(bleu);
		canvas.drawArc(grandCercle, mStart, mSweepPauseCirc, false, mPaint);
		// Dessine le centre
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);

		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));

		mPaint.setColor(Color.BLACK);
		String chaine = Utils.formatTime(time_p_c_dec);
		float x = (width - mPaint.measureText(chaine)) / 2;
		canvas.drawText(chaine, x + 0, mYGrandCercleTime, mPaint);

	}

	@Override
	public void refresh() {
		// Counts steps spent in the current action slot; it is reset to 0 whenever the slot
		// changes.
		mSweepTimeExo += 1;
		if (!is_pauce_circuit)
			mSweepNbrExo += sweep_inc_nbr_exo;
		mSweepNbrCirc += sweep_inc_nbr_cir;
		if (is_pauce_circuit)
			mSweepPauseCirc += sweep_inc_pause_cir;
		// These two totals stop at zero rather than going negative.
		if (time_exo_dec > 0)
			time_exo_dec--;
		if (time_circ_dec > 0)
			time_circ_dec--;
		if (!is_pauce_circuit) {
			time_a_dec--;
			// With durations {30,10,20}, action is 60: the slot changes at 30 and at 20; at 0
			// level reaches 3, wraps to 0, and the threshold returns to 30 for the next exercise.
			if (time_a_dec == time_a_level) {
				level++;
				mSweepTimeExo = 0;
				if (level == 3) {
					level = 0;
					time_a_level = time_a - tab_time_action[level];
				} else
					time_a_level = time_a_level - tab_time_action[level];

			}
			// End of one exercise: restart the action countdown, and after the last exercise
			// switch into the pause between circuits.
			if (time_a_dec == 0) {
				time_a_dec = time_a;
				mSweepTimeExo = 0;
				mSweepNbrExo = 0;
				nbr_exo_dec--;
				if (nbr_exo_dec == 0) {
					is_pauce_circuit = true; // repos entre circuit
					time_p_c_dec = time_p_c;

				}

			}
		} else {

			time_p_c_dec--;
			// End of the pause starts a new circuit, restoring the exercise counters and
			// decrementing the circuit count.
			if (time_p_c_dec == 0) {
				is_pauce_circuit = false;
				mSweepPauseCirc = 0;
				nbr_exo_dec = nbr_exo;
				time_a_dec = time_a;
				time_exo_dec = time_exo;
				mSweepTimeExo = 0;
				mSweepNbrExo = 0;
				nbr_cir_dec--;
				mSweepNbrCirc = 0;

			}
		}
		invalidate();

	}

	@Override
	public void initValue() {
		// Restores every countdown from the totals stored by setValues, so setValues must have run
		// first.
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
		time_circ_dec = time_circ;
		nbr_exo_dec = nbr_exo;
		nbr_cir_dec = nbr_cir;
		is_pauce_circuit = false;
		invalidate();
	}

	public void setValues(int[] time_action, int pause, int nbr_exercice, int nb_circuit) {
		tab_time_action = time_action;
		int action = 0;
		for (int i : time_action) {
			action += i;
		}
		// Degrees per step on the top ring: durations {30,10,20} give 360/60 = 6.
		sweep_inc_exo = 360.0F / action;
		if (nbr_exercice == 1) {
			sweep_inc_nbr_exo = (float) 360 / (action * nbr_exercice);
			angle_exo = 360;
		} else {
			// The n 1-degree gaps are taken out, so n·action steps fill the n segments exactly.
			sweep_inc_nbr_exo = (float) (360 - nbr_exercice) / (action * nbr_exercice);
			// 3 exercises give 357/3 = 119 degrees per segment; 7 give 353/7 ≈ 50.4.
			angle_exo = (360F - nbr_exercice) / nbr_exercice;

		}
		if (nb_circuit == 1) {
			// One circuit lasts action·nbr_exercice + pause steps, because the circuit sweep keeps
			// advancing during the pause.
			sweep_inc_nbr_cir = (float) 360 / ((action * nbr_exercice + pause) * nb_circuit);
			angle_cir = 360;
		} else {
			sweep_inc_nbr_cir = (float) (360 - nb_circuit) / ((action * nbr_exercice + pause) * nb_circuit);
			angle_cir = (360F - nb_circuit) / nb_circuit;
		}
		// Per-step sweep of the pause ring, so pause steps add up to a full circle.
		sweep_inc_pause_cir = (float) 360 / pause;
		time_a = action;
		time_a_level = time_a - tab_time_action[0];
		time_a_dec = time_a;

		time_p_c = pause;
		time_p_c_dec = pause;
		nbr_exo = nbr_exercice;
		nbr_cir = nb_circuit;
		nbr_exo_dec = nbr_exo;
		nbr_cir_dec = nbr_cir;
		time_exo_dec = time_exo = action * nbr_exercice;
		// Total steps of the whole session, counted down by refresh; with action 60, 3 exercises,
		// pause 30 and 2 circuits it is (180+30)·2 = 420.
		time_circ_dec = time_circ = (time_exo + pause) * nb_circuit;
		is_pauce_circuit = false;
		invalidate();
	}
}
