/*
 * TextView that multiplies sizes passed to setTextSize and the extra line spacing passed to
 * setLineSpacing by Cyrevia.sScreenWidthScale. The constructors rescale the inflated size through
 * the overridden setTextSize, and setTextAppearance rescales the size the appearance applies.
 */
package com.cyrevia.horserace.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyrevia.horserace.Cyrevia;

/**
 * 动态加载的TextView
 */
public class DTextView extends TextView {

    public DTextView(Context context) {
        super(context);
        treatment(context);
    }

    public DTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        treatment(context);
    }
    
    @Override
    public void setTextSize(int unit,float size){
    	// The unit argument is not used: size is read as pixels and multiplied, so each call
    	// scales once, and passing getTextSize back in scales again (20px at scale 1.5 gives 30px,
    	// then 45px).
    	super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size  * Cyrevia.sScreenWidthScale);
    }

    @Override
    public void setLineSpacing(float add, float mult){
    	super.setLineSpacing(add * Cyrevia.sScreenWidthScale, mult);
    }
    
    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // The appearance sets its own size first, which is then scaled once, e.g. 16px at scale
        // 1.5 becomes 24px.
        float currTextSize = getTextSize();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currTextSize);
    }
    
    public DTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        treatment(context);
    }
    
    private void treatment(Context context){
    	float size = getTextSize();
	    changeTextSize(size);
	    changeViewSize();
    }

	/**
	 * 动态设置字体（缩放由setTextSize完成）
	 */
	private void changeTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	private void changeViewSize() {
		
	}
}
