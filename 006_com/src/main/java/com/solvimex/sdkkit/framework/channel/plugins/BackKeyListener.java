package com.solvimex.sdkkit.framework.channel.plugins;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener
  implements View.OnKeyListener
{
  final ChannelPopup owner;

  BackKeyListener(ChannelPopup anthor){
    owner = anthor;
  }
  
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    if ((paramKeyEvent.getAction() == 0) && (paramInt == 4) && (owner.popupWindow.isShowing())) {
      owner.popupWindow.dismiss();
    }
    return false;
  }
}
