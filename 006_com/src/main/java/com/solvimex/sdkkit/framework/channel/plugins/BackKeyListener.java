/*
 * Back-key handler for a ChannelPopup's content view: it dismisses that popup's window when the
 * back key is pressed while the window is showing.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener
  implements View.OnKeyListener
{
  final ChannelPopup owner;

  BackKeyListener(ChannelPopup owner){
    this.owner = owner;
  }
  
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && (owner.popupWindow.isShowing())) {
      owner.popupWindow.dismiss();
    }
    // Returning false leaves the event unconsumed.
    return false;
  }
}
