/*
 * Maps numeric server error codes from a failed request to feedback on screen. Its single static
 * method first checks that the dialog controller is a BaseFragment that is both visible and
 * showing, then switches on the code. Most account and game codes open a one-button dialog with a
 * fixed message, and an input-parameter error shows a short toast. Payment, transfer and some game
 * codes are ignored, and any unlisted code shows the server's own message in a dialog. Each
 * dialog's button just dismisses it through the same controller.
 */
package com.cyrevia.horserace.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.cyrevia.horserace.ui.activity.ActivityDialogController;
import com.cyrevia.horserace.ui.fragment.BaseFragment;

public class UIRequestErrorDialogHelper {

	/**
	 * Codes are grouped by hundreds: 1xx general and sign-up errors, 2xx customer account state,
	 * 3xx payment and provider errors, 4xx game and betting errors, 5xx bonus. The switch below
	 * matches these exact values, so a code must equal one of them to avoid the default branch.
	 */
	private static final int General_failure = 100;
	private static final int Merchant_authentication_error = 101;
	private static final int User_authentication_error = 102;
	private static final int Input_parameters_error = 103;
	private static final int User_name_unavailable_error = 104;
	private static final int User_name_Email_error = 105;


	private static final int Inactive_customer = 201;
	private static final int Concurrent_login_from_different_IP = 202;
	private static final int Customer_Account_Closed = 203;
	private static final int Self_Excluded_customer = 204;
	private static final int Invalid_credential = 205;
	private static final int Customer_does_not_exist = 206;

	private static final int Payment_technical_error = 300;
	private static final int No_valid_provider_found = 301;
	private static final int Wallet_communication_error = 302;
	private static final int Account_limit_reached = 303;
	private static final int Provider_limit_reached = 304;
	private static final int Account_blocked = 305;
	private static final int Account_locked = 306;
	private static final int Fraud_rule_validation_failed = 307;
	private static final int Account_banned = 308;

	private static final int Responsible_gaming_limit_reached = 308;

	private static final int Insufficient_funds_on_base_account = 310;
	private static final int Provider_constraints_not_passed = 311;
	private static final int User_input_error_happened = 312;
	private static final int Payment_option_group_not_found = 313;
	private static final int Provider_response_not_specified = 314;
	private static final int Provider_response_error = 315;
	private static final int Provider_response_insufficient_funds = 316;
	private static final int Provider_response_popup_issue = 317;
	private static final int Provider_response_transaction_declined_by_the_bank = 318;
	private static final int Provider_response_use_another_payment_methods = 319;

	private static final int General_game_error = 400;
	private static final int Game_authentication_error = 401;
	private static final int Bet_deadline_time_passed = 403;
	private static final int Match_cancelled = 405;

	/**
	 * This value lies outside the three-digit ranges but is matched directly in the switch, where
	 * it is handled silently like 402.
	 */
	private static final int Not_enough_money_to_place_bet_new = 4021200;
	private static final int Not_enough_money_to_place_bet = 402;
	private static final int Bonus_has_already_been_activated = 501;
	
	private static final int MSG_500 = 500;
	private static final int MSG_NEW_TOKEN_OVER = 444;
	private static final int MSG_REQUEST_ERROR = 445;
	
