/*
 * Shows agreement text given as HTML, with in-text links and an optional checkbox. setText turns
 * the HTML into spans and replaces each URL link with a ClickableSpan that passes the link's
 * address to the OnLinkClickedleListener instead of opening it. Ticking or unticking the checkbox,
 * either directly or by clicking its surrounding container, is reported to the
 * NoticeDialog.MessageListener through AgreementTextView$2. Colour and size setters act on the
 * agreement TextView only.
 */
package com.dh.platform.widget.splash;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dh.framework.utils.DHResourceUtils;

public class AgreementTextView extends LinearLayout {
    private TextView dh_ql_tv_agreement;
    private CheckBox dh_ql_cb;
    private Context mContext;

    private View view;
    private OnLinkClickedleListener onLinkClickedleListener;
    NoticeDialog.MessageListener messageListener;

    public AgreementTextView(Context context) {
        super(context);
        this.init(context, null);
    }

    public AgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public AgreementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        // With attachToRoot true, the layout's children are added to this view and inflate returns
        // this view itself, so view and this are the same object.
        this.view = LayoutInflater.from(context).inflate(DHResourceUtils.getLayoutId("dh_agreement_text_view", context), this, true);
        this.dh_ql_tv_agreement = (TextView) view.findViewById(DHResourceUtils.getId("dh_ql_tv_agreement", context));
        this.dh_ql_cb = (CheckBox) view.findViewById(DHResourceUtils.getId("dh_ql_cb", context));
        this.dh_ql_cb.setOnCheckedChangeListener(new AgreementTextView$2(this));
        // onClickListener is already set at this point, because field initializers run after
        // super() returns and before the constructor body calls init.
        view.findViewById(DHResourceUtils.getId("dh_ql_cb_l", context)).setOnClickListener(onClickListener);
    }

    public void hideCheckBox() {
        this.view.findViewById(DHResourceUtils.getId("dh_ql_cb_l", mContext)).setVisibility(GONE);
    }

    public void showCheckBox() {
        this.view.findViewById(DHResourceUtils.getId("dh_ql_cb_l", mContext))
                .setVisibility(View.VISIBLE);
    }

    public void setText(String html) {
        this.dh_ql_tv_agreement.setText(this.getClickableHtml(html));
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
        // links show but do nothing.
        this.dh_ql_tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 0 means no link colour was set, and updateDrawState then keeps the default link colour. A
     * fully transparent "#00000000" also parses to 0 and so has the same effect.
     */
    private int textColor =  0;

    public void setClickTextColor(String color) {
        this.textColor = Color.parseColor(color);
    }

    public void setTextColor(String color) {
        if (this.dh_ql_tv_agreement != null) {
            this.dh_ql_tv_agreement.setTextColor( Color.parseColor(color));
        }
    }

    public void setTextSize(int size) {
        if (this.dh_ql_tv_agreement != null) {
            this.dh_ql_tv_agreement.setTextSize( size);
        }
    }

    private CharSequence getClickableHtml(String htmlStr) {
        // A null string is treated as empty, which gives an empty builder with no links.
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(Html.fromHtml(htmlStr == null ? "" : htmlStr));
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, clickableHtmlBuilder.length(), URLSpan.class);
        // getSpans returns a new array, so setLinkClickable can remove each URLSpan from the
        // builder during the loop.
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Puts a ClickableSpan in place of the URLSpan, over its range with its flags.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {

        final int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        final int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        final int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (onLinkClickedleListener != null) {
                    // Only the listener acts on a tap. With the URLSpan removed, nothing opens the
                    // address, and with no listener set the tap does nothing.
                    onLinkClickedleListener.onLinkClicked(urlSpan.getURL());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super sets the link colour and underline on the paint; the lines after it
                // replace the colour when one was set and always drop the underline.
                super.updateDrawState(ds);
                if (textColor != 0) {
                    ds.setColor(textColor);
                }
                ds.setUnderlineText(false);
            }
        };

        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    public void setOnLinkClickedleListener(final OnLinkClickedleListener onLinkClickedleListener) {
        this.onLinkClickedleListener = onLinkClickedleListener;
    }

    public void setMessageListener(NoticeDialog.MessageListener messageListener) {
       this.messageListener = messageListener;
    }

    public boolean isChecked() {
        return this.dh_ql_cb.isChecked();
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dh_ql_cb.toggle();
        }
    };


    public interface OnLinkClickedleListener  {

        void onLinkClicked(final String url);

    }


}
