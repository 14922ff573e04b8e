/*
 * Builds and shows the plugin's modal prompts: one-button info, success and exit dialogs, and
 * two-button retry dialogs. The one-button variants store their dialog in the shared static field
 * so a caller's listener can reach and dismiss it. Their own handlers dismiss the dialog they
 * belong to and clear the field only when it still refers to that dialog, so a newer dialog opened
 * in the meantime keeps its reference. The retry variants keep their dialog local and, on retry,
 * run a new SumpayPaymentPostAsynTask with the same command.
 */
package cn.velrivik.sumpay.plugin.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import cn.velrivik.sumpay.plugin.net.SumpayPaymentCommand;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentPostAsynTask;
import cn.velrivik.sumpay.plugin.widget.dialog.UIConfirmDialog;
import cn.velrivik.sumpay.plugin.widget.dialog.UIDefaultDialog;

/**
 * 对话框辅助类
 * 
 * 
 */
public class DialogHelper {
	
	/**
	 * Most recently created one-button dialog; each show call reassigns it, and the wrapped caller
	 * listeners reset it to their own dialog before running.
	 */
	public static UIDefaultDialog dialog;
	

	/**
	 * 显示只包含文字和确定按钮的对话框
	 * 
	 * @param message
	 * @param listener
	 */
	public static void showInfoDialog(Activity activity, String message,
			final OnClickListener listener) {
		dialog = new UIDefaultDialog(activity, null, message, "确定");
		// Captured because a later show call may replace the static field before this button is
		// pressed.
		final UIDefaultDialog current = dialog;

		if (listener != null) {
			dialog.getConfirmButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener dismisses DialogHelper.dialog, so it is pointed at this one first.
					dialog = current;
					listener.onClick(v);
				}
			});
		} else {
			dialog.getConfirmButton().setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							current.dismiss();
							// Clearing unconditionally would drop the reference to a newer dialog
							// shown after this one.
							if (dialog == current) {
								dialog = null;
							}
						}
					});
		}
		dialog.show();
	}

	/**
	 * 显示成功类型的信息，包含文字和图标
	 * 
	 * @param message
	 * @param listener
	 */
	public static void showSuccessDialog(Activity activity, String message,
			final OnClickListener listener) {

		dialog = new UIDefaultDialog(activity, "sp_success_icon.png", message,
				"确定");
		final UIDefaultDialog current = dialog;

		if (listener != null) {
			dialog.getConfirmButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener dismisses DialogHelper.dialog, so it is pointed at this one first.
					dialog = current;
					listener.onClick(v);
				}
			});
		} else {
			dialog.getConfirmButton().setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							current.dismiss();
							if (dialog == current) {
								dialog = null;
							}
						}
					});
		}
		dialog.show();
	}

	/**
	 * 显示只包含文字和确定按钮的对话框，点击“确定”按钮后含有关闭当前页面的功能
	 */
	public static void showErrorDialogAndExit(final Activity activity,
			String message,
			final int resultCode) {

		dialog = new UIDefaultDialog(activity, null, message, "确定");
		final UIDefaultDialog current = dialog;
		// The exit dialog has no caller listener, so it always dismisses itself and then ends the
		// activity.
		dialog.getConfirmButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				current.dismiss();
				if (dialog == current) {
					dialog = null;
				}
				// The result is set before finish so the calling activity receives resultCode.
				activity.setResult(resultCode);
				activity.finish();
			}
		});
		dialog.show();
	}

	public static void showErrorDialogAndRetry(final FragmentActivity activity,
			String message, final SumpayPaymentCommand command) {

		// This local variable shadows the static field, so retry dialogs never replace or clear
		// it.
		final UIConfirmDialog dialog = new UIConfirmDialog(activity, message,
				"取消", "重试");
		dialog.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.getConfirmButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Retry re-sends the same command object through a newly built task.
				SumpayPaymentPostAsynTask task = new SumpayPaymentPostAsynTask(
						activity, command);
				task.execute();
			}
		});
		dialog.show();
	}

	public static void showErrorDialogAndRetry(final FragmentActivity activity,
			String errorMessage, final SumpayPaymentCommand httpCommand,
			final boolean isExit) {

		final UIConfirmDialog dialog = new UIConfirmDialog(activity,
				errorMessage, "取消", "重试");
		dialog.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With isExit, cancelling also ends the activity with a fixed result code;
				// otherwise cancelling only closes the dialog.
				if (isExit) {
					activity.setResult(34963);
					activity.finish();
				}
			}
		});
		dialog.getConfirmButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SumpayPaymentPostAsynTask task = new SumpayPaymentPostAsynTask(
						activity, httpCommand);
				task.execute();
			}
		});
		dialog.show();
	}

}
