/*
 * Keeps a single Getui push tag for this device, saved in shared preferences under "gexinTag" and
 * sent to PushManager. getInstance must be called first, because it sets the static context used
 * by setTag and getTag, and each call replaces that context.
 */
package net.dravator.temp.push;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 推送标签
 */
public class GexinTag {
	static GexinTag tag ;
	
	public static Context context;
	
	/** 推送标签存储key */
	private final String KEY = "gexinTag";
	
	public GexinTag(){
		
	}
	
	//单例模式
	public static GexinTag getInstance(Context mcontext){
		context = mcontext;
		if(tag==null){
			tag = new GexinTag();
		}
		return tag;
	}
	
	/**
	 * 个推标签设置
	 * @param tagName  标签名称
	 */
	public  void setTag(String tagName,boolean isUserLogin){
		
		Tag tag = new Tag();
		String newTag = "";
		if(isUserLogin){
			newTag = tagName;
		}else{
			// When not logged in, tagName wins only over a different, non-empty stored tag. For
			// example, stored "b" with tagName "a" gives "a", but with nothing stored the tag name
			// stays "".
			newTag = SharedPreferencesBase.getInstance(context).getStrParams(KEY, "");
			if(!TextUtils.isEmpty(newTag)&&!tagName.equals(newTag)){
				newTag = tagName;
			}
		}
		tag.setName(newTag);
		// Nothing is saved or sent until a Getui client id has arrived, so a call made earlier has
		// no effect.
		if(!TextUtils.isEmpty(UIApplication.getInstance().getClientGeTuiId())){
			SharedPreferencesBase.getInstance(context).saveParams(KEY, newTag);
			PushManager.getInstance().setTag(context, new Tag[]{tag });
		}
	}
	
	public  String getTag(){
		return SharedPreferencesBase.getInstance(context).getStrParams(KEY, "");
	}
	
}
