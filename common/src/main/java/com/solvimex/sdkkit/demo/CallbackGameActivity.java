/*
 * Builds the example game's screen in code: a vertical list inside a scroll view, whose last child
 * is the results text, with buttons inserted above it by addButton. show turns each SDK callback
 * into one line, which it logs under tag "Game" and appends to the text; results returns the whole
 * text so tests can read it. onCreate must run before addButton or show, since both use the views
 * it creates.
 */
package com.solvimex.sdkkit.demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

/**
 * What the example games share: a screen of buttons over a results text, and a line there (and in
 * the log, tag "Game") for every callback the SDK gives the game.
 */
public abstract class CallbackGameActivity extends Activity implements HJRSDKKitPlateformCallBack {

	/**
	 * Holds the buttons, then the results text as its last child.
	 */
	private LinearLayout screen;
	private TextView results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		results = new TextView(this);
		screen.addView(results);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(screen);
		setContentView(scroll);
	}

	/** A button above the results. */
	protected void addButton(String label, View.OnClickListener action) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(action);
		// Inserting at childCount - 1 puts each button just above the results text, keeping
		// buttons in the order added. With only the text, the count is 1 and the index 0; after
		// one button, the count is 2 and the index 1.
		screen.addView(button, screen.getChildCount() - 1);
	}

	protected void show(String line) {
		Log.i("Game", line);
		// The trailing newline puts each callback on its own row.
		results.append(line + "\n");
	}

	public CharSequence results() {
		return results.getText();
	}

	@Override
	public void initCallBack(int retStatus, String retMessage) {
		show("initCallBack status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	public void loginCallBack(String loginUserId, String loginUserName, String loginOpenId, String loginAuthToken,
			boolean switchUserFlag, int retStatus, String retMessage) {
		show("loginCallBack status=" + retStatus + " msg=" + retMessage + " uid=" + loginUserId + " name="
				+ loginUserName + " openid=" + loginOpenId + " token=" + loginAuthToken + " switch=" + switchUserFlag);
	}

	@Override
	public void logoutCallBack(int retStatus, String retMessage) {
		show("logoutCallBack status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	public void payCallBack(String payKitOrderId, int retStatus, String retMessage) {
		show("payCallBack status=" + retStatus + " msg=" + retMessage + " order=" + payKitOrderId);
	}

	@Override
	public void getOrderResultCallBack(String orderStatus, int retStatus, String retMessage) {
		show("getOrderResultCallBack status=" + retStatus + " msg=" + retMessage + " orderStatus=" + orderStatus);
	}

	@Override
	public void exitGameCallBack(int retStatus, String retMessage) {
		show("exitGameCallBack status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	public void pushReceiveCallBack(int retStatus, String retMessage) {
		show("pushReceiveCallBack status=" + retStatus + " msg=" + retMessage);
	}
}
