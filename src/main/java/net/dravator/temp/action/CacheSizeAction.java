/*
 * Measures the size of the directory under the SD card root in the background and sends it as a
 * string with two decimals, for example 3.14159 becomes "3.14".
 */
package net.dravator.temp.action;

import android.content.Context;

import java.text.DecimalFormat;

import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;

/**
 * 缓存大小Action
 * 
 */
public class CacheSizeAction extends BaseAction {

    public CacheSizeAction(Context context) {
	super(context);
    }

    @Override
    protected void doInbackground() {
	double cacheMB = CacheFileUtils.getDirSize(FilePathUtil.SDCARD_ROOT_PATH);
	DecimalFormat df = new DecimalFormat("0.00");
	update(df.format(cacheMB));
    }

}
