/*
 * Wraps one shared Umeng social service. getStance stores the latest context and, on its first
 * call only, configures the service by turning off share location and removing several platforms.
 * Each share method builds a message from string resources and config entries, sets up WeChat
 * friend and moments handlers, the text, the launcher image and SMS content, and then opens the
 * share panel on the stored context, which must be an Activity. A static listener logs events for
 * each completed share and then unregisters itself.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;

import net.dravator.d0992.R;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.data.TempHttpParams;

/**
  * 友盟分享工具类分享内容
  */
public class ShareUtil {
	/**
	 * Filled either by init or lazily by getController; both ask the factory for the same
	 * descriptor and request type.
	 */
	private static UMSocialService controller;
	/**
	 * Overwritten on every getStance call, so the share calls and the callback use the most recent
	 * context.
	 */
	private static Context mContext;
	private static ShareUtil shareUtil = null;
	/**
	 * Call this before any share method, since share uses controller directly and only init (run
	 * here on the first call) or getController fills it.
	 */
	public static ShareUtil getStance(Context context){
		mContext = context;
		if(shareUtil == null){
			shareUtil = new ShareUtil();
			init(context);
		}
		return shareUtil;
	}
	public static UMSocialService getController(){
		if(controller == null){
			controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		}
		return controller;
	}
	private static void init(Context context){
		controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        //不添加定位获取地址
        controller.getConfig().setDefaultShareLocation(false);
		//移除不需要的平台
        controller.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
        controller.getConfig().removePlatform(SHARE_MEDIA.RENREN);
        controller.getConfig().removePlatform(SHARE_MEDIA.QQ);
        controller.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
        controller.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
        controller.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
        controller.getConfig().removePlatform(SHARE_MEDIA.QZONE);
	}
	
	public void shareNews(NewsDetailModel detail){
		String shareContent =  mContext.getString(R.string.share_content);
		// share_content is formatted with the title and appConfing[9]. The short URL is appended
		// to the text and is also used as the WeChat link.
		shareContent = String.format(shareContent, detail.getTitle(),TempHttpParams.appConfing[9]);
		share(shareContent +detail.getShortUrl(),detail.getShortUrl());
	}
	
	public void shareBigPic(String title){
		String shareContent =  mContext.getString(R.string.share_content);
		shareContent = String.format(shareContent, title,TempHttpParams.appConfing[9]);
		// An empty link makes share fall back to appConfing[4].
		share(shareContent + TempHttpParams.appConfing[4],"");
	}
	
	public void shareSoft(){
		String shareContent =  mContext.getString(R.string.soft_share_content);
		shareContent = String.format(shareContent,TempHttpParams.appConfing[9],
				TempHttpParams.appConfing[4]);
		// soft_share_content takes appConfing[9] and appConfing[4], and the null link also falls
		// back to appConfing[4].
		share(shareContent,null);
	}
	
	/**
	 * shareUrl picks the WeChat link, and a null or empty value uses appConfing[4]. Both WeChat
	 * handlers are given appConfing[5] together with that link, and the same text is used for the
	 * WeChat titles, the main content and SMS.
	 */
	public void share(String shareContent,String shareUrl) {
		UMImage image = new UMImage(mContext, R.drawable.ic_launcher);
        //设置微信好友分享内容
		String contentUrl = TempHttpParams.appConfing[4];
		if (!TextUtils.isEmpty(shareUrl)) {
			contentUrl = shareUrl;
		}
        UMWXHandler umWHandler = controller.getConfig().supportWXPlatform(mContext,
        		TempHttpParams.appConfing[5],contentUrl);
        umWHandler.setWXTitle(shareContent);
        //设置微信朋友圈分享内容
        UMWXHandler wxCircleHandler = controller.getConfig().supportWXCirclePlatform(mContext, 
        		TempHttpParams.appConfing[5],contentUrl);
        wxCircleHandler.setCircleTitle(shareContent);

        //设置分享内容
        controller.setShareContent(shareContent);
        controller.setShareImage(image);
        //短信分享内容
        SmsShareContent smsShareContent = new SmsShareContent(shareContent);
		controller.setShareMedia(smsShareContent);
		// The panel opens before the listener is registered. The listener removes itself after a
		// completed share, so each share call registers it again.
		controller.openShare((Activity)mContext, false);
		controller.registerListener(callbackListener);
	}
	
	/**
	 * 分享完成后的统计回调
	 * */
	static CallbackConfig.ICallbackListener callbackListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        // Every completed share logs the general 008 event. It then logs a second 008 event for
        // Sina, WeChat friend, WeChat moments, Tencent or SMS. Other platforms get only the first
        // event, and eCode is not checked.
        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			BeHaviorUtils.customEventStatistics(mContext, "", "008", "稿件分享");
        	if (platform == SHARE_MEDIA.SINA) {
        		BeHaviorUtils.customEventStatistics(mContext, "", "008", "新浪微博渠道");
        	} else if (platform == SHARE_MEDIA.WEIXIN) {
        		BeHaviorUtils.customEventStatistics(mContext, "", "008", "微信好友渠道");
        	} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
        		BeHaviorUtils.customEventStatistics(mContext, "", "008", "微信朋友圈渠道");
			} else if (platform == SHARE_MEDIA.TENCENT) {
				BeHaviorUtils.customEventStatistics(mContext, "", "008", "腾讯微博渠道");
			} else if (platform == SHARE_MEDIA.SMS) {
				BeHaviorUtils.customEventStatistics(mContext, "", "008", "短信渠道");
			}
            // Removes itself after the first completion; the next call to share registers it
            // again.
            controller.getConfig().unregisterLisreners(callbackListener);
        }
    };
}
