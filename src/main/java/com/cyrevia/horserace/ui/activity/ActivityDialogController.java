/*
 * Declares the dialog operations a host screen offers: showing a configurable dialog with optional
 * text input and buttons, dismissing it, and reporting isShowing and isVisibled.
 */
package com.cyrevia.horserace.ui.activity;

import android.view.View;

public interface ActivityDialogController {
    void dismissDialog();

    void showDialog(String title, String hint, String positiveButtonString, String negativeButtonString,
            boolean input, boolean isCancelable, boolean showSureButton, boolean showCancelButton,
            View.OnClickListener sureBtnOnClickListener, View.OnClickListener cancelBtnOnClickListener);

    boolean isShowing();

    boolean isVisibled();

}
