/*
 * Downloads an image URL into the picture download cache folder in the background, names the file
 * after the URL's file name, and reports through update whether the write succeeded.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.file.FileRwUtil;
import net.dravator.temp.help.FilePathUtil;

/**
 * 下载图片Action 
 * 
 */
public class DownloadImgAction extends BaseAction {
	private String imgUrl;

	public DownloadImgAction(Context context) {
		super(context);
	}

	public void download(String imgUrl) {
		this.imgUrl = imgUrl;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		boolean writeNetWorkFileToDir = FileRwUtil.writeNetWorkFileToDir(imgUrl, FilePathUtil.DOWNLOAD_PIC_CACHE
				+ FileRwUtil.getFileName(imgUrl));
		update(writeNetWorkFileToDir);
	}
}
