/*
 * Clears cached files under the SD card root path in the background, then reports true through
 * update.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;

/**
 * 缓存处理Action
 * 
 *
 */
public class CacheAction extends BaseAction {

	public CacheAction(Context context) {
		super(context);
	}


	@Override
	protected void doInbackground() {
		CacheFileUtils.ClearCache(FilePathUtil.SDCARD_ROOT_PATH);
		update(true);
	}

}
