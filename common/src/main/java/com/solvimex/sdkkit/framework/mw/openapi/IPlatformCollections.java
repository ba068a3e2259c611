/*
 * Takes a game data report as a DataTypes value with its ParamsContainer, in the same shape as
 * IHJRPlateformCollections.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;

/**
 * The game's data reports.
 */
public interface IPlatformCollections {

	public void onDatas(DataTypes dataTypes, ParamsContainer paramsContainer);
}
