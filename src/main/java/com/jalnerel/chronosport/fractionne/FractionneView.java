/*
 * Draws an interval workout as three concentric rings: the outer one covers every circuit (effort
 * block plus circuit pause), the middle one the exercises of the current circuit, and the inner
 * one the action and pause of the current exercise. setValues stores the durations and counts,
 * derives degrees-per-tick increments and resets the countdowns; initValue rewinds to that start
 * state. Each call to refresh is one tick: it grows the sweeps, decrements the countdowns and
 * moves the state machine through action, pause, next exercise or circuit pause, then next
 * circuit. onDraw paints each ring as a background track with a coloured progress overlay, plus
 * remaining-time text. onSizeChanged computes the ring rectangles and text baseline that onDraw
 * uses.
 */
package com.jalnerel.chronosport.fractionne;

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

public class FractionneView extends BaseView{
        /**
         * Phase flags; the refresh state machine keeps at most one of them true: action, exercise
         * pause, or pause between circuits.
         */
        private boolean is_action;
        private boolean is_pause;
        private boolean is_pauce_circuit;
        private int time_p;
        private int time_a;
        private int time_p_c;
        private int nbr_exo;
        private int nbr_cir;
        private int marge = 20;
        /**
         * Canvas angles run clockwise from three o'clock, so -90 starts every ring at twelve
         * o'clock.
         */
        private float mStart = -90;
        /**
         * Current progress of each ring in degrees; refresh adds the matching sweep_inc_* each
         * tick, and phase changes reset them.
         */
        private float mSweepTimeExo = 0F;
        private float mSweepNbrExo = 0F;
        private float mSweepNbrCirc = 0F;
        private float mSweepPauseCirc = 0F;
        private float sweep_inc_exo = 0F;
        private float sweep_inc_nbr_exo = 0F;
        private float sweep_inc_nbr_cir = 0F;
        private float sweep_inc_pause_cir = 0F;
        /**
         * Remaining ticks or counts, copied from the configured values by setValues and initValue
         * and decremented by refresh.
         */
        private int time_exo_dec;
        private int time_a_dec;
        private int time_p_dec;
        private int time_p_c_dec;
        private int time_circ_dec;
        private int nbr_exo_dec;
        private int nbr_cir_dec;
        /**
         * Fixed inner-ring angles for the action and pause parts of one exercise; they sum to 360.
         */
        private float angle_action;
        private float angle_pause;
        private int time_circ;
        private int time_exo;
        private float angle_exo;
   
        private Paint mPaint;
        private RectF rectCircuit;
        private RectF rectExo;
        private RectF rectExercice;
	
        private Resources res;
	
        int width;
        int heigh;
        int police;
        /**
         * Baseline of the central text, set in onSizeChanged; the other labels are placed above or
         * below it.
         */
        int mYGrandCercleTime;
	
        public FractionneView(final Context context, final AttributeSet attrs) {
                super(context, attrs);
	
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
	
                mPaint.setTypeface(Typeface.SERIF);
                res = getResources();
                // The draw methods reset the text size before each label, because they change it
                // to other dimensions.
                mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
        }
		
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
		
                final Resources res = getResources();
                int x, y, x1, y1;
                int centre;

                x1 = y1 = x = y = 0;

