/*
 * Base activity that the other screens extend. One FragmentManager, captured in onCreate, backs
 * all the fragment helpers and the progress spinner. Each fragment transaction is committed with
 * state loss allowed. mIsShown tracks the lifecycle for callers of isShown. The spinner is a
 * CommonProgressDialog fragment whose cancelability is read from the ProgressDialogCallback set on
 * the activity. The back key goes first to an optional OnActivityBackPressed handler and then to
 * the double-press exit check.
 */
package com.cyrevia.horserace.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.fragment.BaseFragment;
import com.cyrevia.horserace.ui.view.common.DButton;
import com.cyrevia.horserace.ui.view.common.DEditText;
import com.cyrevia.horserace.ui.view.common.DTextView;
import com.cyrevia.horserace.util.view.RelayoutViewTool;

/**
 * Base activity: scales content views by Cyrevia.sScreenWidthScale, slides on activity start and
 * finish, and hosts fragment, toast, dialog and progress helpers. The annotation silences lint's
 * ValidFragment check for CommonProgressDialog, a fragment with argument constructors.
 */
@SuppressLint("ValidFragment")
public class CommonFragmentActivity extends FragmentActivity {
    /**
     * Created once, then given a freshly inflated content view on each showDialog call;
     * dismissDialog hides it but keeps the object.
     */
    public Dialog dialog;
    /**
     * Set in onCreate before super.onCreate; every fragment helper and startProgressBar use it, so
     * calling them before onCreate meets a null manager.
     */
    FragmentManager mFragmentManager;
    /**
     * The spinner currently tracked; startProgressBar replaces it and closePrograssBar sets it
     * back to null.
     */
    private CommonProgressDialog mProgressDialog;
    /**
     * A null value means the spinner cannot be cancelled.
     */
    private ProgressDialogCallback mProgressDialogCallback;
    /**
     * A single Toast reused by showToast, so a new message replaces the text of the one already
     * built instead of queueing another.
     */
    private Toast mToast;
    /**
     * Set true in onCreate and onResume, and false in onPause, finish and onDestroy.
     */
    private boolean mIsShown;
    /**
     * Turns on the double-back exit in onKeyDown; it is false unless a caller sets it.
     */
    public boolean isShowOnKeyDown;
    private BaseFragment mAttachedFragment;
    /**
     * Untyped value stored by setSharedData and handed back as-is by getSharedData.
     */
    private Object mSharedData;

    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast.
     */
    protected long mFirstTime = 0;

    /**
     * Gets the first say on the back key in onKeyDown; null skips straight to the exit check.
     */
    protected OnActivityBackPressed mOnActivityBackPressed;

    public void setSharedData(Object sharedData) {
        mSharedData = sharedData;
    }

    public Object getSharedData() {
        return mSharedData;
    }

    protected void onCreate(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        mIsShown = true;
        super.onCreate(savedInstanceState);
    }

    protected void onResume() {
        mIsShown = true;
        super.onResume();
    }

    protected void onPause() {
        mIsShown = false;
        super.onPause();
    }

    protected void onDestroy() {
        mIsShown = false;
        super.onDestroy();
    }

    /**
     * After finishing, applies the reverse slide: the previous screen enters from the left and
     * this one leaves to the right. The SDK check passes on every API level above 4.
     */
    public void finish() {
        mIsShown = false;
        super.finish();
        if (Build.VERSION.SDK_INT > 4) {
            overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
        }
    }

    /**
     * Reports the lifecycle flag rather than real window visibility: true from onCreate or
     * onResume until the next onPause.
     */
    public boolean isShown() {
        return mIsShown;
    }

    public void setAttachedFragment(BaseFragment bFragment) {
        mAttachedFragment = bFragment;
    }

    /**
     * Scales the given view tree in place before handing it to the framework.
     */
    @Override
    public void setContentView(View view) {
        RelayoutViewTool.relayoutViewWithScale(view, Cyrevia.sScreenWidthScale);
        super.setContentView(view);
    }

