/*
 * Shows the non-cancelable agreement notice, with a title, HTML agreement text whose links open a
 * privacy policy dialog, and two buttons. newInstance puts the title and content in the arguments
 * Bundle, onCreate reads them back, and onCreateView fills the dh_notice_dialog layout. Each
 * button closes the dialog and reports 1 or 0 to the MessageListener. MessageListener is also used
 * by AgreementTextView and AlertDialog.
 */
package com.dh.platform.widget.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dh.framework.utils.DHResourceUtils;

    public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener {

        private Button dh_dialog_btn_1;
        private Button dh_dialog_btn_2;
        private TextView dh_dialog_health_game_title;
        private AgreementTextView dh_dialog_health_game_content;

        private String content;

        private MessageListener messageListener;

        private String title;

        public NoticeDialog() {

        }

        public static NoticeDialog newInstance(String title, String content) {
            Bundle args = new Bundle();
            args.putString("content", content);
            args.putString("title", title);
            NoticeDialog fragment = new NoticeDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = this.getArguments();
            // Arguments are null when the fragment is built with the plain constructor instead of
            // newInstance. Title and content then stay null, which shows as empty text, since
            // AgreementTextView.setText treats null as empty.
            if ( arguments != null ) {
                this.content = arguments.getString("content");
                this.title = arguments.getString("title");
            }
        }

        @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                            @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(DHResourceUtils.getLayoutId("dh_notice_dialog", mActivity), container, false);
            initview(view);
            return view;
        }
        public void setMessageListener(MessageListener listener) {
            this.messageListener = listener;
        }

        private void initview(View view) {
            dh_dialog_btn_1 = (Button) view.findViewById(DHResourceUtils.getId("dh_dialog_btn_1", mActivity));
            dh_dialog_btn_2 = (Button) view.findViewById(DHResourceUtils.getId("dh_dialog_btn_2", mActivity));
            dh_dialog_health_game_title = (TextView) view.findViewById(DHResourceUtils.getId("dh_dialog_health_game_title", mActivity));
            dh_dialog_health_game_content = (AgreementTextView) view.findViewById(DHResourceUtils.getId("dh_dialog_health_game_content", mActivity));
            dh_dialog_btn_1.setOnClickListener(this);
            dh_dialog_btn_2.setOnClickListener(this);
            dh_dialog_health_game_title.setText(title);
            dh_dialog_health_game_content.setText(content);
            dh_dialog_health_game_content.hideCheckBox();
            // Link taps go to NoticeDialog$1 instead of opening the URL.
            dh_dialog_health_game_content.setOnLinkClickedleListener(new NoticeDialog$1(this));
        }

        /**
         * The first button agrees (code 1), the second refuses (code 0); either closes the dialog.
         */
        @Override public void onClick(final View v) {
            dismissDialog();
            if (messageListener != null) {
                if (v == dh_dialog_btn_1) {
                    messageListener.onSuccess(1, "agree");
                } else {
                    messageListener.onSuccess(0, "disagree");
                }
            }
        }

        @Override  public void onStart() {//重载onStart方法
            super.onStart();
            // This is set in onStart, when getDialog() exists, so neither the back button nor
            // outside touches close the notice.
            setCancelable(false);
            // 900 is scaled by density / 3, which gives a width of 600 px at density 2.0.
            getDialog().getWindow().setLayout(px2abpx(mActivity, 900), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public interface MessageListener {
            /**
             * From these dialogs, code is 1 for agree and 0 for disagree. AgreementTextView
             * reports a tick as onSuccess(1) and an untick through onFail.
             */
            void onSuccess(final int code, final String msg);

            void onFail(final String msg);
        }
    }
