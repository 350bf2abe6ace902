/*
 * Draws a running pyramid workout as two concentric rings. The outer ring splits the whole session
 * into one effort arc and one pause arc per circuit. The inner ring splits a single pyramid into
 * its alternating effort and pause steps. setValues supplies the step durations and totals and
 * must run before the first draw, because drawing reads the step arrays. Each refresh call
 * advances the countdown by one unit through a small state machine (step effort, step pause, pause
 * between circuits) and invalidates. onDraw then paints background arcs, fills the finished parts
 * and the part in progress, and writes the remaining-time texts. initValue rewinds that state to
 * the start.
 */
package com.jalnerel.chronosport.pyramide;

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

public class PyramideView extends BaseView {
	/** arc angles **/
    private float mStart=-90;
    
    /**
     * Main text size in pixels, set in onSizeChanged; the text lines above and below
     * mYGrandCercleTime are offset by it.
     */
    int police;

	/**
	 * Inset of the outer ring from the edge of the square, in pixels.
	 */
	private int marge=20;
    
    /**
     * Baseline of the current-phase time text; the other texts are placed above or below it.
     */
    int mYGrandCercleTime;
    
    private RectF rectCircuit;
	private RectF rectExercice;
	/**
	 * Degrees per time unit on the inner ring, computed in setValues.
	 */
	private float sweep_inc_exo;
	
	/**
	 * Degrees per time unit on the outer ring, computed in setValues.
	 */
	private float sweep_inc_circ;
	
    /** information pyramide **/
    
    private int timeCircInc=0;
	private int nbEtage;
	
	/**
	 * Effort length of each step in order; the pause after step i is tab_time_pause[i].
	 */
	private int[] tab_time;
	
	private int [] tab_time_pause;
	
	/**
	 * Index of the step running now; current_time counts the units already spent in its current
	 * effort or pause.
	 */
	private int current_etage=0;
	private int current_time=0;
	
	/**
	 * True during a step's effort, false during the pause after it.
	 */
	private boolean action=true;
	
	/**
	 * True during the pause between two circuits, while the inner ring shows fully done.
	 */
	private boolean pause_circuit=false;
	
	private int nbCircuit;
	private int timePyramide;
	
	private int timePauseCirc;
	
	/**
	 * Circuits fully finished, including their circuit pause.
	 */
	private int circuit_inc=0;
	private int totalTime;
	/**
	 * Countdowns shown as text: the whole session, the current pyramid, and the efforts left in
	 * that pyramid.
	 */
	private int totalTimeDec=0;
	private int totalPyramideDec=0;
	private int etageDec;
	int width;
	int heigh;
	private Resources res = getResources();
	private Paint mPaint=new Paint();
	
