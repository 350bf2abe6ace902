/*
 * Draws an interval-training display: a large ring for the current exercise's action and pause
 * phases, and two small rings at the bottom that count exercises and circuits. setValues turns
 * durations and counts into fixed per-call sweep increments and segment angles. Each refresh call
 * counts as one time unit: it advances the sweeps, decrements the remaining counters and moves
 * through action, pause, next exercise, circuit pause and next circuit, then invalidates so onDraw
 * repaints. onSizeChanged lays out the rectangles and text baselines that the draw methods read,
 * and every draw method resets the shared mPaint's style, width and colour before use.
 */
package com.jalnerel.chronosport.fractionne;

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

public class FractionneView1 extends BaseView{
	int police;

	private RectF grandCercle;
	private float mStart = -90;
	/**
	 * Fields ending in _dec hold remaining values that refresh counts down; the same names without
	 * the suffix keep the configured values that are reloaded at each new exercise or circuit.
	 */
	private int time_p, time_a, time_p_c, time_a_dec, time_p_dec, time_p_c_dec, nbr_exo, nbr_cir, nbr_exo_dec, nbr_cir_dec, time_exo, time_circ, time_exo_dec, time_circ_dec;
	private boolean is_action, is_pause, is_pauce_circuit;
	
	private float mSweepTimeExo=0, mSweepNbrExo=0, mSweepNbrCirc=0, mSweepPauseCirc=0;
	/**
	 * Increments are degrees added per refresh call; the angle_ values are fixed segment widths in
	 * degrees.
	 */
	private float sweep_inc_exo = 0, sweep_inc_nbr_exo=0, sweep_inc_nbr_cir=0, sweep_inc_pause_cir=0, angle_exo, angle_cir, angle_action, angle_pause;
	private int marge = 15;
	private RectF petitCercleExo, petitCercleCirc;
	private Resources res = getResources();
	private Paint mPaint = new Paint();
	int heigh, width,mYGrandCercleTime,mYPetitCercleExoTime,mYPetitCercleCircTime,mYPetitCercleExo,mYPetitCercleCirc,mXPetitCercleExo,mXPetitCercleCirc;


