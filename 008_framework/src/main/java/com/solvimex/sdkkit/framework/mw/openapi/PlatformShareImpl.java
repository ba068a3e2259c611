/*
 * Forwards the game's share request to PlatformBase's shared wrapper, which passes it to each
 * share plug-in.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;

public final class PlatformShareImpl extends PlatformBase implements IPlatformShare {
	@Override
	public final void share(final ParamsContainer bundle) {
		wrapper.share(bundle);
	}
}