	public PyramideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mPaint.setAntiAlias(true);
	    mPaint.setTypeface(Typeface.SERIF);
	    mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
	}

	@Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh ){
        super.onSizeChanged(w, h, oldw, oldh);
        // Both rings are built inside a square of side min(w,h), centred in the view.
        Resources res=getResources();
		int x=0;
        int y=0;
        int dy=0;
        int dx=0;
        width=w;
        heigh=h;
		if(w > h) {
        	// The square's side is min(w,h). Half of what the longer side leaves over is added to
        	// the left edge here, and to the top edge (dy) below.
        	dx=(w-h)/2;
        	x=h;
        	y=h;
        }
        else {
        	dy=(h-w)/2;
        	x=w;
        	y=w;
        }
		
        police=res.getDimensionPixelSize(R.dimen.fractionne_text);
        // Half of the side plus half the text size, offset by dy, puts the baseline just below the
        // centre. Example w=800, h=1200, police 40: dy=200, (40+800)/2+200 = 620.
        mYGrandCercleTime = (police + y)/2 + dy;
        // The x-x and y-y terms cancel, so the outer ring spans marge..side-marge, shifted right
        // by dx and down by dy.
        rectCircuit=new RectF(marge+x-x+dx,marge+y-y+dy,x-marge+dx,y-marge+dy);
        // The inner ring is inset by one stroke width plus 10 pixels so that its stroke does not
        // touch the outer ring's stroke.
        int marge_exo=res.getDimensionPixelSize(R.dimen.minuteur_rayon)+10;
        rectExercice=new RectF(marge+x-x+dx+marge_exo,marge+y-y+dy+marge_exo,x-marge+dx-marge_exo,y-marge+dy-marge_exo);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		// The outer ring and its texts are drawn first, then the inner ring and its texts.
		drawCirc(canvas);
		drawTimer(canvas);
	}
	
	private void drawTimer(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
				
		// Each arc is followed by a 1-degree gap, and starting 0.5 degree late splits the closing
		// gap around twelve o'clock; setValues reserves these gap degrees when it computes
		// sweep_inc_exo.
		float angle_start=(float) (mStart+0.5);
		//Dessin du fond des etages
		for(int i=0;i<tab_time.length;i++) {
			float angle_action=tab_time[i]*sweep_inc_exo;
			mPaint.setColor(Color.WHITE);
	        canvas.drawArc(rectExercice, angle_start, angle_action, false, mPaint);
	        // Effort arcs beyond the length of the pause array get no pause arc after them.
	        if(i<tab_time_pause.length) {
		        angle_start=angle_start+angle_action+1;
		        angle_action=tab_time_pause[i]*sweep_inc_exo;
				mPaint.setColor(bleu_alpha);
		        canvas.drawArc(rectExercice, angle_start, angle_action, false, mPaint);
		        angle_start=angle_start+angle_action+1;
	        }
		}
		angle_start=(float) (mStart+0.5);
		
		String chaine;
		float x;
		//Dessin du temps effectue
		if(pause_circuit) {
			for(int i=0;i<tab_time.length;i++) {
				float angle_action=tab_time[i]*sweep_inc_exo;
				mPaint.setColor(res.getColor(R.color.jaune));
		        canvas.drawArc(rectExercice, angle_start, angle_action, false, mPaint);
		        if(i<tab_time_pause.length) {
			        angle_start=angle_start+angle_action+1;
			        angle_action=tab_time_pause[i]*sweep_inc_exo;
					mPaint.setColor(bleu);
			        canvas.drawArc(rectExercice, angle_start, angle_action, false, mPaint);
			        angle_start=angle_start+angle_action+1;
		        }
			}
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
			mPaint.setColor(textColor);
			chaine=Utils.formatTime(timePauseCirc-current_time);
	        x=(width-mPaint.measureText(chaine))/2;
	        canvas.drawText(chaine, x, mYGrandCercleTime , mPaint);
		} else {
			// Finished steps are filled whole, effort then pause; the current step is then filled
			// only up to current_time.
			for(int i=0;i<current_etage;i++) {
				mPaint.setColor(res.getColor(R.color.jaune));
		        canvas.drawArc(rectExercice, angle_start, sweep_inc_exo*tab_time[i], false, mPaint);
		        angle_start=angle_start+sweep_inc_exo*tab_time[i]+1;
				
				mPaint.setColor(bleu);
		        canvas.drawArc(rectExercice, angle_start, sweep_inc_exo*tab_time_pause[i], false, mPaint);
		        angle_start=angle_start+sweep_inc_exo*tab_time_pause[i]+1;
			}
			
			if(action) {
				mPaint.setColor(res.getColor(R.color.jaune));
		        canvas.drawArc(rectExercice, angle_start, sweep_inc_exo*current_time, false, mPaint);
			} else {
				mPaint.setColor(res.getColor(R.color.jaune));
		        // During a pause the step's effort is already done, so it is drawn whole before
		        // the partial pause arc.
		        canvas.drawArc(rectExercice, angle_start, sweep_inc_exo*tab_time[current_etage], false, mPaint);
		        angle_start=angle_start+sweep_inc_exo*tab_time[current_etage]+1;
				mPaint.setColor(bleu);
		        canvas.drawArc(rectExercice, angle_start, sweep_inc_exo*current_time, false, mPaint);
			}
			//Dessin du texte du temps restant
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
			mPaint.setColor(textColor);
			// Time left in the current effort or pause.
			if(action) {
				chaine=Utils.formatTime(tab_time[current_etage]-current_time);
		        x=(width-mPaint.measureText(chaine))/2;
		        canvas.drawText(chaine, x, mYGrandCercleTime , mPaint);
			} else {
				chaine=Utils.formatTime(tab_time_pause[current_etage]-current_time);
		        x=(width-mPaint.measureText(chaine))/2;
		        canvas.drawText(chaine, x, mYGrandCercleTime , mPaint);
			}
		}
		
		// This local police shadows the field; this.police, the main text size, still sets the
		// vertical offsets.
		int police=res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
		//Dessin du texte du nombre d'etage
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(police);
		// Efforts still to finish, shown below the centre; the pyramid's remaining time goes two
		// text lines lower.
		chaine=res.getString(R.string.nb_etage)+" "+etageDec;
        x=(width-mPaint.measureText(chaine))/2;
        canvas.drawText(chaine, x, mYGrandCercleTime+(this.police/2+10) , mPaint);
        
        //Dessin du texte du temps à faire
        int policeTime=res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time);
        mPaint.setTextSize(policeTime);
		chaine=Utils.formatTime(totalPyramideDec);
        x=(width-mPaint.measureText(chaine))/2;
        canvas.drawText(chaine, x, mYGrandCercleTime+(this.police/2+10+police*2) , mPaint);
        
		
	}

	private void drawCirc(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		
		mPaint.setColor(Color.WHITE);
		float angle_start=(float) (mStart+0.5);
        // Arc lengths of one pyramid and one circuit pause; setValues reserved 2 degrees per
        // circuit for their gaps.
        float angle_circ_effort=sweep_inc_circ*timePyramide;
        float angle_circ_pause=sweep_inc_circ*timePauseCirc;
        
        for(int i=0;i<nbCircuit;i++) {
        	mPaint.setColor(Color.WHITE);
            canvas.drawArc(rectCircuit, angle_start, angle_circ_effort, false, mPaint);
            angle_start=angle_start+angle_circ_effort+1;
            mPaint.setColor(bleu_alpha);
            canvas.drawArc(rectCircuit, angle_start, angle_circ_pause, false, mPaint);
            angle_start=angle_start+angle_circ_pause+1;
        }
        angle_start=(float) (mStart+0.5);
        //Dessin des circuits effectues
        for(int i=0;i<circuit_inc;i++) {
        	mPaint.setColor(res.getColor(R.color.jaune_exo_custom));
            canvas.drawArc(rectCircuit, angle_start, angle_circ_effort, false, mPaint);
            angle_start=angle_start+angle_circ_effort+1;
            mPaint.setColor(bleu);
            canvas.drawArc(rectCircuit, angle_start, angle_circ_pause, false, mPaint);
            angle_start=angle_start+angle_circ_pause+1;
        }
        
        // In the circuit pause the pyramid arc is already complete, so it is drawn whole and
        // timeCircInc measures the pause.
        if(pause_circuit) {
        	mPaint.setColor(res.getColor(R.color.jaune_exo_custom));
            canvas.drawArc(rectCircuit, angle_start, angle_circ_effort, false, mPaint);
            angle_start=angle_start+angle_circ_effort+1;
            mPaint.setColor(bleu);
            canvas.drawArc(rectCircuit, angle_start, sweep_inc_circ*timeCircInc, false, mPaint);
        } else {
        	mPaint.setColor(res.getColor(R.color.jaune_exo_custom));
            canvas.drawArc(rectCircuit, angle_start, sweep_inc_circ*timeCircInc, false, mPaint);
        }
        
        
        //Dessin du texte du temps total et du nb de circuit restant
        mPaint.setColor(textColor);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
        int policeTime=res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time);
        mPaint.setTextSize(policeTime);
		// Session time left and circuits left go above the centre, mirroring the texts that
		// drawTimer puts below it.
		String chaine=Utils.formatTime(totalTimeDec);
        float x=(width-mPaint.measureText(chaine))/2;
        canvas.drawText(chaine, x, mYGrandCercleTime-(this.police/2+policeTime+10) , mPaint);
		
        int police=res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
        mPaint.setTextSize(police);
		chaine=res.getString(R.string.nb_cir)+" "+(nbCircuit-circuit_inc);
        x=(width-mPaint.measureText(chaine))/2;
        canvas.drawText(chaine, x, mYGrandCercleTime-(this.police/2+policeTime+police*2+10) , mPaint);
		
	}
	
	@Override
	public void refresh() {
		// On every tick the session time left drops and timeCircInc rises; the remaining updates
		// depend on the phase.
		totalTimeDec--;
    	timeCircInc++;
        	if(pause_circuit) {
        		// The last unit of the circuit pause starts the next circuit, resetting the
        		// pyramid counters as initValue does but keeping circuit_inc and totalTimeDec.
        		if(current_time<timePauseCirc-1) {
        			current_time++;
        		} else {
        			circuit_inc++;
        			current_time=0;
        			totalPyramideDec=timePyramide;
        			pause_circuit=false;
        			action=true;
        			timeCircInc=0;
        			etageDec=nbEtage*2-1;
        		}
        	} else {
        		// The pyramid countdown runs only outside the circuit pause.
        		totalPyramideDec--;
        		if(action) {
        			if(current_time<tab_time[current_etage]-1) {
        				current_time++;
        			} else {
        				action=false;
        				// The last step's effort has no step pause after it: the circuit pause
        				// begins instead, with current_etage back at 0 and action left false until
        				// that pause ends. Example: with 5 efforts, the step at index 4 ends the
        				// pyramid.
        				if(current_etage==tab_time.length-1) {
        					current_etage=0;
        					pause_circuit=true;
        					timeCircInc=0;
        					etageDec--;
        				}
        				current_time=0;
        			}
        		} else {
        			if(current_time<tab_time_pause[current_etage]-1) {
        				current_time++;
        			} else {
        				// Pause over: move to the next step and count one more effort as done.
        				current_etage++;
        				etageDec--;
        				action=true;
        				current_time=0;
        			}
        		}//entre action pause
        	}//pas pause_circuit
		// Redraws with the new state.
		invalidate();
	}
	
	@Override
	protected void initValue() {
		action=true;
		circuit_inc=0;
		current_etage=0;
		current_time=0;
		pause_circuit=false;
		totalPyramideDec=timePyramide;
		etageDec=nbEtage*2-1;
		totalTimeDec=totalTime;
		timeCircInc=0;
		invalidate();
	}
	
	/**
	 * Set all value to desin the view
	 * @param nbEtage
	 * @param time_augment
	 * @param tab_time
	 * @param time_pause_augment
	 * @param tab_time_pause
	 * @param time_pause_c
	 * @param nb_circuit
	 * @param tempPyramide
	 * @param total_time
	 */
	public void setValues(int nbEtage,int time_augment,int[] tab_time,
			int time_pause_augment,int[] tab_time_pause,int time_pause_c,int nb_circuit,int tempPyramide,int total_time) {
		// The arrays are stored by reference, so later changes to them show up in drawing and
		// refresh.
		this.tab_time=tab_time;
		this.tab_time_pause=tab_time_pause;
		this.nbEtage=nbEtage;
		current_etage=0;
		current_time=0;
		action=true;
		nbCircuit=nb_circuit;
		timePyramide=tempPyramide;
		timePauseCirc=time_pause_c;
		totalTime=total_time;
		// A pyramid of nbEtage steps has nbEtage*2-1 efforts, for example 5 efforts for 3 steps.
		etageDec=nbEtage*2-1;
		totalTimeDec=totalTime;
		totalPyramideDec=timePyramide;
		// Degrees per unit after keeping 1 degree for each inner segment. Example: 5 efforts, 4
		// pauses, tempPyramide 280 gives (360-9)/280 ≈ 1.254.
		sweep_inc_exo=(float)(360-(tab_time.length+tab_time_pause.length))/tempPyramide;
		// Keeps two 1-degree gaps per circuit. Example: 3 circuits, total_time 900 gives 354/900 ≈
		// 0.393.
		sweep_inc_circ=(float)(360-(nb_circuit*2))/total_time;
		invalidate();
	}

}