    /**
     * The resource is inflated with no parent so the whole tree exists and can be scaled first. It
     * is then passed to the View overload of super, which bypasses this class's override, so the
     * tree is not scaled twice.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = View.inflate(this, layoutResID, null);
        RelayoutViewTool.relayoutViewWithScale(view, Cyrevia.sScreenWidthScale);
        Log.d("-------sScreenWidthScale---", "--sScreenWidthScale  =" + Cyrevia.sScreenWidthScale);
        super.setContentView(view);
    }

    /**
     * Forward slide: the new screen enters from the right while this one leaves to the left. When
     * this activity is embedded in a parent, the transition is set on the parent instead.
     */
    @Override
    public void startActivity(Intent i) {
        super.startActivity(i);
        if (Build.VERSION.SDK_INT > 4) {
            if (null != this.getParent()) {
                this.getParent().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
            } else {
                this.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
            }
        }
    }

    /**
     * Applies the same transition rule as startActivity.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (Build.VERSION.SDK_INT > 4) {
            if (null != this.getParent()) {
                this.getParent().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
            } else {
                this.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
            }
        }
    }

    /**
     * Pops the top back-stack entry at once. When the stack is empty the pop returns false and the
     * activity finishes instead, so going back from the first fragment closes the screen.
     */
    public void popToBackStack() {
        if (!mFragmentManager.popBackStackImmediate()) {
            finish();
        }
    }

    /**
     * A containerId of -1 adds the fragment without a container view, so only its tag can find it.
     * The first pair of animations runs on add and the second pair when the entry is popped.
     * Because state loss is allowed, a call made after the state is saved is not rejected, but the
     * change can vanish if the activity is recreated.
     */
    public void addFragment(Fragment target, int containerId, String tag, boolean isAddToBack) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left,
        R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
        if (-1 != containerId) {
            ft.add(containerId, target, tag);
        } else {
            ft.add(target, tag);
        }
        if (isAddToBack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * A null or empty tag replaces without a tag, so findFragmentByTag cannot find the target
     * later. Unlike addFragment, the animations here are optional.
     */
    public void replaceFragment(final Fragment target, int containerId, String tag,
                                final boolean isAddToBack, boolean isNeedAnimations) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (isNeedAnimations){
            ft.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right,R.anim.umeng_fb_slide_out_from_left,
                    R.anim.umeng_fb_slide_in_from_left,R.anim.umeng_fb_slide_out_from_right);
        }
        if (TextUtils.isEmpty(tag)) {
            ft.replace(containerId, target);
        } else {
            ft.replace(containerId, target, tag);
        }
        if (isAddToBack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Forward-direction form: the source slides out to the left.
     */
    public void showFragment(Fragment source, Fragment target, int containerId, String tag) {
        showFragment(source, target, containerId, tag, false);
    }

    /**
     * Hides source and shows target. isPerformBack picks the slide direction, with true bringing
     * target in from the left.
     */
    public void showFragment(final Fragment source, final Fragment target, int containerId, String tag,
                             boolean isPerformBack) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (isPerformBack) {
            ft.setCustomAnimations(R.anim.fragment_slide_in_from_left, R.anim.fragment_slide_out_from_right);
        } else {
            ft.setCustomAnimations(R.anim.fragment_slide_in_from_right, R.anim.fragment_slide_out_from_left);
        }
        // A target that is not yet added goes through addFragment, which commits its own
        // transaction with its own animations and no back-stack entry. In that case the add and
        // the hide of source are two separate commits, and the animations set above apply only to
        // the hide.
        if (target.isAdded()) {
            ft.show(target);
        } else {
            addFragment(target, containerId, tag, false);
        }
        ft.hide(source);
        ft.commitAllowingStateLoss();
    }

    public Fragment findFragmentByTag(String t) {
        return mFragmentManager.findFragmentByTag(t);
    }

