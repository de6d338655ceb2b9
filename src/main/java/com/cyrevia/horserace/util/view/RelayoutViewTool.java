/*
 * Scales an existing view tree by a factor: each view's padding, positive width and height, and
 * margins are multiplied and rounded. The same is then done for every child, found by reading
 * ViewGroup's private mChildren array through reflection. Parents are handled before their
 * children. Values are read from the view and written back, so running it twice on the same tree
 * applies the factor twice. getParams repeats the ChangeViewSizeUtil.getParams computation.
 */
package com.cyrevia.horserace.util.view;

import android.view.View;
import android.view.ViewGroup;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.util.common.NumberUtil;

import java.lang.reflect.Field;

public class RelayoutViewTool {
	/**
	 * 根据参数来流程得重写LayoutParams,从而栈实现控件的内容，外边距，上，下，左，右，Padding等的缩放
	 */
	public static void relayoutViewWithScale(View view, float innerFactor) {
		// Entries of the reflected children array can be null, so each recursive call relies on
		// this check to skip empty slots.
		if (view != null) {
			resetViewLayoutParams(view, innerFactor);
			if (view instanceof ViewGroup) {
				View[] children = null;
				Field field;
				try {
					// 通过反射读取ViewGroup的子控件数组
					field = ViewGroup.class.getDeclaredField("mChildren");
					field.setAccessible(true);
					children = (View[]) field.get(view);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (children != null) {
					for (View child : children) {
						relayoutViewWithScale(child, innerFactor);
					}
				}
			}
		}
	}

	/**
	 * 根据参数来修改控件的内容，外边距，上，下，左，右，Padding等
	 */
	private static void resetViewLayoutParams(View view, float factor) {
		// A positive padding whose scaled value falls below 0.5 is raised to 1 so it does not
		// disappear; for example, padding 1 with factor 0.3 stays 1. Zero stays 0, and negatives
		// round normally.
		int paddingLeft = view.getPaddingLeft() * factor > 0
				&& view.getPaddingLeft() * factor < 0.5 ? 1
				: NumberUtil.getIntFromFloatRoundHalfUp(view.getPaddingLeft()
						* factor);
		int paddingTop = view.getPaddingTop() * factor > 0
				&& view.getPaddingTop() * factor < 0.5 ? 1
				: NumberUtil.getIntFromFloatRoundHalfUp(view.getPaddingTop()
						* factor);
		int paddingRight = view.getPaddingRight() * factor > 0
				&& view.getPaddingRight() * factor < 0.5 ? 1
				: NumberUtil.getIntFromFloatRoundHalfUp(view.getPaddingRight()
						* factor);
		int paddingBottom = view.getPaddingBottom() * factor > 0
				&& view.getPaddingBottom() * factor < 0.5 ? 1
				: NumberUtil.getIntFromFloatRoundHalfUp(view.getPaddingBottom()
						* factor);
		// 设置内边距
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		// 设置宽高和外边距
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Params can be null, for instance before the view has a parent; then only padding
		// changes. The params object is edited in place, and this method does not call
		// setLayoutParams.
		if (params != null) {
			// Only positive sizes scale, so MATCH_PARENT, WRAP_CONTENT and 0 keep their meaning.
			// Example: width 200 with factor 1.5 becomes 300.
			if (params.width > 0) {
				params.width = NumberUtil
						.getIntFromFloatRoundHalfUp(params.width * factor);
			}
			if (params.height > 0) {
				params.height = NumberUtil
						.getIntFromFloatRoundHalfUp(params.height * factor);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
				// Margins follow the same rule as padding: a scaled value strictly between 0 and
				// 0.5 becomes 1, and anything else is rounded.
				marginParams.leftMargin = marginParams.leftMargin * factor > 0
						&& marginParams.leftMargin * factor < 0.5 ? 1
						: NumberUtil
								.getIntFromFloatRoundHalfUp(marginParams.leftMargin
										* factor);
				marginParams.rightMargin = marginParams.rightMargin * factor > 0
						&& marginParams.rightMargin * factor < 0.5 ? 1
						: NumberUtil
								.getIntFromFloatRoundHalfUp(marginParams.rightMargin
										* factor);
				marginParams.topMargin = marginParams.topMargin * factor > 0
						&& marginParams.topMargin * factor < 0.5 ? 1
						: NumberUtil
								.getIntFromFloatRoundHalfUp(marginParams.topMargin
										* factor);
				marginParams.bottomMargin = marginParams.bottomMargin * factor > 0
						&& marginParams.bottomMargin * factor < 0.5 ? 1
						: NumberUtil
								.getIntFromFloatRoundHalfUp(marginParams.bottomMargin
										* factor);
			}
		}
	}
	
	/**
	 * This is the same computation as ChangeViewSizeUtil.getParams: design sizes times
	 * Cyrevia.sScreenWidthScale, sentinels kept, small positive margins raised to 1. A new params
	 * object gets no margins and is not attached to the view.
	 */
	public static ViewGroup.LayoutParams getParams(View view,int width,
	        int height,
	        int marginLeft,
	        int marginTop,
	        int marginRight,
	        int marginBottom){
		// 设置view大小以及距离四周边距
		ViewGroup.LayoutParams relativeParams = view.getLayoutParams();

		if (relativeParams == null) {
			relativeParams = new ViewGroup.LayoutParams(
					NumberUtil
							.getIntFromFloatRoundHalfUp(width
									* Cyrevia.sScreenWidthScale),
					NumberUtil
							.getIntFromFloatRoundHalfUp(height
									* Cyrevia.sScreenWidthScale));
		}
		// The sentinel check uses the raw argument, so a caller passing MATCH_PARENT gets it back
		// unscaled even though the constructor above scaled it.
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

		// Example: marginTop 2 at scale 0.2 gives 0.4, which becomes 1; marginTop 0 stays 0.
		if (relativeParams instanceof ViewGroup.MarginLayoutParams) {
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
