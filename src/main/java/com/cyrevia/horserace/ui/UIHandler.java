/*
 * Base Android Handler for screen messages that keeps an optional dialog controller for
 * subclasses; its handleMessage only defers to the platform Handler.
 */
package com.cyrevia.horserace.ui;

import android.os.Handler;
import android.os.Message;

import com.cyrevia.horserace.ui.activity.ActivityDialogController;

public abstract class UIHandler<T> extends Handler {
	
	private static final String TAG = "UIHandler";
	

	protected ActivityDialogController mDialogController;
	
	public UIHandler(ActivityDialogController dialogController){
		mDialogController = dialogController;
	}
	public UIHandler(){}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
	
}
