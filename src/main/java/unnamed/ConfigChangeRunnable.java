/*
 * Deferred work after a configuration change: it logs in debug builds, then reapplies the home
 * activity's colours before reloading its ads.
 */
package unnamed;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.ui.HomeActivity;
import com.obmevex.wiiudaily.util.LogUtils;

public final class ConfigChangeRunnable implements Runnable {

	@Override
	public final void run() {
		if (MyApp.isDebug()) {
			LogUtils.LOGD(HomeActivity.getTag(), " - postDelayed ( onConfigurationChanged )");
		}

		this.activity.changeColor();
		this.activity.loadAds();
	}
	
	public ConfigChangeRunnable(HomeActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	final HomeActivity activity;
}
