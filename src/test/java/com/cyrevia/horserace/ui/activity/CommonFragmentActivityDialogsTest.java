/*
 * Tests the common dialog and the progress dialog of CommonFragmentActivity through SeachActivity,
 * which setUp builds from a plain intent and runs to resumed. The common-dialog test calls
 * showDialog twice. The second call must reuse the same Dialog object, changing only which parts
 * show and how the sure button looks. The progress test shows three progress dialogs in turn and
 * sets a callback between the first and the second. While the third is showing, it recreates the
 * activity through the kept controller.
 */
package com.cyrevia.horserace.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.view.common.DEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common and progress dialogs, shown over SeachActivity as built from its intent. */
@RunWith(RobolectricTestRunner.class)
public class CommonFragmentActivityDialogsTest {
	/**
	 * Kept so that a test can recreate the activity, and not only read it.
	 */
	private ActivityController<SeachActivity> mController;
	private SeachActivity mActivity;

	@Before
	public void setUp() {
		mController = Robolectric.buildActivity(SeachActivity.class,
				new Intent(Cyrevia.sContext, SeachActivity.class)).setup();
		mActivity = mController.get();
	}

	@Test
	public void seachActivityOpensWithItsLayoutAndBackClosesIt() {
		// Before any search, the search history shows and the result list is hidden.
		assertTrue(mActivity.findViewById(R.id.seachEditText) instanceof DEditText);
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.search_historyView).getVisibility());
		assertEquals(View.GONE, mActivity.findViewById(R.id.seachNewsList).getVisibility());
		// Its back handler declines and it asks for no exit toast, so back closes it.
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void theSureButtonTurnsRedOnceTextIsTypedAndEmptyPartsAreHidden() {
		// Both listeners add the clicked view here, so the size counts the clicks that reached a
		// listener.
		List<View> clicks = new ArrayList<View>();
		mActivity.showDialog("修改昵称", "请输入昵称", "保存", "放弃", true, false, true, true,
				clicks::add, clicks::add);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("修改昵称", text(dialog, R.id.dialog_title_common));
		assertEquals("请输入昵称", text(dialog, R.id.txt_hint_common));
		assertEquals("放弃", text(dialog, R.id.cancelbutton_common));
		Button sure = (Button) dialog.findViewById(R.id.surebutton_common);
		EditText input = (EditText) dialog.findViewById(R.id.input_common);
		assertEquals(View.VISIBLE, input.getVisibility());
		int grey = mActivity.getResources().getColor(R.color.gray_7f);
		int white = mActivity.getResources().getColor(R.color.white);
		// The sure button is grey while the input is empty. It turns white when text is typed and
		// goes grey again when the text is cleared.
		assertEquals(grey, sure.getCurrentTextColor());
		input.setText("马");
		assertEquals(white, sure.getCurrentTextColor());
		input.setText("");
		assertEquals(grey, sure.getCurrentTextColor());
		// The click reaches its listener even though the input is empty again.
		sure.performClick();
		assertEquals(1, clicks.size());

		// The same dialog again, without input, texts or cancel button: those parts are gone.
		mActivity.showDialog(null, null, null, null, false, true, true, false, null, null);
		// The same Dialog object is shown again, not a new one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(shadowOf(dialog).isCancelable());
		for (int id : new int[] {R.id.dialog_title_common, R.id.txt_hint_common, R.id.input_common,
				R.id.cancelbutton_common}) {
			assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
		}
		// With no sure text given, the button shows its default text.
		assertEquals("确定", text(dialog, R.id.surebutton_common));
		// Without an input field, the sure button is white from the start.
		assertEquals(white, ((Button) dialog.findViewById(R.id.surebutton_common)).getCurrentTextColor());
		mActivity.dismissDialog();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theProgressDialogIsCancelableOnlyWithACallbackThatAllowsIt() {
		// No callback is set yet, so this first dialog cannot be cancelled.
		mActivity.startProgressBar("正在提交");
		ProgressDialog first = latestProgress();
		assertTrue(first.isShowing());
		assertEquals("正在提交", shadowOf(first).getMessage());
		assertFalse(shadowOf(first).isCancelable());

		mActivity.setProgressDialogCallback(new CommonFragmentActivity.ProgressDialogCallback() {
			@Override
			public boolean isCanDismissProgressDialog() {
				return true;
			}

			@Override
			public void onProgressDialogDissmiss() {
			}
		});
		// A new one replaces the one showing; with no message it says the default.
		mActivity.startProgressBar(null);
		ProgressDialog second = latestProgress();
		assertFalse(first.isShowing());
		assertEquals("请稍等....", shadowOf(second).getMessage());
		assertTrue(shadowOf(second).isCancelable());
		mActivity.closePrograssBar();
		assertFalse(second.isShowing());

		// Turned while one shows: the activity is made anew, with no spinner left waiting.
		mActivity.startProgressBar("正在提交");
		ProgressDialog third = latestProgress();
		// The activity is destroyed and rebuilt. latestProgress still returns the third dialog, so
		// the rebuild showed no new progress dialog, and the third is no longer showing.
		mController.recreate();
		assertSame(third, latestProgress());
		assertFalse(third.isShowing());
	}

	/**
	 * Idles the main looper first, so that dialog work posted there has run before the latest
	 * dialog is read.
	 */
	private ProgressDialog latestProgress() {
		shadowOf(Looper.getMainLooper()).idle();
		return (ProgressDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
