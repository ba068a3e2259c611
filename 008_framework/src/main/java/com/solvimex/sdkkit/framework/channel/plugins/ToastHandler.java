/*
 * Handler that shows each message's obj as a long Toast on the owner's context. When obj is null
 * it shows an empty string.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
	final InitApplication owner;

	ToastHandler(InitApplication owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		Toast.makeText(this.owner.context, String.valueOf(msg.obj == null ? "" : msg.obj),
				Toast.LENGTH_LONG).show();
	}
}
