/*
 * Shows a full-screen popup with a positive and a negative button, so the user can pick the
 * outcome of an SDK step, and reports the choice through a ResponseCallback. The constructor
 * inflates the layout and wires both buttons to onClick. show stores the step type and callback,
 * then labels the buttons. onClick fills a fresh SDKKitResponse with the tapped button's text and
 * a status and forwards it. show must run before any click, because it creates the response and
 * sets the callback.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

public final class ChannelPopup implements OnClickListener {

    /**
     * Step type from the latest show call. It is static, so all instances share it, and it is
     * passed back as the request code.
     */
    private static int currentType = 0;
    private Activity activity;
    PopupWindow popupWindow;
    private View contentView;
    private int positiveId;
    private int negativeId;
    private Button positiveButton;
    private Button negativeButton;
    private SDKKitResponse response;
    private ResponseCallback callback;
    private int mode = 0;
    /**
     * Screen width, then height, in pixels; every instance that builds successfully overwrites it.
     */
    private static int[] screenSize = new int[2];
    public static ChannelPopup create(Activity activity){
        return new ChannelPopup(activity);
    }
    private ChannelPopup(){
    }
    
    private ChannelPopup(Activity activity){
        this.activity = activity;
        // popupWindow is always null here in a new object, so this block always runs.
        if(popupWindow == null){
            try {
                // Layout and button ids are looked up by name at run time. If any step fails, the
                // exception is printed and popupWindow stays null, which makes show and dismiss
                // throw.
                int viewId = this.activity.getResources().getIdentifier("hjr_framework_channel_window", "layout", this.activity.getPackageName());
                this.contentView = LayoutInflater.from(this.activity).inflate(viewId, null);
                negativeId = this.activity.getResources().getIdentifier("hjr_channel_dialog_negative", "id", this.activity.getPackageName());
                positiveId = this.activity.getResources().getIdentifier("hjr_channel_dialog_positive", "id", this.activity.getPackageName());
                negativeButton = (Button) contentView.findViewById(negativeId);
                positiveButton = (Button) contentView.findViewById(positiveId);
                positiveButton.setOnClickListener(this);
                negativeButton.setOnClickListener(this);
                
                DisplayMetrics metrics = new DisplayMetrics();
                this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenSize[0] = metrics.widthPixels;
                screenSize[1] = metrics.heightPixels;
                // The window is focusable, so the content view can receive the back key that
                // BackKeyListener handles.
                popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
                contentView.setOnKeyListener(new BackKeyListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void show(int type, ResponseCallback callback)
    {
        if (popupWindow == null)
        {
            throw new NullPointerException("Cann't show PopupWindow , because the window object is null!");
        }
        // A second show while the window is visible is ignored, keeping the earlier type, callback
        // and response.
        if (popupWindow.isShowing())
        {
            return;
        }
        response = new SDKKitResponse();
        response.setHead(new ResponseHead());
        response.setBody(new ResponseBody());
        // Both buttons are made visible again because type 7 hides the negative one.
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        currentType = type;
        this.callback = callback;
        
        // 按事件类型设置按钮文字
        switch (currentType){
            // Types 0, 1, 3 and 6 get paired fail/success labels; for example, show(6, cb) labels
            // them payment failed and payment succeeded. Type 7 shows only the positive
            // switch-account button, and any other type gets generic fail/success labels.
            case 0 : 
                negativeButton.setText("初始化失败");
                positiveButton.setText("初始化成功");
                break ;
            case 1 : 
                negativeButton.setText("登录失败");
                positiveButton.setText("登录成功");
                break ;
            case 3 : 
                negativeButton.setText("注销失败");
                positiveButton.setText("注销成功");
                break ;
            case 6 : 
                negativeButton.setText("支付失败");
                positiveButton.setText("支付成功");
                break ;
            case 7 : 
                negativeButton.setVisibility(View.GONE);
                positiveButton.setText("切换帐号");
                break ;
            default :
                negativeButton.setText("失败");
                positiveButton.setText("成功");
                break ;
        }
    }
    public void dismiss(){
        if (popupWindow == null)
        {
            throw new NullPointerException("Cann't dismiss PopupWindow , because the window object is null!");
        }
        popupWindow.dismiss();
    }
    
	@Override
	public void onClick(View view) {
        // Throws if show has never set a callback.
        if (callback == null)
        {
            throw new NullPointerException("The callback listener can not be null ");
        }
        // The tapped button's label becomes the error message, so the callback sees the same text
        // the user chose.
        String errorMsg = ((Button) view).getText().toString();
        response.getHead().setErrorMsg(errorMsg);
        // Negative gives status -1 and positive gives status 1; both pass the stored type as the
        // request code.
        if (view.getId() == negativeId)
        {
            response.getHead().setStatus(-1);
            callback.onNegativeClick(response, currentType);
        }
        else if (view.getId() == positiveId)
        {
            response.getHead().setStatus(1);
            callback.onPositiveClick(response, currentType);
        }
	}
    public void setMode(int mode){
        this.mode = mode;
    }
}