    /**
     * Built on the Cyrevia.sContext context rather than this activity, and shown at once on each
     * call.
     */
    public void showToast(String text) {
        if (null == mToast) {
            mToast = Toast.makeText(Cyrevia.sContext, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // No handler, or one that returns false, goes on to the double-press exit check. That check
            // runs only on the first key event (repeat count 0) and only when isShowOnKeyDown is
            // set. Example: a press at 10000 ms with mFirstTime 0 gives a gap of 10000 > 2000, so
            // the toast shows and 10000 is stored. A press at 11500 gives a gap of 1500, so
            // System.exit(0) ends the process. Without the flag, the key falls through to the
            // default handling.
            if (null == mOnActivityBackPressed || !mOnActivityBackPressed.onBackPressed()) {
                if (event.getRepeatCount() == 0 && isShowOnKeyDown) {
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - mFirstTime > 2000) {
                        Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
                        mFirstTime = secondTime;
                        return true;
                    } else {
                        // Ends the whole process directly, without finishing activities through
                        // the normal lifecycle.
                        System.exit(0);
                    }
                }
                break;
            }
            // The handler consumed the back key
            return true;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when no dialog exists yet or when it is already hidden.
     */
    public void dismissDialog() {
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * On every call a new layout is inflated and set as the shared dialog's content. An empty
     * title or hint hides that line. A button with no text given keeps the layout's default text.
     * A null listener leaves that button with no click handling, so the dialog then closes only
     * through a listener that calls dismissDialog or, when cancelable, through back.
     */
    public void showDialog(String title, String hint, String positiveButtonString, String negativeButtonString,
                           boolean input, boolean isCancelable, boolean showSureButton, boolean showCancelButton,
                           View.OnClickListener sureButtOnClickListener, View.OnClickListener cancelButtOnClickListener) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
        }
        dialog.setCancelable(isCancelable);

        final RelativeLayout layout_mainLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_userdefined_common, null);
        final LinearLayout alertView = (LinearLayout) layout_mainLayout.findViewById(R.id.dialog_layout_common);

        final DTextView titleTextView = (DTextView) alertView.findViewById(R.id.dialog_title_common);
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
            // 设置是否為粗體
            titleTextView.getPaint().setFakeBoldText(true);
        }
        final DTextView txt_hint = (DTextView) alertView.findViewById(R.id.txt_hint_common);
        if (TextUtils.isEmpty(hint)) {
            txt_hint.setVisibility(View.GONE);
        } else {
            txt_hint.setText(hint);
        }

        final DEditText inputEditText = (DEditText) alertView.findViewById(R.id.input_common);
        final DButton sureButton = (DButton) alertView.findViewById(R.id.surebutton_common);
        final DButton cancelButton = (DButton) alertView.findViewById(R.id.cancelbutton_common);

