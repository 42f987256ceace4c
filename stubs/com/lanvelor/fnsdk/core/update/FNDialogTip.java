// Stand-in for the FN SDK library, which can't be had: a tip dialog with a title, a message and two buttons.
package com.lanvelor.fnsdk.core.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class FNDialogTip {
	private final Activity activity;
	private String title = "";
	private String msg = "";
	private String leftText = "";
	private String rightText = "";
	private Dialog dialog;

	public FNDialogTip(Activity activity, int style) {
		this.activity = activity;
	}

	public FNDialogTip setTitle(String title) {
		this.title = title;
		return this;
	}

	public FNDialogTip setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public FNDialogTip setLeftButtonText(String text) {
		this.leftText = text;
		return this;
	}

	public FNDialogTip setRightButtonText(String text) {
		this.rightText = text;
		return this;
	}

	protected Dialog getDialog(Context context) {
		Dialog d = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						onLeftButtonClick();
					}
				}).setPositiveButton(rightText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						onRightButtonClick();
					}
				}).create();
		if (FNDialog.fullScreen) {
			d.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		return d;
	}

	protected void onLeftButtonClick() {
		dismiss();
	}

	protected void onRightButtonClick() {
		dismiss();
	}

	public void show() {
		dialog = getDialog(activity);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
