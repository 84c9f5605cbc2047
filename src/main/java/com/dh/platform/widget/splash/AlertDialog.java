/*
 * Shows a non-cancelable confirmation dialog whose title and agreement text are set through
 * newInstance. The view reuses the dh_notice_dialog layout with the AgreementTextView checkbox
 * hidden. Each button dismisses the dialog before reporting to the NoticeDialog.MessageListener
 * given to setMessageListener; with no listener, a click only closes the dialog.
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

/**
 * Two-button dialog with a title and agreement text, made by newInstance.
 */
public class AlertDialog extends BaseDialogFragment implements View.OnClickListener {
	private Button dh_dialog_btn_1;
	private Button dh_dialog_btn_2;
	private TextView dh_dialog_health_game_title;
	private AgreementTextView dh_dialog_health_game_content;

	private static String content;
	private static String title;

	private NoticeDialog.MessageListener messageListener;

	public AlertDialog() {

	}

	public static AlertDialog newInstance(String title, String content) {

		Bundle args = new Bundle();
		AlertDialog.title = title;
		AlertDialog.content = content;
		AlertDialog fragment = new AlertDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
		// mActivity is set in onAttach, which comes before onCreateView, so the resource lookup
		// has a context.
		View view = inflater.inflate(DHResourceUtils.getLayoutId("dh_notice_dialog", mActivity), container, false);
		initview(view);
		return view;
	}
	public void setMessageListener(NoticeDialog.MessageListener listener) {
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
	}

	/**
	 * The first button agrees (code 1), the second refuses (code 0); either closes the dialog.
	 */
	@Override public void onClick(final View v) {
		dismissDialog();
		if (messageListener != null) {
			messageListener.onSuccess(v == dh_dialog_btn_1 ? 1 : 0, v == dh_dialog_btn_1 ? "agree" : "disagree");
		}
	}

	@Override  public void onStart() {//重载onStart方法
		super.onStart();
		// This is set in onStart, once the dialog exists, so back presses and outside touches do
		// not close it and the buttons must.
		setCancelable(false);
		// The width 900 is scaled by density / 3, giving 900 px at density 3.0 and 600 px at 2.0;
		// the height wraps the content.
		getDialog().getWindow().setLayout(px2abpx(mActivity, 900), ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
