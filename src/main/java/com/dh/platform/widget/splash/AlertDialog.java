package com.dh.platform.widget.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Two-button dialog with a title and agreement text. Only newInstance can create it.
 */
public class AlertDialog extends BaseDialogFragment implements View.OnClickListener {
	private Button dh_dialog_btn_1;
	private Button dh_dialog_btn_2;
	private TextView dh_dialog_health_game_title;
	private AgreementTextView dh_dialog_health_game_content;

	/**
	 * These fields are static, so every AlertDialog instance shares them.
	 */
	private static String content;
	private static String title;

	private NoticeDialog.MessageListener messageListener;

	private AlertDialog() {

	}

	public static AlertDialog newInstance(String title, String content) {

		// Attaching a Bundle keeps getArguments non-null in onCreate.
		Bundle args = new Bundle();
		AlertDialog fragment = new AlertDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Nullable @Override public native View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) ;
	public void setMessageListener(NoticeDialog.MessageListener listener) {
		// Replaces any listener set earlier.
		this.messageListener = listener;
	}

	private native void initview(View view);
	@Override public native void onClick(final View v);
	@Override  public native void onStart() ;//重载onStart方法
}