                width = w;
                heigh = h;
                // Rings are squares of side min(w, h) less the margin. Half the difference of the
                // two sides is added to the horizontal position (x) or the vertical one (centre).
                if (w > h) {
                        centre = 0;
                        x = (w - h) / 2;
                        y = 0;
                        y1 = h;
                        x1 = h + x;
                } else {
                        centre = (h - w) / 2;
                        x = 0;
                        y = 0;
                        y1 = w;
                        x1 = w;
                }
                police = res.getDimensionPixelSize(R.dimen.fractionne_text);
                // This is the square's vertical centre plus half the text size, so a baseline here
                // roughly centres text of that size.
                mYGrandCercleTime = (police + y1) / 2 + centre;
                rectCircuit = new RectF(marge + x, marge + y + centre, x1 - marge, y1 - marge + centre);
                // Each inner ring is inset by one stroke width plus 10 px. With a 30 px stroke,
                // the middle ring sits 40 px and the inner ring 80 px inside the outer one on
                // every side.
                int marge1 = res.getDimensionPixelSize(R.dimen.minuteur_rayon) + 10;
                rectExercice = new RectF(marge + x + marge1, marge + y + centre + marge1, x1 - marge - marge1, y1 - marge + centre - marge1);
                int marge2 = marge1*2;
                rectExo = new RectF(marge + x + marge2, marge + y + centre + marge2, x1 - marge - marge2, y1 - marge + centre - marge2);
        }
	

        @Override
        protected void onDraw(final Canvas canvas) {
                this.drawCirc(canvas);
                this.drawExo(canvas);
                this.drawTimer(canvas);
        }


        private void drawCirc(Canvas canvas){
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
                mPaint.setColor(Color.WHITE);
                // Starting half a degree past twelve o'clock, with 1° gaps after each arc, leaves
                // a half-degree margin on each side of the top.
                float angle_start = (float) (mStart + 0.5);
		
                // The arc lengths are the configured durations times degrees per tick. For
                // example, with sweep_inc_nbr_cir=354/660, an effort block of 160 gives about
                // 85.8° and a circuit pause of 60 about 32.2°. Three circuits take about 354°,
                // plus 6 gap degrees, which makes 360.
                float angle_circ_effort = sweep_inc_nbr_cir*time_exo;
                float angle_circ_pause = sweep_inc_nbr_cir*time_p_c;
		
                // Background track: one effort arc and one pause arc for every circuit, each
                // followed by a 1° gap.
                for (int i = 0; i < nbr_cir; i++) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawArc(rectCircuit, angle_start, angle_circ_effort, false, mPaint);
                        angle_start=angle_start+angle_circ_effort+1;
                        mPaint.setColor(bleu_alpha);
                        canvas.drawArc(rectCircuit, angle_start, angle_circ_pause, false, mPaint);	
                        angle_start=angle_start+angle_circ_pause+1;

                }
		
                // Restart at the top for the progress overlay drawn over the track.
                angle_start = (float) (mStart + 0.5);
                angle_circ_effort = sweep_inc_nbr_cir*time_exo;
                angle_circ_pause = sweep_inc_nbr_cir*time_p_c;
		
		
                if (is_pauce_circuit) {
			
                        // Circuits already completed, nbr_cir - nbr_cir_dec of them, are overlaid
                        // in full.
                        for (int i = nbr_cir; i > nbr_cir_dec; i--) {
                                mPaint.setColor(res.getColor(R.color.jaune_circ_custom));
                                canvas.drawArc(rectCircuit, angle_start, angle_circ_effort, false, mPaint);
                                angle_start=angle_start+angle_circ_effort+1;
                                mPaint.setColor(bleu);
                                canvas.drawArc(rectCircuit, angle_start, angle_circ_pause, false, mPaint);	
                                angle_start=angle_start+angle_circ_pause+1;
                        }
                        // During a circuit pause the current effort block is complete, so it is
                        // drawn in full and only the pause grows.
                        mPaint.setColor(res.getColor(R.color.jaune_circ_custom));
                        canvas.drawArc(rectCircuit, angle_start, angle_circ_effort, false, mPaint);	
                        angle_start=angle_start+angle_circ_effort+1;
                        mPaint.setColor(bleu);
                        canvas.drawArc(rectCircuit, angle_start, mSweepPauseCirc, false, mPaint);	
			
                        mPaint.setStrokeWidth(1);
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
			
                        mPaint.setColor(textColor);
			
			
                        // The remaining circuit-pause time takes the central slot; drawTimer draws
                        // no text in this state, so the two do not overlap.
                        String chaine = Utils.formatTime(time_p_c_dec);
                        float x = (width - mPaint.measureText(chaine)) / 2;
                        canvas.drawText(chaine, x, mYGrandCercleTime, mPaint);
                } else {	
			
                        for (int i = nbr_cir; i > nbr_cir_dec; i--) {
                                mPaint.setColor(res.getColor(R.color.jaune_circ_custom));
                                canvas.drawArc(rectCircuit, angle_start, angle_circ_effort, false, mPaint);
                                angle_start=angle_start+angle_circ_effort+1;
                                mPaint.setColor(bleu);	
                                canvas.drawArc(rectCircuit, angle_start, angle_circ_pause, false, mPaint);
                                angle_start=angle_start+angle_circ_pause+1;
                        }
			
                        mPaint.setColor(res.getColor(R.color.jaune_circ_custom));
                        // Outside a circuit pause only the effort progress of the current circuit
                        // is shown.
                        canvas.drawArc(rectCircuit, angle_start, mSweepNbrCirc, false, mPaint);
                }
		
                mPaint.setColor(textColor);
                mPaint.setStrokeWidth(1);
                mPaint.setStyle(Paint.Style.FILL);
                int policeTime = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time);
                mPaint.setTextSize(policeTime);

                String chaine = Utils.formatTime(time_circ_dec);
                float x = (width - mPaint.measureText(chaine)) / 2;
                // The total remaining time sits above centre: half the central text size, the time
                // text size and 10 px above the baseline.
                canvas.drawText(chaine, x, mYGrandCercleTime - (police / 2 + policeTime + 10), mPaint);

                // This local police shadows the field; the field, used as this.police, is the
                // central text size set in onSizeChanged.
                int police = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
                mPaint.setTextSize(police);

                chaine = res.getString(R.string.nb_cir)+" "+nbr_cir_dec;
                x =  (width - mPaint.measureText(chaine)) / 2;
                // The circuit counter sits two label heights above the total-time line.
                canvas.drawText(chaine, x, mYGrandCercleTime - (this.police / 2 + policeTime+police*2 + 10), mPaint);

        }

        private void drawExo(Canvas canvas){
		
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
                mPaint.setColor(Color.WHITE);
		
                // A single exercise is drawn as one closed ring with no gap; setValues sets
                // angle_exo to 360 for this case.
                if (nbr_exo == 1) {
                        canvas.drawArc(rectExercice, mStart ,360f  , false, mPaint);
                } else {
			
                        float angle_start = (float) (mStart + 0.5);
                        for (int i = 0; i < nbr_exo; i++) {
                                canvas.drawArc(rectExercice, angle_start, angle_exo, false, mPaint);
                                angle_start=1+angle_start+angle_exo;	
                        }

                }
		
                mPaint.setColor(res.getColor(R.color.jaune_exo_custom));
                if (nbr_exo != 1) {
                        float angle_start = (float) (mStart + 0.5);
                        // Completed exercises are nbr_exo - nbr_exo_dec. During a circuit pause
                        // nbr_exo_dec is 0, so all of them are shown done.
                        for (int i = nbr_exo; i > nbr_exo_dec; i--) {
                                canvas.drawArc(rectExercice, angle_start, angle_exo, false, mPaint);
                                angle_start=1+angle_start+angle_exo;	
                        }
                        canvas.drawArc(rectExercice, angle_start, mSweepNbrExo, false, mPaint);
                } else {
                        // With one exercise the progress starts exactly at mStart, matching the
                        // gapless track.
                        canvas.drawArc(rectExercice, mStart, mSweepNbrExo, false, mPaint);
                }


                mPaint.setColor(textColor);
                mPaint.setStrokeWidth(1);
                mPaint.setStyle(Paint.Style.FILL);

                int police = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
                mPaint.setTextSize(police);
                String chaine = res.getString(R.string.nb_exo)+" "+nbr_exo_dec;
                float x =  (width - mPaint.measureText(chaine)) / 2;
                // The exercise labels sit below centre, mirroring the circuit labels above it.
                canvas.drawText(chaine, x, mYGrandCercleTime + (this.police / 2 + 10), mPaint);

                int policeTime = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time);
                mPaint.setTextSize(policeTime);
                chaine = Utils.formatTime(time_exo_dec);
                x =  (width - mPaint.measureText(chaine)) / 2;
                canvas.drawText(chaine, x, mYGrandCercleTime + (this.police / 2 + 10+police*2), mPaint);

        }

        private void drawTimer(Canvas canvas) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		
                // In a circuit pause the current exercise is finished, so the whole inner ring is
                // shown as completed action and pause.
                if (is_pauce_circuit) {
                        mPaint.setColor(res.getColor(R.color.jaune));
                        canvas.drawArc(rectExo, mStart, angle_action, false, mPaint);
                        mPaint.setColor(bleu);
                        canvas.drawArc(rectExo, mStart+angle_action, angle_pause, false, mPaint);
                } else {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawArc(rectExo, mStart , angle_action, false, mPaint);
                        mPaint.setColor(bleu_alpha);
                        canvas.drawArc(rectExo, mStart+angle_action, angle_pause, false, mPaint);

                        // mSweepTimeExo counts from the start of the action. During the action it
                        // alone is the yellow arc; during the pause the action is drawn whole and
                        // the blue arc is the part past angle_action.
                        if (is_action) {
                                mPaint.setColor(res.getColor(R.color.jaune));
                                canvas.drawArc(rectExo, mStart, mSweepTimeExo, false, mPaint);
                        } else {
                                mPaint.setColor(res.getColor(R.color.jaune));
                                canvas.drawArc(rectExo, mStart, angle_action, false, mPaint);
                                mPaint.setColor(bleu);
                                canvas.drawArc(rectExo, mStart+angle_action, mSweepTimeExo-angle_action, false, mPaint);

                        }
			
                        mPaint.setStrokeWidth(1);
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
			
                        mPaint.setColor(textColor);
			
                        // The central text shows whichever countdown is running, action or pause.
                        if (is_action) {
                                String chaine = Utils.formatTime(time_a_dec);
                                float x = (width - mPaint.measureText(chaine)) / 2;
                                canvas.drawText(chaine, x, mYGrandCercleTime, mPaint);
                        } else {
                                String chaine = Utils.formatTime(time_p_dec);
                                float x = (width - mPaint.measureText(chaine)) / 2;
                                canvas.drawText(chaine, x, mYGrandCercleTime, mPaint);
                        }
                }

        }
	
        @Override
        public void refresh() {
                // mSweepTimeExo and mSweepNbrCirc grow on every tick, circuit pause included. The
                // draw code ignores them in that state, and the end of the circuit pause resets
                // them.
                mSweepTimeExo += sweep_inc_exo;
                if (!is_pauce_circuit) {
                        mSweepNbrExo += sweep_inc_nbr_exo;	
                }
                mSweepNbrCirc += sweep_inc_nbr_cir;
                if (is_pauce_circuit) {
                        mSweepPauseCirc += sweep_inc_pause_cir;
                }
		
                // The total countdowns stop at 0 instead of going negative.
                if (time_exo_dec > 0) {
                        time_exo_dec --;
                }
                if (time_circ_dec > 0) {
                        time_circ_dec--;
                }

                // The phase state machine runs one branch per tick. The tick that brings a
                // countdown to 0 also switches the phase, so an action of 30 takes exactly 30
                // ticks before the pause starts.
                if (time_a_dec > 0 && is_action) {
                        time_a_dec--;
                        if (time_a_dec == 0 && is_action) {
                                is_action = false;
                                is_pause = true;
                        }
                } else if (time_p_dec > 0 && is_pause) {
                        time_p_dec--;
			
                        if (time_p_dec == 0 && is_pause) {
                                is_pause = false;
				
				
                                // The end of a pause completes one exercise. If none remain, the
                                // circuit pause starts; otherwise the next exercise's action and
                                // pause countdowns are reloaded.
                                nbr_exo_dec --;
				
                                if (nbr_exo_dec ==0) {
                                        mSweepPauseCirc = 0;
					
                                        is_pauce_circuit = true;
			
				} else {
			
					time_a_dec = time_a;
					time_p_dec = time_p;
					is_action = true;
				}
				
                                // Both exercise-level sweeps restart for the next exercise, or
                                // stay at 0 through the circuit pause.
                                mSweepNbrExo = 0;
                                mSweepTimeExo = 0;							
                        }
                } else if (time_p_c_dec > 0 && is_pauce_circuit) {
                        time_p_c_dec --;

                        // The end of the circuit pause starts the next circuit: every per-circuit
                        // countdown and sweep is restored, and only nbr_cir_dec and time_circ_dec
                        // carry over.
                        if (time_p_c_dec == 0 && is_pauce_circuit) {
                                is_pauce_circuit = false;	
                                is_action = true;
                                time_a_dec = time_a;
                                time_p_dec = time_p;
                                time_p_c_dec = time_p_c;
                                time_exo_dec = time_exo;
                                nbr_exo_dec = nbr_exo;
                                nbr_cir_dec--;
                                mSweepNbrCirc = 0;
                                mSweepNbrExo = 0;
                                mSweepTimeExo = 0;
			
                        }
		
                }
                // Each tick requests a redraw so onDraw shows the new state.
                invalidate();
        }
	
        @Override
        public void initValue() {
                mStart = -90;
		
                mSweepTimeExo = 0F;
                mSweepNbrExo  = 0F;
                mSweepNbrCirc = 0F;
                mSweepPauseCirc = 0F;
		
                time_exo_dec = time_exo;
                time_a_dec = time_a;
                time_p_dec = time_p;
                time_p_c_dec = time_p_c;
                time_circ_dec = time_circ;
                nbr_exo_dec = nbr_exo;
                nbr_cir_dec = nbr_cir;
                is_action = true;
                is_pause = false;
                is_pauce_circuit = false;
		
                invalidate();
        }
	

	/**
	 * Takes durations in ticks and the two counts. It derives each ring's degrees-per-tick so that
	 * a full pass fills the ring less its 1° gaps.
	 */
	public void setValues(int action, int pause, int nbr_exercice, int pause_circuit, int nb_circuit) {

                // This local, a float, shadows the time_exo field and makes the divisions below
                // float divisions; a zero sum gives an infinite increment rather than an
                // exception.
                float time_exo = (action+pause);

                // The inner ring fills once per exercise. For example, action=30 and pause=10 give
                // 9° per tick.
                sweep_inc_exo = 360F / (time_exo);
		
                if (nbr_exercice == 1) {
                        sweep_inc_nbr_exo = 360F / (nbr_exercice*(time_exo));
                        angle_exo = 360F;
		
                } else {
                        // With several exercises, nbr_exercice gaps of 1° are left out. For
                        // example, 4 exercises of 40 ticks give angle_exo=356/4=89° and an
                        // increment of 356/160=2.225° per tick.
                        sweep_inc_nbr_exo = (360 - nbr_exercice) / (nbr_exercice*(time_exo));
                        angle_exo = (360F - nbr_exercice) / nbr_exercice;
                }
		
                // Two 1° gaps per circuit, after effort and after pause, match drawCirc. For
                // example, 4 exercises of 40, a circuit pause of 60 and 3 circuits give
                // 354/660≈0.536° per tick.
                sweep_inc_nbr_cir = (360 - nb_circuit*2) / ((nbr_exercice*(time_exo)+pause_circuit)*nb_circuit);
                sweep_inc_pause_cir = sweep_inc_nbr_cir;
		
                time_a = action;
                time_p = pause;
                time_p_c = pause_circuit;
		
                time_a_dec = time_a;
                time_p_dec = time_p;
                time_p_c_dec = pause_circuit;
		
                nbr_exo = nbr_exercice;
                nbr_cir = nb_circuit;
		
                nbr_exo_dec = nbr_exo;
                nbr_cir_dec = nbr_cir;
                // Here the field is set, not the local: one exercise block is 160 ticks in the
                // example, and the total is (160+60)*3=660.
                time_exo_dec = this.time_exo = (action+pause)*nbr_exercice;
                time_circ_dec = time_circ = (this.time_exo+pause_circuit)*nb_circuit;
                is_action = true;
                is_pause = false;
                is_pauce_circuit = false;
                // In the example these give 270° of action and 90° of pause on the inner ring.
                angle_action = sweep_inc_exo * action;
                angle_pause = sweep_inc_exo * pause;
		
                invalidate();
	}
}
