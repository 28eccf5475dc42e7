/*
 * Static helpers for SDK dialogs. showChildTip maps a limit code to a fixed notice and shows it
 * through CommonUtil.showTip. initTerms turns a clause string into text where the agreement and
 * privacy phrases are red and tappable, and a tap opens the matching URL from string resources in
 * a WebViewDialog via showTermContent.
 */
package com.zaltedor.opensdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;

public class YViewUtil {
    protected static final String TAG = YViewUtil.class.getSimpleName();

    /**
     * Codes 21, 22 and 23 each pick one message built on the shared prefix. Any other code leaves
     * exitRoleTip null, so nothing is shown and the listener is not passed on.
     */
    public static void showChildTip(Context context, int limitCode, YXMyCommonDialog.IMyDialogListener listener) {
        String noticePrefix = "根据《关于防止未成年人沉迷网络游戏的通知》相关规定，";
        String exitRoleTip = null;
        if (limitCode == 21) {
            exitRoleTip = noticePrefix + "由于您的账号处于防沉迷限制，22时至次日8时将无法登陆游戏。";
        } else if (limitCode == 22) {
            exitRoleTip = noticePrefix + "您的账号当天登陆累计时长已达90分钟，处于防沉迷限制，将无法登陆游戏。次日8点解除防沉迷限制，即可正常登陆。";
        } else if (limitCode == 23) {
            exitRoleTip = noticePrefix + "您的账号于法定节假日当天登陆累计时长已达180分钟，处于防沉迷限制，将无法登陆游戏。次日8点解除防沉迷限制，即可正常登陆。";
        }
        if (exitRoleTip != null) {
            CommonUtil.showTip(context, exitRoleTip, listener);
        }
    }


    /**
     * 初始化《用户服务协议及隐私条款》 用户协议、隐私政策高亮显示且点击加载内容
     *
     */
    public static void initTerms(Context mContext, TextView tv_terms_service, String agreeClause) {
        // All four offsets start at 0 and are replaced only when the matching phrase is found
        // below.
        int agreeStart = 0, agreeEnd = 0, privacyStart = 0, privacyEnd = 0;
        SpannableStringBuilder style = new SpannableStringBuilder();
        // Ranges are computed only when the agreement phrase is present, the privacy range only when
        // its phrase is present too. Only the first occurrence of each phrase is used.
        // Example: "请阅读用户协议和隐私政策" gives agreement 3..7 and privacy 8..12.
        if (!TextUtils.isEmpty(agreeClause) && agreeClause.contains("用户协议")) {
            agreeStart = agreeClause.indexOf("用户协议");
            agreeEnd = agreeClause.indexOf("用户协议") + "用户协议".length();
            if (agreeClause.contains("隐私政策")) {
                privacyStart = agreeClause.indexOf("隐私政策");
                privacyEnd = agreeClause.indexOf("隐私政策") + "隐私政策".length();
            }
        }
        // Spans are attached after the text is appended, because setSpan offsets must lie within
        // the builder's current length.
        style.append(agreeClause);
        //点击文字要加载的协议url
        String service_url = mContext.getResources().getString(UniR.getStringId(mContext, "service_url"));
        String privacy_url = mContext.getResources().getString(UniR.getStringId(mContext, "privacy_url"));
        ClickableSpan clickAgree = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.iT(TAG, "点击用户协议:");
                showTermContent(mContext, service_url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //高亮文字不显示下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.iT(TAG, "点击隐私条款:");
                showTermContent(mContext, privacy_url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //高亮文字不显示下划线
                ds.setUnderlineText(false);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the clickable range,
        // so only the phrase itself responds to taps.
        style.setSpan(clickAgree, agreeStart, agreeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickPrivacy, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置字体颜色
        ForegroundColorSpan agreeSpan = new ForegroundColorSpan(Color.parseColor("#FD2E2E"));
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(Color.parseColor("#FD2E2E"));
        // The colour spans use EXCLUSIVE_INCLUSIVE instead, so text inserted right after a phrase
        // would take the red colour but not the click.
        style.setSpan(agreeSpan, agreeStart, agreeEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        tv_terms_service.setText(style);
        //使可点击文字响应点击
        tv_terms_service.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Builds and shows a new WebViewDialog for the URL with the context given to initTerms, once
     * for each call.
     */
    private static void showTermContent(Context context, String url) {
        WebViewDialog webViewDialog = new WebViewDialog(context, url);
        webViewDialog.show();
    }
}
