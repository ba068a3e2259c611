package com.solvimex.sdkkit.framework.mw.openapi;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;

/**
 * <b>API for share.</b>
 */
public interface IPlatformShare {
	/** <b>分享.</b> */
	void share(ParamsContainer bundle);
}
