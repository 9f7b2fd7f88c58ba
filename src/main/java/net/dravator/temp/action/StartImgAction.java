/*
 * Manages the launch image cached at a fixed file path. It can load that file as a bitmap scaled
 * to the screen, download the current image chosen by screen size, or copy the cached file to the
 * download folder under a name built from the current date. Each entry method sets doType and
 * calls execute(true), and doInbackground switches on the code.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import net.dravator.temp.bean.StartImgModel;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.FileRwUtil;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.ScreenSize;
import net.dravator.temp.media.BitmapScaleUtil;

/**
 * @description 启动图
 */
public class StartImgAction extends BaseAction {

	private int doType=0;
	
	public final static int DO_LOAD=1;
	
	public final static int DO_DOWNLOAD=2;
	
	public final static int DO_SAVE_LOCAL=3;
	
	//0 下载图片返回  1返回整个StartImgModel
	private int returnType=0;

	public StartImgAction(Context context) {
		super(context);
	}
	
	
	public int getReturnType() {
		return returnType;
	}


	public void setReturnType(int returnType) {
		this.returnType = returnType;
	}


	public void startImageLoad(){
		doType=DO_LOAD;
		execute(true);
	}
	
	public void startImageDownload(){
		doType=DO_DOWNLOAD;
		execute(true);
	}
	
	public void saveLocal(){
		doType=DO_SAVE_LOCAL;
		execute(true);
	}

	@Override
	public void doInbackground() {
		switch(doType){
		case DO_LOAD:
			Bitmap bitmap=null;
			// With no cached file, update receives a null bitmap.
			if(hasStartImage()){
			 bitmap=BitmapScaleUtil.scaleBitmapToScreenSize(context,FilePathUtil.STARTIMG_PIC_CACHE);
			}
			update(bitmap);
		break;
		case DO_DOWNLOAD:
			// The screen size index selects which image the server returns.
			StartImgModel startImgModel=HttpRequestHelper.getStartImage(ScreenSize.getScreenSizeIndex(context));
			if(startImgModel!=null){
		    String filePath=startImgModel.getImgUrl();
		    boolean isDownload=false;
		    // An empty URL skips the download, leaving isDownload false.
		    if(!TextUtils.isEmpty(filePath)){
			    isDownload=FileRwUtil.writeNetWorkFileToDir(filePath,FilePathUtil.STARTIMG_PIC_CACHE);
		    }
		    // 0 delivers only the Boolean; any other value delivers the model with the download
		    // result stored in it.
		    if(returnType==0){
		    	update(isDownload);
		    }else{
		    	startImgModel.setGetsaveimg(isDownload);
		    	update(startImgModel);
		    }
			}else{
				// A null model gives update(null) whatever returnType is.
				update(null);
			}
		break;
		case DO_SAVE_LOCAL:
			// The file name is the download folder path, then SimpleDate.getCurrentDate(), then
			// ".jpg"; update receives whether the copy succeeded.
			boolean issave = FileRwUtil.writeFileToDir(FilePathUtil.STARTIMG_PIC_CACHE, FilePathUtil.DOWNLOAD_PIC_CACHE+SimpleDate.getCurrentDate()+".jpg");
			update(issave);
		break;
		}
	}
	
	public int getDoType() {
		return doType;
	}


	public boolean hasStartImage(){
		return FileRwUtil.hasFile(FilePathUtil.STARTIMG_PIC_CACHE);
	}

}
