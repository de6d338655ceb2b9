/*
 * Turns request-result messages into calls on one of five abstract handler methods, chosen by the
 * message's what code, and passes unknown codes to an overridable hook. The message object is cast
 * to the request-args type, and its class name becomes the log tag. A missing or mistyped object
 * leaves the args null, and null is still passed on.
 */
package com.cyrevia.horserace.ui;

import android.os.Message;
import android.util.Log;

import com.cyrevia.horserace.ui.fragment.BaseFragment;
import com.cyrevia.horserace.volley.RequestArgs;

public abstract class UIRequestHandler<T extends RequestArgs> extends UIHandler<T>{

	private static final String TAG = "UIRequestHandler";
	/**
	 * Keeps the last non-null args class name between messages, so a message without args is
	 * logged under the previous tag.
	 */
	private String mLogTag = "EmptyArgs";

	public UIRequestHandler(BaseFragment bFragment){
		super(bFragment);
	}
	
	public UIRequestHandler() {
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		T tempDataArgs = null;
		try{
			// A null obj makes getClass throw a NullPointerException, and an object that is not a
			// RequestArgs throws on the cast; both are caught, so dispatch continues with null
			// args.
			tempDataArgs = (T) msg.obj;
			mLogTag = tempDataArgs.getClass().getSimpleName();
			Log.d(TAG, "handleMessage->has right Args in message，what = " + msg.what);
		}catch(NullPointerException ne){
			Log.d(TAG, "handleMessage->has no Args in message, may be a empty message, what = " + msg.what);
		}catch(Exception e){
			Log.w(TAG, "handleMessage->has error Args in message, may be a empty message, what = " + msg.what);
		}
		final T dataArgs = tempDataArgs;
		try{
			
			switch(msg.what){
			case RequestArgs.GET_DATA_NONE:
				Log.d(mLogTag,"handleMessage->" + mLogTag + "->GET_DATA_NONE");
				handleEmptyData(dataArgs);
				break;
			case RequestArgs.GET_DATA_SUCCESS:
				Log.d(mLogTag,"handleMessage->" + mLogTag + "->GET_DATA_SUCCESS");
				handleSuccess(dataArgs);
				break;
			case RequestArgs.GET_DATA_FAILED_NO_NETWORK:
				Log.d(mLogTag,"handleMessage->" + mLogTag + "->GET_DATA_FAILED_NO_NETWORK");
				handleFailedNoNetwork(dataArgs);
				break;
			case RequestArgs.GET_DATA_FAILED_ERROR_NETWORK:
				Log.d(mLogTag,"handleMessage->" + mLogTag + "->GET_DATA_FAILED_ERROR_NETWORK");
				handleFailedErrorNetwork(dataArgs);
				break;
			case RequestArgs.GET_DATA_FAILED_ERROR_DATA:
				Log.d(mLogTag,"handleMessage->" + mLogTag + "->GET_DATA_FAILED_ERROR_DATA");
				handleFailedErrorData(dataArgs);
				break;
			default:
				Log.w(mLogTag,"handleCustomMessage->" + mLogTag + "->what = " + msg.what);
				handleCustomMessage(msg);
				break;
		}
		
	}catch (Exception e){
		Log.e(mLogTag,"handleMessage->" + mLogTag + "->error, what = " + msg.what, e);
	}
		
	}

	protected void handleCustomMessage(Message msg){
	}
	
	protected abstract void handleEmptyData(T requestArgs);
	protected abstract void handleSuccess(T requestArgs);
	protected abstract void handleFailedNoNetwork(T requestArgs);
	protected abstract void handleFailedErrorNetwork(T requestArgs);
	protected abstract void handleFailedErrorData(T requestArgs);
	
	/**
	 * Does nothing for null args. With the no-argument constructor the controller stays null, and
	 * the helper then returns early.
	 */
	protected void showErrorDialog(final T requestArgs) {
		if(requestArgs != null){
			UIRequestErrorDialogHelper.showRequestErrorDialog(mDialogController, requestArgs.errorCode, requestArgs.errorString);
		}
	}

}
