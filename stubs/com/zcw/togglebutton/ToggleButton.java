// Stand-in for com.zcw.togglebutton.ToggleButton (the small switch view of the zcw ToggleButton library,
// not served by Maven Central): a view with an on/off state drawn as a track and knob, and a toggle listener.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	/** Called with the new state when the switch is turned by a click or by toggleOn()/toggleOff(). */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private boolean toggleOn = false;
	private OnToggleChanged listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int onColor = Color.parseColor("#4EBB7F");
	private int offColor = Color.parseColor("#DADBDA");
	private int knobColor = Color.WHITE;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
		// A click turns the switch; a caller that sets its own click listener replaces this
		// and turns the switch itself.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	/** Turns the state and tells the listener. */
	public void toggle() {
		if (toggleOn) toggleOff();
		else toggleOn();
	}

	/** Turns on and tells the listener. */
	public void toggleOn() {
		setToggleOn();
		if (listener != null) listener.onToggle(toggleOn);
	}

	/** Turns off and tells the listener. */
	public void toggleOff() {
		setToggleOff();
		if (listener != null) listener.onToggle(toggleOn);
	}

	/** Shows the on state without telling the listener. */
	public void setToggleOn() {
		// Here the knob jumps to its new side on the next draw. The library's switch slides it
		// over with an animation.
		toggleOn = true;
		invalidate();
	}

	/** Shows the off state without telling the listener. */
	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (50 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) return;
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = h / 2f;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(toggleOn ? onColor : offColor);
		paint.setAlpha(isEnabled() ? 255 : 110);
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, radius, radius, paint);

		float inset = Math.max(2f, h * 0.08f);
		float knobRadius = radius - inset;
		float cx = toggleOn ? left + w - radius : left + radius;
		paint.setColor(knobColor);
		paint.setAlpha(isEnabled() ? 255 : 160);
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
	}
}