	public FractionneView1(Context context,AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.SERIF);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));

		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.FractionneView,
				0, 0
				);
		try {
			// Reads the first FractionneView attribute, defaulting to 2; the big ring's diameter
			// is divideBy thirds of the view width.
			divideBy = a.getInt(0, 2);
		} finally {
			a.recycle();
		}

	}

	int divideBy;

	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Resources res = getResources();
		width=w;
		heigh=h;
		//calcul taille global
		int sizeTimer = (divideBy*w)/3;
		int sizeCercle = w/3;

		police = res.getDimensionPixelSize(R.dimen.fractionne_text);

		//cercle timer
		int Dx = (w-sizeTimer)/2;
		int Dy = 0;
		grandCercle = new RectF(Dx,Dy+marge, Dx+sizeTimer,Dy+sizeTimer+marge);
		// Vertically centres text of height police in the ring, e.g. police 60 and sizeTimer 600
		// give (60+600)/2+15 = 345.
		mYGrandCercleTime = (police + sizeTimer)/2+marge;

		//cercle exo
		petitCercleExo = new RectF(marge, h-sizeCercle-marge, marge+sizeCercle, h-marge);
		mXPetitCercleExo = sizeCercle/4;
		// The label baseline sits one label-text height above the small circle's top edge.
		mYPetitCercleExo = h-sizeCercle-marge-res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
		int text_time_size = res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time);
		// Top of the circle plus half its diameter plus half the time text size centres the time
		// inside the circle.
		mYPetitCercleExoTime = h-sizeCercle-marge*1+(sizeCercle+text_time_size)/2;
		//cercle circuit
		petitCercleCirc = new RectF(w-sizeCercle-marge, h-sizeCercle-marge, w-marge, h-marge);
		mXPetitCercleCirc = w -sizeCercle*3/4-marge;
		mYPetitCercleCirc = h-sizeCercle-marge-res.getDimensionPixelSize(R.dimen.fractionne_text_cercle);
		mYPetitCercleCircTime = mYPetitCercleExoTime;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		// During the pause between circuits, a full pause ring replaces the action/pause ring.
		if(is_pauce_circuit){
			drawTimerPause(canvas);
		}else{
			drawTimer(canvas);
		}
		drawExo(canvas);
		drawCirc(canvas);
	}


	private void drawCirc(Canvas canvas){
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		mPaint.setColor(Color.WHITE);
		String chaine;
		// One circuit is a whole ring; otherwise nbr_cir arcs of angle_cir degrees with 1° gaps,
		// starting half a degree past the top. With 4 circuits, angle_cir is 89 and the arcs start
		// at -89.5, 0.5, 90.5 and 180.5.
		if(nbr_cir==1){
			canvas.drawArc(petitCercleCirc, mStart, 360, false, mPaint);
		}else{
			float angle_start = mStart+0.5f;
			for (int i = 0; i < nbr_cir; i++) {
				canvas.drawArc(petitCercleCirc, angle_start, angle_cir, false, mPaint);
				angle_start = angle_start + 1+ angle_cir;
			}
		}
		// Completed circuits (nbr_cir minus nbr_cir_dec) are painted fully orange, then the
		// current one is filled by mSweepNbrCirc from where they end.
		if(on){
			mPaint.setColor(orange);
			if(nbr_cir==1){
				canvas.drawArc(petitCercleCirc, mStart, mSweepNbrCirc, false, mPaint);
			}else{
				float angle_start = mStart+0.5f;
				for (int i =nbr_cir; i >nbr_cir_dec; i--) {
					canvas.drawArc(petitCercleCirc, angle_start, angle_cir, false, mPaint);
					angle_start = 1+angle_start + angle_cir;
				}
				canvas.drawArc(petitCercleCirc, angle_start, mSweepNbrCirc, false, mPaint);
			}
		}

		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text_cercle));
		chaine = res.getString(R.string.nb_cir)+" "+nbr_cir_dec;
		// Centres the text within the circle's width, then shifts it to the circle's left edge at
		// width minus circle width minus marge.
		float x = (petitCercleCirc.width() - mPaint.measureText(chaine)) / 2;
		canvas.drawText(chaine, width -petitCercleCirc.width() - marge +x, mYPetitCercleCirc, mPaint);

		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time));
		chaine = Utils.formatTime(time_circ_dec);
		x = (petitCercleCirc.width() - mPaint.measureText(chaine)) / 2;
		canvas.drawText(chaine, width -petitCercleCirc.width() - marge +x, mYPetitCercleCircTime, mPaint);
	}

	private void drawExo(Canvas canvas){
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		mPaint.setColor(Color.WHITE);
		String chaine;
		// Same segment layout as the circuit ring, using the exercise count and angle_exo.
		if(nbr_exo==1){
			canvas.drawArc(petitCercleExo, mStart, 360, false, mPaint);
		}else{
			float angle_start = mStart+0.5f;
			for (int i = 0; i < nbr_exo; i++) {
				canvas.drawArc(petitCercleExo, angle_start, angle_exo, false, mPaint);
				angle_start = angle_start + 1+ angle_exo;
			}
		}
		if(on){
			mPaint.setColor(orange);
			if(nbr_exo==1){
				canvas.drawArc(petitCercleExo, mStart, mSweepNbrExo, false, mPaint);
			}else{
				float angle_start = mStart+0.5f;
				for (int i =nbr_exo; i >nbr_exo_dec; i--) {
					canvas.drawArc(petitCercleExo, angle_start, angle_exo, false, mPaint);
					angle_start = 1+angle_start + angle_exo;
				}
				canvas.drawArc(petitCercleExo, angle_start, mSweepNbrExo, false, mPaint);
			}
		}

		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text_cercle));
		chaine = res.getString(R.string.nb_exo)+" "+nbr_exo_dec;
		float x = (petitCercleExo.width() - mPaint.measureText(chaine)) / 2;
		// The exercise circle's left edge is marge, so the centring offset is simply added to it.
		canvas.drawText(chaine, x+marge, mYPetitCercleExo, mPaint);

		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text_cercle_time));
		chaine = Utils.formatTime(time_exo_dec);
		x = (petitCercleExo.width() - mPaint.measureText(chaine)) / 2;
		canvas.drawText(chaine, x+marge, mYPetitCercleExoTime, mPaint);
	}

	private void drawTimer(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.minuteur_rayon));
		//Minuteur Timeur d'action
		mPaint.setColor(Color.WHITE);
		// The white action arc and the translucent pause arc together cover 360°, because
		// angle_action plus angle_pause equals sweep_inc_exo times action plus pause.
		canvas.drawArc(grandCercle, mStart, angle_action, false, mPaint);
		mPaint.setColor(bleu_alpha);
		canvas.drawArc(grandCercle, mStart+angle_action, angle_pause, false, mPaint);

		String chaine;
		// During action, orange grows from the top; during pause the action part stays fully
		// orange and blue fills from angle_action up to mSweepTimeExo.
		if(is_action){
			mPaint.setColor(orange);
			canvas.drawArc(grandCercle, mStart, mSweepTimeExo, false, mPaint);
		}else{
			mPaint.setColor(orange);
			canvas.drawArc(grandCercle, mStart, angle_action, false, mPaint);
			mPaint.setColor(bleu);
			canvas.drawArc(grandCercle, mStart+angle_action, mSweepTimeExo-angle_action, false, mPaint);
		}

		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
		mPaint.setColor(Color.BLACK);
		if(is_action){
			chaine = Utils.formatTime(time_a_dec);
			float x = (width - mPaint.measureText(chaine)) / 2;  
			canvas.drawText(chaine, x, mYGrandCercleTime, mPaint);
		}else{
			chaine = Utils.formatTime(time_p_dec);
			float x = (width - mPaint.measureText(chaine)) / 2;  
			canvas.drawText(chaine, x, mYGrandCercleTime, mPaint);
		}
	}
	private void drawTimerPause(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		// This ring uses a fixed 30-pixel stroke rather than the dimension resource used by the
		// other rings.
		mPaint.setStrokeWidth(30);
		//Minuteur pause circuit
		mPaint.setColor(bleu_alpha);
		canvas.drawArc(grandCercle, mStart, 360, false, mPaint);
		mPaint.setColor(bleu);
		canvas.drawArc(grandCercle, mStart, mSweepPauseCirc, false, mPaint);
		String chaine;
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(res.getDimensionPixelSize(R.dimen.fractionne_text));
		mPaint.setColor(Color.BLACK);
		chaine = Utils.formatTime(time_p_c_dec);
		float x = (width - mPaint.measureText(chaine)) / 2;  
		canvas.drawText(chaine, x, mYGrandCercleTime, mPaint);	
	}

	@Override
	public void refresh(){
		// Sweeps advance before the counters change, so a phase change later in this call zeroes
		// sweeps that were just advanced.
		mSweepTimeExo += sweep_inc_exo;

		if (!is_pauce_circuit){
			mSweepNbrExo += sweep_inc_nbr_exo;
		}
		mSweepNbrCirc += sweep_inc_nbr_cir;

		if (is_pauce_circuit){
			mSweepPauseCirc += sweep_inc_pause_cir;
		}
		// Remaining exercise-block and session times stop at zero.
		if(time_exo_dec>0){
			time_exo_dec--;
		}
		if(time_circ_dec>0){
			time_circ_dec--;
		}

		// The else-if chain lets only one phase counter tick per call. When action reaches 0 the
		// pause starts; when the pause reaches 0 the exercise ends, and either the circuit pause
		// begins (no exercises left) or action and pause reload.
		if(time_a_dec>0 && is_action){
			time_a_dec--;
			if(time_a_dec==0 && is_action){
				is_action = false;
				is_pause=true;
			}
		}else if(time_p_dec>0 && is_pause){
			time_p_dec--;
			if(time_p_dec==0 && is_pause){
				is_pause=false;
				nbr_exo_dec--;
				if(nbr_exo_dec==0){
					mSweepPauseCirc=0;
					is_pauce_circuit = true;
				}else{
					time_a_dec = time_a;
					time_p_dec = time_p;
					is_action=true;
				}
				mSweepNbrExo=0; mSweepTimeExo=0;
			}
		}else if (time_p_c_dec>0 && is_pauce_circuit){
			time_p_c_dec--;
			if(time_p_c_dec==0 && is_pauce_circuit){
				is_pauce_circuit = false;
				is_action=true;
				time_a_dec = time_a;
				time_p_dec = time_p;
				time_p_c_dec = time_p_c;

				time_exo_dec = time_exo;
				nbr_exo_dec=nbr_exo;
				nbr_cir_dec--;
				mSweepNbrCirc=0;
				mSweepNbrExo=0; mSweepTimeExo=0;
			}
		}
		invalidate(); // Demande au systeme de rafraichir la vue
	}
	@Override
	public void initValue(){
		// Restores starting counts from the configured values without recomputing increments, so
		// setValues must have run first.
		mStart = -90;
		mSweepTimeExo=0;mSweepNbrExo=0;mSweepNbrCirc=0;mSweepPauseCirc=0;
		time_exo_dec = time_exo;
		time_a_dec = time_a;
		time_p_dec = time_p;
		time_p_c_dec = time_p_c;
		time_circ_dec=time_circ;
		nbr_exo_dec = nbr_exo;
		nbr_cir_dec = nbr_cir;
		is_action = true;
		is_pause = false;
		is_pauce_circuit = false;
		invalidate();
	}
	public void setValues(int action,int pause,int nbr_exercice,int pause_circuit,int nb_circuit){
		// With action 30 and pause 10, one exercise lasts 40 calls, so the ring advances 9° per
		// call, giving angle_action 270 and angle_pause 90.
		float time_exo = action+pause;
		sweep_inc_exo = 360f/(time_exo);

		if(nbr_exercice==1) {
			sweep_inc_nbr_exo = (360f/(nbr_exercice*time_exo));
			angle_exo = 360;
		}
		else {
			// With several exercises, 1° per gap is taken out of the circle: 4 exercises give
			// angle_exo 89, and (360-4)/(4*40) = 2.225° per call fills exactly one segment in 40
			// calls, after which refresh resets mSweepNbrExo.
			sweep_inc_nbr_exo = ((360-nbr_exercice)/(nbr_exercice*time_exo));
			angle_exo = (360f-nbr_exercice)/(nbr_exercice);
		}
		if(nb_circuit==1){
			// Each circuit lasts nbr_exercice*time_exo+pause_circuit calls; the increment spreads
			// one circuit segment over that span, since mSweepNbrCirc is reset at each new
			// circuit.
			sweep_inc_nbr_cir = (360/((nbr_exercice*time_exo+pause_circuit)*nb_circuit));
			angle_cir = 360;
		}
		else {
			sweep_inc_nbr_cir = (((360-nb_circuit)/((nbr_exercice*time_exo+pause_circuit)*nb_circuit)));
			angle_cir = (360f-nb_circuit)/(nb_circuit);
		}
		// Fills the full ring over pause_circuit calls.
		sweep_inc_pause_cir = 360f/((pause_circuit));

		time_a = action; time_p = pause; time_p_c = pause_circuit;
		time_a_dec = time_a; time_p_dec = time_p; time_p_c_dec = pause_circuit;
		nbr_exo=nbr_exercice; nbr_cir=nb_circuit;
		nbr_exo_dec=nbr_exo; nbr_cir_dec=nbr_cir;
		// The local float time_exo hides the field here; the field gets the whole exercise block,
		// e.g. (30+10)*4 = 160, and the session total is (160+60)*3 = 660 for a 60-unit circuit
		// pause and 3 circuits.
		this.time_exo = (action+pause)*nbr_exercice;time_exo_dec = this.time_exo;
		time_circ=(this.time_exo+pause_circuit)*nb_circuit;time_circ_dec = time_circ;

		is_action = true;
		is_pause = false;
		is_pauce_circuit = false;

		angle_action = sweep_inc_exo*action;
		angle_pause = sweep_inc_exo*pause;

		invalidate();
	}
}
