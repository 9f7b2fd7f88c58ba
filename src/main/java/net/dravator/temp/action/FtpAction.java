/*
 * Fetches FTP upload info from the server in the background for a given action string. Both
 * setters only record the mode and the action without starting the task, so execute must follow.
 * The two modes make the same request.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 获取FTPInfo
 * 
 * 
 */

public class FtpAction extends BaseAction {
    /**
     * Starts at 0, which matches neither mode, so running execute before a setter sends no update.
     */
    private int doType;
    private static final int PAIKE_FTP = 1;
    private static final int PODCAST_FTP = 2;
    private String action;

    public FtpAction(Context context) {
	super(context);
    }

    /**
     * 他拍FTP
     */
    public void getPAIKE_FTP(String action) {
	doType = PAIKE_FTP;
	this.action = action;
    }

    /**
     * 录音FTP
     */
    public void getPODCAST_FTP(String action) {
	doType = PODCAST_FTP;
	this.action = action;
    }

    @Override
    public void doInbackground() {
	switch (doType) {
	case PAIKE_FTP:
	    FtpUploadInfo ftpEntity = HttpRequestHelper.getFtpinfo(action);
	    update(ftpEntity);
	    break;
	case PODCAST_FTP:
	    FtpUploadInfo ftp = HttpRequestHelper.getFtpinfo(action);
	    update(ftp);
	    break;
	default:
	    break;
	}

    }
}
