package com.solvimex.sdkkit.framework.mw.openapi;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;

/**
 * <b>API for pay.</b>
 */
public interface IPlatformPay {
	/**
	 * 发起支付请求
	 */
	void pay(ParamsContainer bundle);
	
	/**
	 * 获取订单信息
	 */
	void getOrderInfo(ParamsContainer bundle);
}
