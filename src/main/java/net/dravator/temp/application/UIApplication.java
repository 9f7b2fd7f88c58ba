/*
 * Acts as the process-wide application object. onCreate publishes the instance through the static
 * field, sets up the image and JSON caches, reads the network state and logs an install event.
 * Other code reaches it through getInstance() and uses it as a shared holder for the current user,
 * network flags, a string-keyed parameter map, the cache manager and the push client id. getUserId
 * and getInitInfo read from stored preferences when nothing is held in memory.
 */
package net.dravator.temp.application;

import android.text.TextUtils;

import com.cache.file.core.CacheManager;
import com.chinainternetthings.file.SharedPreferencesDao;
import com.chinainternetthings.utils.App;

import java.io.File;
import java.util.HashMap;

import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.MapManagerInit;
import net.dravator.temp.network.NetWork;

public class UIApplication extends App {

	public static UIApplication application;

	private boolean hasNetWork;

	private UserModel userModel;

	/**
	 * Starts at 0 and is replaced in onCreate by NetWork.isWifiOr2GNetWork(); setNetWorkType can
	 * change it later.
	 */
	private int netWorkType = 0;

	/**
	 * Backs setParam, getParam and removeParam; getParam returns null for a key that was never set
	 * or has been removed.
	 */
	private HashMap<String, Object> hashMap = new HashMap<String, Object>();

	/**
	 * 该变量用来保存cid
	 */
	private String clientGeTuiId = "";

	/***
	 * APP首次启动标志位
	 */
	private boolean hasOpenApp = false;
	/**
	 * app cache 信息缓存
	 */
	private CacheManager cacheManager;

	/**
	 * 用来存储百度地图key值
	 */
	private MapManagerInit mapManagerInit = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The static instance is set only after super.onCreate(), so getInstance() returns null
		// if called before this point.
		application = this;
		
		initImageLoad(new File(FilePathUtil.CACHE_IMG_DIR));

		// Read only once at start-up; after that the value changes only through setHasNetWork.
		hasNetWork = NetWork.getNetworkStatus();

		// 注册网络类型
		netWorkType = NetWork.isWifiOr2GNetWork();
		
		SharedPreferencesDao.saveSetId(this, TempHttpParams.appConfing[11]);
		/******** 设置缓存路径 ***********/
		cacheManager = new CacheManager(this, FilePathUtil.CACHE_JSON_DIR);

		// 第一次安装app时,做数据统计
		boolean isFirst = net.dravator.temp.file.SharedPreferencesDao
				.getNewHandLead(this);
		// When the stored flag reads false, event "014" is logged and true is written back, so
		// later launches skip this block.
		if (!isFirst) {
			BeHaviorUtils.customEventStatistics(this, "", "014", "客户端安装");
			net.dravator.temp.file.SharedPreferencesDao.saveNewHandLead(this,
					!isFirst);
		}
	}

	@Override
	public void setHasNetWork(boolean hasNetWork) {
		// Both the superclass and this class keep the flag, because isHasNetWork below is
		// overridden to read only the local field.
		super.setHasNetWork(hasNetWork);
		this.hasNetWork = hasNetWork;

	}

	@Override
	public boolean isHasNetWork() {
		return hasNetWork;
	}

	

	/**
	 * 当模拟器在系统内存不足，后台没有应用运行的时候回调用该方法
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Clears the per-session open flag and push id before logging exit event "025".
		hasOpenApp = false;
		clientGeTuiId = "";
		BeHaviorUtils.customEventStatistics(this, "", "025", "退出客户端");
	}

	public static UIApplication getInstance() {
		return application;
	}

	/**
	 * 
	 * 获得应用程序初始化信息
	 * 
	 */

	public InitEntity getInitInfo() {
		// The stored JSON is parsed again on every call; the result is null when nothing is stored
		// under "init", so callers must check for null.
		InitEntity initEntity = null;
		String initStr = SharedPreferencesBase.getInstance(application)
				.getStrParams("init", "");
		if (!TextUtils.isEmpty(initStr)) {
			initEntity = GsonTools.getObject(initStr, InitEntity.class);
		}
		return initEntity;
	}

	public Object getParam(String key) {
		return hashMap.get(key);
	}

	public void setParam(String key, Object object) {
		hashMap.put(key, object);
	}

	public void removeParam(String key) {
		hashMap.remove(key);
	}

	public int getNetWorkType() {
		return netWorkType;
	}

	public void setNetWorkType(int netWorkType) {
		this.netWorkType = netWorkType;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
	}

	@Override
	public int getUserId() {
		// Uses the in-memory user when one is set, otherwise the id saved in preferences, so it
		// works before setUserModel is called.
		return userModel == null ? net.dravator.temp.file.SharedPreferencesDao
				.getUserId(application) : userModel.getUserId();
	}

	public boolean isHasOpenApp() {
		return hasOpenApp;
	}

	public void setHasOpenApp(boolean hasOpenApp) {
		this.hasOpenApp = hasOpenApp;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public MapManagerInit getMapManagerInit() {
		return mapManagerInit;
	}

	public void setMapManagerInit(MapManagerInit mapManagerInit) {
		this.mapManagerInit = mapManagerInit;
	}

	public String getClientGeTuiId() {
		return clientGeTuiId;
	}

	public void setClientGeTuiId(String clientGeTuiId) {
		this.clientGeTuiId = clientGeTuiId;
	}

}
