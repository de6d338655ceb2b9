/*
 * EditText that scales its inflated text size by Cyrevia.sScreenWidthScale once, in whichever
 * constructor runs, and sets it in pixels; text sizes set afterwards are used as given.
 */
package com.cyrevia.horserace.ui.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.cyrevia.horserace.Cyrevia;

/**
 * 动态设置的编辑框
 * 
 */
public class DEditText extends EditText {

    TypedArray typedArray;

    public DEditText(Context context) {
    	
        super(context);
        treatment(context);
    }

    public DEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        treatment(context);
    }

    public DEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        treatment(context);
    }
    private void treatment(Context context) {
		changeTextSize();
	}
	/**
	 * 动态设置字体
	 */
	private void changeTextSize() {
		// With scale 1.5 a 20px size becomes 30px, and the product goes back in as COMPLEX_UNIT_PX
		// so no second unit conversion is applied.
		float size = getTextSize();
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size
				* Cyrevia.sScreenWidthScale);
	}
}
