// Stand-in for the FN SDK library, which can't be had: the game's own fields for every log record.
package com.lanvelor.fnsdk.core;

import com.lanvelor.fnsdk.lib.sdk.FNParam;

public interface FNLogCustom {
	void addLogParams(FNParam record);
}
