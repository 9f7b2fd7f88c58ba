/*
 * Creates, starts, restarts and tears down one Baidu map manager built on the application context,
 * passing appConfing[3] as its key and no listener. The constructor runs the whole setup, so a new
 * instance is already started.
 */
package net.dravator.temp.help;

import com.baidu.mapapi.BMapManager;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;

public class MapManagerInit {
	
	private BMapManager mapManager;

	public MapManagerInit() {
		initMap();
	}
  /**
   *  初始化百度地图
   */
	public void initMap() {
        mapManager = new BMapManager(UIApplication.application);
        mapManager.init(TempHttpParams.appConfing[3], null);
        mapManager.start();
    }
	
	public void start() {
		if (mapManager != null) {
			mapManager.start();
		}
	}
	
	/**
	 * Stop runs before destroy, and any exception from either call is swallowed.
	 */
	public void destory() {
		if (mapManager != null) {
			try {
				mapManager.stop();
				mapManager.destroy();
			} catch (Exception e) {
				
			}
		}
	}
	public BMapManager getMapManager() {
		return mapManager;
	}
	
}
