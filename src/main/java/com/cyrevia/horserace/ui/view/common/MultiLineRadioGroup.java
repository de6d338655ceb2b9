/*
 * Lays out buttonless CheckBox items in wrapped rows, with every size given in design pixels and
 * multiplied by Cyrevia.sScreenWidthScale. onMeasure measures the children and asks arrange only
 * for the height, and onLayout runs the same arrange to place the rows. placeLine shifts each row
 * by the horizontal gravity. Each item toggles on its own, and getCheckedValues collects the texts
 * of all checked items.
 */
package com.cyrevia.horserace.ui.view.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cyrevia.horserace.Cyrevia;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays checkable text items out in rows, starting a new row when the next item no longer fits.
 * Rows are placed by the horizontal part of the gravity. Only taps report to the listener;
 * clearChecked does not.
 */
public class MultiLineRadioGroup extends ViewGroup {
    /** Gap between items and between rows, in design pixels (750 wide). */
    private static final int SPACING = 20;

    /**
     * placeLine reads only the horizontal part of this gravity.
     */
    private int mGravity = Gravity.LEFT;
    /**
     * May be null, and taps then report nothing.
     */
    private OnCheckedChangedListener mListener;

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked);
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
    }

    /**
     * A new gravity moves every row, so a new layout pass is requested.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    /**
     * Adds an item at the end; its position is its index among the items.
     */
    public void append(String text) {
        // The position is the child count before addView, so the first item gets 0, and it stays
        // fixed for that item's listener.
        final int position = getChildCount();
        CheckBox item = new CheckBox(getContext());
        // Without a button drawable only the text and the background show.
        item.setButtonDrawable(null);
        item.setText(text);
        item.setTextColor(Color.DKGRAY);
        // 28 design px on a 1080-wide screen gives a scale of 1.44, so the text is 40 px.
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke(1, Color.LTGRAY);
        bg.setCornerRadius(scale(8));
        item.setBackgroundDrawable(bg);
        item.setPadding(scale(24), scale(10), scale(24), scale(10));
        // CheckBox toggles itself before the click listener runs, so isChecked already gives the
        // new state.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemChecked(MultiLineRadioGroup.this, position, ((CheckBox) v).isChecked());
                }
            }
        });
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The values keep the order of the items.
     */
    public List<String> getCheckedValues() {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < getChildCount(); i++) {
            CheckBox item = (CheckBox) getChildAt(i);
            if (item.isChecked()) {
                values.add(item.getText().toString());
            }
        }
        return values;
    }

    public void clearChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            ((CheckBox) getChildAt(i)).setChecked(false);
        }
    }

    /**
     * Clamped to at least 1 px: 20 on a 720-wide screen gives 20 × 0.96 = 19.2, which becomes 19.
     */
    private int scale(int designPx) {
        return Math.max(1, (int) (designPx * Cyrevia.sScreenWidthScale));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children may take at most the group's width, with unbounded height, so the measured
        // sizes are ready for arrange.
        measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /**
     * Breaks the items into rows for the given width, placing them when asked, and returns the
     * height the rows need.
     */
    private int arrange(int width, boolean place) {
        int spacing = scale(SPACING);
        int available = width - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int lineStart = 0, lineWidth = 0, lineHeight = 0;
        int count = getChildCount();
        // The loop runs to count inclusive; the extra pass has a null child and flushes the last
        // row.
        for (int i = 0; i <= count; i++) {
            View child = i < count ? getChildAt(i) : null;
            int w = child == null ? 0 : child.getMeasuredWidth();
            // The first item of a row always stays on it, even when it is wider than the space.
            // With available 300, spacing 20 and widths 100, 100, 100, the third item gives 220 +
            // 20 + 100 = 340, which starts a new row.
            if (child == null || (i > lineStart && lineWidth + spacing + w > available)) {
                if (place) {
                    placeLine(lineStart, i, top, available - lineWidth, spacing);
                }
                top += lineHeight + spacing;
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
                if (child == null) {
                    break;
                }
            }
            lineWidth += (i > lineStart ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Drops the spacing added after the last row. With no items the result is just the top and
        // bottom padding; two rows 50 high with spacing 20 give 120 plus the padding.
        return top - spacing + getPaddingBottom();
    }

    private void placeLine(int from, int to, int top, int free, int spacing) {
        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // CENTER_HORIZONTAL splits the free width, so 80 free gives a left of padding + 40; RIGHT
        // puts all of it on the left; any other value gives 0.
        int left = getPaddingLeft() + (horizontal == Gravity.CENTER_HORIZONTAL ? free / 2
                : horizontal == Gravity.RIGHT ? free : 0);
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + spacing;
        }
    }
}