        // In input mode the sure button starts grey. The watcher turns it red with white text once
        // the field holds at least one character and back to grey when it is emptied. Only its
        // background and text colour change; its listener is attached the same way in both states.
        if (input) {
            inputEditText.setVisibility(View.VISIBLE);

            sureButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_rounded_button_unclickable));
            sureButton.setTextColor(getResources().getColor(R.color.gray_7f));

            inputEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {

                        sureButton.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.selector_button_red));
                        sureButton.setTextColor(getResources().getColor(R.color.white));

                    } else {
                        sureButton.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.shape_rounded_button_unclickable));
                        sureButton.setTextColor(getResources().getColor(R.color.gray_7f));
                    }

                }
            });

        } else {
            inputEditText.setVisibility(View.GONE);
        }

        if (!showCancelButton) {
            cancelButton.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(negativeButtonString)) {
                cancelButton.setText(negativeButtonString);
            }
            if (cancelButtOnClickListener != null) {
                cancelButton.setOnClickListener(cancelButtOnClickListener);
            }
        }

        if (!showSureButton) {
            sureButton.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(positiveButtonString)) {
                sureButton.setText(positiveButtonString);
            }
            if (sureButtOnClickListener != null) {
                sureButton.setOnClickListener(sureButtOnClickListener);
            }
        }
        // Scaling runs after every visibility and text change, just before the layout becomes the
        // dialog's content.
        RelayoutViewTool.relayoutViewWithScale(layout_mainLayout, Cyrevia.sScreenWidthScale);

        dialog.setContentView(layout_mainLayout);
        dialog.show();
    }

    /**
     * Synchronized on the activity together with closePrograssBar. A spinner already up is
     * dismissed and replaced, so at most one is tracked. Cancelability is set here on the fragment
     * and again on the inner ProgressDialog in onCreateDialog, each time from the callback present
     * at that moment.
     */
    public synchronized void startProgressBar(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new CommonProgressDialog(message);
        if (mProgressDialogCallback == null) {
            mProgressDialog.setCancelable(false);
        } else {
            mProgressDialog.setCancelable(mProgressDialogCallback.isCanDismissProgressDialog());
        }
        // The spinner is tagged with the class name. show commits a plain fragment transaction, so
        // this must run before the activity's state is saved.
        mProgressDialog.show(mFragmentManager, CommonProgressDialog.class.getName());
    }

    /**
     * Does nothing when no spinner is tracked, and clearing the field makes a second call do
     * nothing too.
     */
    public synchronized void closePrograssBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Applies to spinners started after this call and to the dialog built by the next
     * onCreateDialog.
     */
    public void setProgressDialogCallback(ProgressDialogCallback progressDialogCallback) {
        mProgressDialogCallback = progressDialogCallback;
    }

    /**
     * Spinner dialog. Its message comes from the string first, then the resource id, then a fixed
     * default text. The fragment manager makes it anew through the empty constructor.
     */
    public static class CommonProgressDialog extends DialogFragment {

        /**
         * 0 means no resource id was given, which leads to the default text unless mMessage is
         * set.
         */
        private int mResId;
        private String mMessage;

        /**
         * The other constructors do not put their values into fragment arguments, so an instance
         * recreated through this one has neither a message nor an id.
         */
        public CommonProgressDialog() {
        }

        public CommonProgressDialog(String message) {
            mMessage = message;
        }

        public CommonProgressDialog(int messageId) {
            mResId = messageId;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Made anew with its activity, it would wait for a request that answers the old one.
            if (savedInstanceState != null) {
                setShowsDialog(false);
            }
        }

        /**
         * Casts the host to CommonFragmentActivity, so this fragment must be shown from one. Its
         * message uses mMessage first, then mResId, then a fixed default.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final CommonFragmentActivity activity = (CommonFragmentActivity) getActivity();
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (!TextUtils.isEmpty(mMessage)) {
                progressDialog.setMessage(mMessage);
            } else if (mResId != 0) {
                progressDialog.setMessage(getString(mResId));
            } else {
                progressDialog.setMessage("请稍等....");
            }
            if (activity.mProgressDialogCallback == null) {
                progressDialog.setCancelable(false);
            } else {
                progressDialog.setCancelable(activity.mProgressDialogCallback.isCanDismissProgressDialog());
            }
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (activity.mProgressDialogCallback != null && activity.mProgressDialogCallback.isCanDismissProgressDialog()) {
                        activity.mProgressDialogCallback.onProgressDialogDissmiss();
                    }
                }
            });
            return progressDialog;
        }
    }

    /**
     * isCanDismissProgressDialog is asked when a spinner starts and when its dialog is built; true
     * makes the spinner cancelable.
     */
    public static interface ProgressDialogCallback {
        boolean isCanDismissProgressDialog();

        void onProgressDialogDissmiss();
    }

    public void setOnActivityBackPressed(OnActivityBackPressed onActivityBackPressed) {
        mOnActivityBackPressed = onActivityBackPressed;
    }

    /**
     * Returning true consumes the back key; returning false lets onKeyDown go on to its own exit
     * check and default handling.
     */
    public static interface OnActivityBackPressed {
        boolean onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
