/*
 * Abstract base for custom-drawn views. The constructor loads a palette from resources, with
 * tab_color and tab_color_alpha holding the jaune, orange and rouge colors at indices 0 to 2.
 * start and stop flip the on flag and request a redraw. Subclasses implement initValue and
 * refresh, and AlertListener declares ring and viber callbacks.
 */
package com.jalnerel.chronosport.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.jalnerel.chronosport.R;

public abstract class BaseView extends View {
	protected Resources res;
	protected int orange_alpha;
	protected int bleu;
	protected int orange;
	protected int rouge;
	protected int jaune;
	protected int rouge_alpha;
	protected int jaune_alpha;
	protected int bleu_alpha;
	protected boolean on = false;
	protected int[] tab_color_alpha = new int[3];
	protected int[] tab_color = new int[3];
	/**
	 * Starts black; setTextColor does not invalidate, so a new color appears only at the next
	 * draw.
	 */
	protected int textColor = Color.BLACK;
	
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.res = context.getResources();
		this.tab_color_alpha[0] = context.getResources().getColor(R.color.jaune_alpha);
		this.tab_color_alpha[1] = context.getResources().getColor(R.color.orange_alpha);
		this.tab_color_alpha[2] = context.getResources().getColor(R.color.rouge_alpha);
		this.tab_color[0] = context.getResources().getColor(R.color.jaune);
		this.tab_color[1] = context.getResources().getColor(R.color.orange);
		this.tab_color[2] = context.getResources().getColor(R.color.rouge);
		this.bleu_alpha = context.getResources().getColor(R.color.bleu_alpha);
		this.orange = context.getResources().getColor(R.color.orange);
		this.bleu = context.getResources().getColor(R.color.bleu);
	}
	
	protected abstract void initValue();
	public abstract void refresh();
	
	public interface AlertListener {
		void ring();
		void viber();
	}
	
	public void start() {
		this.on = true;
		// invalidate schedules onDraw so the view reflects the new on state.
		invalidate();
	}

	public void stop() {
		this.on = false;
		invalidate();
	}
	
	public void setTextColor(int color) {
		textColor = color;
	}
}
