/*
 * Button that, once in whichever constructor runs, multiplies the text size it got from XML or its
 * theme by Cyrevia.sScreenWidthScale and sets the result in pixels.
 */
package com.cyrevia.horserace.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.cyrevia.horserace.Cyrevia;

/**
 * 动态设置的Button组件，处理textsize
 */
public class DButton extends Button {

    public DButton(Context context) {
		super(context);
		treatment(context);
	}

    public DButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		treatment(context);
    }

    public DButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		treatment(context);
    }

	private void treatment(Context context) {
		changeTextSize();
	}
	
	/**
	 * 动态设置字体
	 */
	private void changeTextSize() {
		// getTextSize returns pixels, so a 30px size at scale 0.5 becomes 15px; sizes set later
		// through setTextSize are not rescaled, because it is not overridden here.
		float size = getTextSize();
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size
				* Cyrevia.sScreenWidthScale);
	}
}