	/**
	 * Shows feedback for one failed request. Nothing happens when the controller is null, is not a
	 * BaseFragment, or is not both visible and showing, so callers can invoke it from any request
	 * callback without checking the screen state first. Example: code 206 with any message shows
	 * the fixed user-does-not-exist dialog, while code 999 with message "X" shows "X" in a dialog.
	 */
	public static void showRequestErrorDialog(ActivityDialogController dialogController, int iErrorCode, String sErrorMsg) {
		
		if(dialogController == null){
			Log.d("----------showRequestErrorDialog------", "dialogController is null");
			return;
		}
		
		// Only a BaseFragment can supply the Activity needed for the toast below, so any other
		// controller type is rejected here.
		if(dialogController instanceof BaseFragment){
			
		}else{
			Log.w("UIRequestErrorDialogHelper", "showRequestErrorDialog->has no attached Activity");
			return;
		}
		
		// Final copies let the anonymous click listeners capture the controller and the Activity.
		final ActivityDialogController fDialogController = dialogController;
		final Activity fActivity = ((BaseFragment)dialogController).getActivityContext();

		// An empty or null server message is replaced by a generic system-error text, which the
		// toast and the default dialog then display.
		if (TextUtils.isEmpty(sErrorMsg)) {
			sErrorMsg = "系统出错，请稍后再试";
		}

		// On a screen that is hidden or not in front, nothing is shown; the message is only logged
		// and then dropped, not queued for later.
		if(!fDialogController.isVisibled() || !fDialogController.isShowing()){
			Log.d("UIRequestErrorDialogHelper", "showRequestErrorDialog->fragment visible " + fDialogController.isVisibled() + ", activity visible " + fDialogController.isShowing());
			return;
		}
		
		switch (iErrorCode) {
			// Code 204 falls through to the 100 branch and gets the same connection-failure
			// dialog.
			case Self_Excluded_customer:
			case General_failure: // 服务器连接失败
				// Each showDialog call passes a title, a message, a positive label, an optional
				// second label, four flags, a positive listener and a null second listener. The
				// flags are the same in every branch, so a new case can copy them unchanged.
				fDialogController.showDialog("提示",
                        "服务器连接失败，请稍后再试",
                        "确定", null, false, true, true, false, new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }}, null);
                break;
            case Input_parameters_error: // 输入参数错误
                // This is the only code that shows a toast instead of a dialog, and it shows the
                // server's message (or the fallback) rather than a fixed text.
                Toast.makeText(fActivity, sErrorMsg, Toast.LENGTH_SHORT)
                        .show();
                break;
            case Invalid_credential: // 账户或密码错误
                fDialogController.showDialog("提示",
                        "账户或密码错误",
                        "确定", null, false, true, true, false, new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }}, null);
                break;
            case Inactive_customer: // 账户已被冻结
                fDialogController.showDialog("提示",
                        "账户已被冻结",
                        "确定", null, false, true, true, false, new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }}, null);
                break;
            case Concurrent_login_from_different_IP: // 账户已在其它设备上登陆
                fDialogController.showDialog("提示",
                        "账户已在其它设备上登陆",
                        "确定", null, false, true, true, false, new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }}, null);
                break;
            case Customer_Account_Closed: // 用户账户已注销
                fDialogController.showDialog("提示",
                        "用户账户已注销",
                        "确定", null, false, true, true, false, new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }}, null);
                break;
            case Customer_does_not_exist: // 用户不存在
                fDialogController.showDialog("提示", "用户不存在", "确定",
                        null, false, true, true, false, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }
                        }, null);
                break;
            case Bet_deadline_time_passed: // 投注截止时间已过
                fDialogController.showDialog("提示",
                        "场次或比赛已过期",
                        "确定", null, false, true, true, false, new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }}, null);
                break;
            case Match_cancelled: // 比赛已取消
                fDialogController.showDialog("提示",
                        "比赛已取消",
                        "确定", null, false, true, true, false, new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }}, null);
                break;
            case Bonus_has_already_been_activated: // 一台设备只能参加一次活动
                fDialogController.showDialog("提示",
                        "一台设备只能参加一次活动",
                        "确定", null, false, true, true, false, new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }}, null);
                break;
            case General_game_error: // 游戏系统错误
                fDialogController.showDialog("提示",
                        "系统出错，请稍后再试",
                        "确定", null, false, true, true, false, new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                fDialogController.dismissDialog();
                            }}, null);
                break;
			// Authentication failures are left to the caller; no feedback is shown here.
			case User_authentication_error:
				break;
			case User_name_unavailable_error: // 用户名不可用
				// Unlike the other dialogs, this one also passes a second button label, with no
				// listener attached to it.
				fDialogController.showDialog("提示", "用户名不可用",
						"确定", "取消", false, true, true, false, new OnClickListener() {
							@Override
							public void onClick(View v) {
								fDialogController.dismissDialog();
							}
						}, null);
				break;
			case User_name_Email_error: // 邮箱已经被占用
				fDialogController.showDialog("提示", "邮箱已经被占用",
						"确定", null, false, true, true, false, new OnClickListener() {
							@Override
							public void onClick(View v) {
								fDialogController.dismissDialog();
							}
						}, null);
				break;
			// 支付及转账相关的错误不弹框
			case Payment_technical_error:
			case No_valid_provider_found:
			case Wallet_communication_error:
			case Account_limit_reached:
			case Provider_limit_reached:
			case Account_blocked:
			case Account_locked:
			case Fraud_rule_validation_failed:
				break;
			case Responsible_gaming_limit_reached:
				break;
			case Insufficient_funds_on_base_account:
			case Provider_constraints_not_passed:
			case User_input_error_happened:
			case Payment_option_group_not_found:
			case Provider_response_not_specified:
			case Provider_response_error:
				break;
			case Provider_response_insufficient_funds:
				break;
			case Provider_response_popup_issue:
			case Provider_response_transaction_declined_by_the_bank:
			case Provider_response_use_another_payment_methods:
				break;
			// Game authorisation and not-enough-money codes, including the long 4021200 form, are
			// also silent here.
			case Game_authentication_error: // 游戏授权失败
				break;
			case Not_enough_money_to_place_bet:
				break;
			case Not_enough_money_to_place_bet_new:
				break;
			// Any code not listed, such as a new server code, lands here and shows the server's
			// message text, so the user still sees something.
			default:
				fDialogController.showDialog("提示", sErrorMsg,
						"确定", null, false, true, true, false, new OnClickListener() {
							@Override
							public void onClick(View v) {
								fDialogController.dismissDialog();
							}
						}, null);
				break;
		
		}
	}
}
