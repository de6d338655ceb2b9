/*
 * Turns design-unit width, height and margins into layout params by multiplying each by
 * Cyrevia.sScreenWidthScale, leaving MATCH_PARENT and WRAP_CONTENT as they are. When the view
 * already has params, that same object is edited in place and returned; otherwise a new one is
 * built. Margins are written only for MarginLayoutParams, and a scaled margin that lands strictly
 * between 0 and 0.5 becomes 1 instead of rounding away.
 */
package com.cyrevia.horserace.util.view;

import android.view.View;
import android.view.ViewGroup;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.util.common.NumberUtil;

/**
 * Sizes here are design values multiplied by Cyrevia.sScreenWidthScale, so height also scales with
 * screen width.
 */
public class ChangeViewSizeUtil {
	/**
	 * 按屏幕宽度比例计算view的大小和外边距，返回对应的LayoutParams
	 */
	public static ViewGroup.LayoutParams getParams(View view, int width,
			int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
		// 设置view大小以及距离四周边距
		ViewGroup.LayoutParams relativeParams = view.getLayoutParams();

		// A view without params gets a plain ViewGroup.LayoutParams, which carries no margins, so
		// the margin block below is skipped; the sizes passed to the constructor here are
		// overwritten just after.
		if (relativeParams == null) {
			relativeParams = new ViewGroup.LayoutParams(
					NumberUtil
							.getIntFromFloatRoundHalfUp(width
									* Cyrevia.sScreenWidthScale),
					NumberUtil
							.getIntFromFloatRoundHalfUp(height
									* Cyrevia.sScreenWidthScale));
		}
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2) are flags, not sizes, so multiplying them would
		// give meaningless negative values.
		if (width == ViewGroup.LayoutParams.MATCH_PARENT
				|| width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			relativeParams.width = width;
		} else {
			relativeParams.width = NumberUtil
					.getIntFromFloatRoundHalfUp(width
							* Cyrevia.sScreenWidthScale);
		}

		if (height == ViewGroup.LayoutParams.MATCH_PARENT
				|| height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			relativeParams.height = height;
		} else {
			relativeParams.height = NumberUtil
					.getIntFromFloatRoundHalfUp(height
							* Cyrevia.sScreenWidthScale);
		}

		if (relativeParams instanceof ViewGroup.MarginLayoutParams) {
			// Example: marginLeft 1 at scale 0.4 gives 0.4, which becomes 1 so a hairline gap
			// survives; a product of 0 or below goes through normal rounding.
			int tmpLeftMargin = marginLeft
					* Cyrevia.sScreenWidthScale > 0
					&& marginLeft
							* Cyrevia.sScreenWidthScale < 0.5 ? 1
					: NumberUtil
							.getIntFromFloatRoundHalfUp(marginLeft
									* Cyrevia.sScreenWidthScale);
			int tmpTopMargin = marginTop
					* Cyrevia.sScreenWidthScale > 0
					&& marginTop
							* Cyrevia.sScreenWidthScale < 0.5 ? 1
					: NumberUtil
							.getIntFromFloatRoundHalfUp(marginTop
									* Cyrevia.sScreenWidthScale);
			int tmpRightMargin = marginRight
					* Cyrevia.sScreenWidthScale > 0
					&& marginRight
							* Cyrevia.sScreenWidthScale < 0.5 ? 1
					: NumberUtil
							.getIntFromFloatRoundHalfUp(marginRight
									* Cyrevia.sScreenWidthScale);
			int tmpBottomMargin = marginBottom
					* Cyrevia.sScreenWidthScale > 0
					&& marginBottom
							* Cyrevia.sScreenWidthScale < 0.5 ? 1
					: NumberUtil
							.getIntFromFloatRoundHalfUp(marginBottom
									* Cyrevia.sScreenWidthScale);
			((ViewGroup.MarginLayoutParams) relativeParams).setMargins(
					tmpLeftMargin, tmpTopMargin, tmpRightMargin, tmpBottomMargin);
		}
		return relativeParams;
	}
}
