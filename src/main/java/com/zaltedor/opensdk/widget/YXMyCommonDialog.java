/*
 * Shows a general two-button dialog built on YXMyBaseDialog. initView binds the title, content,
 * cancel, confirm and close views from the inflated layout and wires their clicks. Close and
 * cancel dismiss and then report clickCancel, confirm dismisses and reports clickConfrim, and each
 * callback runs only when a listener is set. Title and content can be filled through setters after
 * creation.
 */
package com.zaltedor.opensdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltedor.opensdk.utils.UniR;

public class YXMyCommonDialog extends YXMyBaseDialog {
	private TextView tv_common_title;
	private TextView tv_common_content;
	private TextView tv_common_cancel;
	private TextView tv_common_confirm;



	IMyDialogListener listener;

	private RelativeLayout rl_common_close;

	public YXMyCommonDialog(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return UniR.getLayoutId(mContext, "y_dialog_common");
	}

	@Override
	protected void initView() {
		tv_common_title = (TextView) rootView.findViewById(UniR.getViewID(mContext, "tv_common_title"));
		tv_common_content = (TextView) rootView.findViewById(UniR.getViewID(mContext, "tv_common_content"));
		tv_common_cancel = (TextView) rootView.findViewById(UniR.getViewID(mContext, "tv_common_cancel"));
		tv_common_confirm = (TextView) rootView.findViewById(UniR.getViewID(mContext, "tv_common_confirm"));
		rl_common_close =(RelativeLayout) rootView.findViewById(UniR.getViewID(mContext, "rl_common_close"));

		rl_common_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (listener != null) {
					listener.clickCancel();
				}
			}
		});
		tv_common_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (listener != null) {
					listener.clickCancel();
				}
			}
		});
		tv_common_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (listener != null) {
					listener.clickConfrim();
				}
			}
		});
	}

	/**
	 * 设置取消按钮不可见
	 */
	public void setCancelBtnVisibility() {
		// tv_common_cancel is assigned only in initView, so call this after show has created the
		// dialog; an earlier call reaches a null view.
		tv_common_cancel.setVisibility(View.GONE);
	}

	public void setListener(IMyDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence). A String argument binds here and fills the layout's
	 * title view, not the window title, and is ignored before creation.
	 */
	public void setTitle(String title){
		if (tv_common_title!=null){
			tv_common_title.setText(title);
		}
	}

	public void setContent(String content){
		if (tv_common_content!=null){
			tv_common_content.setText(content);
		}
	}

	public interface IMyDialogListener {
		void clickCancel();

		void clickConfrim();
	}
}
