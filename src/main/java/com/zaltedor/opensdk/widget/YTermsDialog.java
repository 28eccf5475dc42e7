/*
 * Shows a terms-consent dialog built on YXMyBaseDialog. The base onCreate inflates the layout
 * named by getLayoutId and then calls initView, which finds the views, wires the buttons and fills
 * the content through YViewUtil.initTerms with tappable agreement and privacy links. The close
 * area and the cancel button both dismiss and report clickCancel, while confirm dismisses and
 * reports clickConfrim, each only when a listener is set. Every show also passes 1120 to
 * SubmitExtraDataUtil.submitOrSaveData.
 */
package com.zaltedor.opensdk.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;

public class YTermsDialog extends YXMyBaseDialog {
    protected static final String TAG =YTermsDialog.class.getSimpleName();
    private TextView tv_terms_tips;
	private TextView tv_terms_content;
	private TextView tv_terms_cancel;
	private TextView tv_terms_confirm;

	private TermDialogListener listener;
	private SpannableStringBuilder style;


	public YTermsDialog(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return UniR.getLayoutId(mContext, "dialog_yx_terms");
	}

	@Override
	protected void initView() {
        tv_terms_tips = (TextView) rootView.findViewById(UniR.getViewID(mContext, "tv_terms_tips"));
		tv_terms_content = (TextView) rootView.findViewById(UniR.getViewID(mContext, "tv_terms_content"));
		tv_terms_cancel = (TextView) rootView.findViewById(UniR.getViewID(mContext, "tv_terms_cancel"));
		tv_terms_confirm = (TextView) rootView.findViewById(UniR.getViewID(mContext, "tv_terms_confirm"));

		RelativeLayout rl_terms_close = (RelativeLayout) rootView.findViewById(UniR.getViewID(mContext, "rl_terms_close"));
		rl_terms_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (listener != null) {
					listener.clickCancel();
				}
			}
		});
		tv_terms_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (listener != null) {
					listener.clickCancel();
				}
			}
		});
		tv_terms_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (listener != null) {
					listener.clickConfrim();
				}
			}
		});

		//初始化《用户服务协议及隐私条款》内容
		String agreeClause = mContext.getString(UniR.getStringId(mContext, "yx_account_terms_content"));
		YViewUtil.initTerms(mContext,tv_terms_content, agreeClause);

	}



	/**
     * 设置提示
     */
    public void setTip(String tip) {
        // The views exist only after onCreate, so a tip set before the first show is dropped
        // silently.
        if (tv_terms_tips != null) {
            tv_terms_tips.setText(tip);
        }
    }

	public void setTermsListener(TermDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show(), which triggers onCreate on the first call, so the views are
		// ready by this point.
		SubmitExtraDataUtil.submitOrSaveData(1120);
	}

	public interface TermDialogListener{
		void clickCancel();
		void clickConfrim();
	}
}
