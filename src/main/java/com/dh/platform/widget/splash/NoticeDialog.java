package com.dh.platform.widget.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

    /**
     * Title and content travel in the arguments Bundle, so they survive fragment recreation.
     */
    public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener {

        private Button dh_dialog_btn_1;
        private Button dh_dialog_btn_2;
        private TextView dh_dialog_health_game_title;
        private AgreementTextView dh_dialog_health_game_content;

        private String content;

        private MessageListener messageListener;

        private String title;

        private NoticeDialog() {

        }

        public static NoticeDialog newInstance(String title, String content) {
            Bundle args = new Bundle();
            // The keys "content" and "title" must match the ones read in onCreate.
            args.putString("content", content);
            args.putString("title", title);
            NoticeDialog fragment = new NoticeDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = this.getArguments();
            // Without arguments, content and title stay null.
            if ( arguments != null ) {
                this.content = arguments.getString("content");
                this.title = arguments.getString("title");
            }
        }

        @Nullable @Override public native View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                            @Nullable Bundle savedInstanceState) ;
        public void setMessageListener(MessageListener listener) {
            // Replaces any earlier listener. It is not stored in the arguments.
            this.messageListener = listener;
        }

        private native void initview(View view);
        @Override public native void onClick(final View v);
        @Override  public native void onStart() ;//重载onStart方法

        /**
         * Result callback: onSuccess carries a code and a message, onFail only a message.
         */
        public interface MessageListener {
            void onSuccess(final int code, final String msg);

            void onFail(final String msg);
        }
    }
