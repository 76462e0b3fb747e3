// Stand-in for the Xiaomi game-center SDK (not the real one): callback of MiCommplatform.Init.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {

	void finishInitProcess(List<String> loginMethod, int gameConfig);

	void onMiSplashEnd();
}
