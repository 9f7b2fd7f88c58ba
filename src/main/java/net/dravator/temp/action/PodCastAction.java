/*
 * Drives the podcast requests: an image list by id, a detail by theme and action, paged comments,
 * comment submission and upload. Each entry method stores its arguments and an operation code in
 * doType. doInbackground switches on that code and passes the result to update.
 * getConventientlyPodCast and getPodCastCommentList do not call execute, so the caller must start
 * the task afterwards. requestParams is shared across runs and is reset by initMap.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.PodCastUploadInfo;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * @description 微广播
 */
public class PodCastAction extends BaseAction {

	/**
	 * A single map rebuilt by initMap before each list or comment request, so keys from a previous
	 * operation do not carry over.
	 */
	private HashMap<String, Object> requestParams;

	private String id;
	
	private String themeId;
	
	private String content;
	
	private String action;
	
	private PodCastUploadInfo uploadInfo;

	private int doType;
	
	/**
	 * This is the only public operation code, so code outside can compare getDoType() with it.
	 */
	public static final int PODCAST_COMMENT_LIST=3;
	
	private static final int CONVENTIENTLY_PODCAST_LIST=1;
	
	private static final int PODCAST_DETAIL_LIST=2;
	
	private static final int PODCAST_COMMENT=4;
	
	private static final int PODCAST_UPLOAD=5;
	

	public PodCastAction(Context context) {
		super(context);
	}
	
	public void getConventientlyPodCast(String id){
		doType=CONVENTIENTLY_PODCAST_LIST;
		this.id=id;
	}
	
	public void getPodCastDetail(String themeId,String action){
		this.themeId=themeId;
		this.action=action;
		doType=PODCAST_DETAIL_LIST;
		execute(true);
	}
	
	public void getPodCastCommentList(String themeId){
		this.themeId=themeId;
		doType=PODCAST_COMMENT_LIST;
	}
	
	public void submitPodCastComment(String themeId,String content){
		this.content=content;
		this.themeId=themeId;
		doType=PODCAST_COMMENT;
		execute(true);
	}
	
	public void submitUpload(PodCastUploadInfo entity){
		this.uploadInfo=entity; 
		doType=PODCAST_UPLOAD;
		execute(true);
	}

	@Override
	public void doInbackground() {
        switch(doType){
	        case CONVENTIENTLY_PODCAST_LIST:
	        	initMap();
	        	requestParams.put("action", "podcast/getlist");
	    		// A grid page holds 14 items, the same value PageAction uses for its grid check.
	    		requestParams.put("pageSize", "14");
	    		requestParams.put("mid", id);
	    		// The page is put as an int, while pageSize is put as a string.
	    		requestParams.put("pageNo", getCurrentPage());
				List<ImgModel> convenientlyList=HttpRequestHelper.getImgList(requestParams);
				update(convenientlyList);
			break;
	        case PODCAST_DETAIL_LIST:
	        	// The detail request takes themeId and action directly and does not use the map.
	        	ShootDetailModle shootDetailModle=HttpRequestHelper.getShootDetial(themeId,action);
				update(shootDetailModle);
			break;
	        case PODCAST_COMMENT_LIST:
	        	initMap();
	        	requestParams.put("action", "podcast/GetCommentList");
	            // Comment pages hold 15 items, matching PageAction's list size.
	            requestParams.put("pageSize", "15");
	        	requestParams.put("podcastId", themeId);
	        	requestParams.put("pageNo", getCurrentPage());
	        	List<CommentModel> arrayList=HttpRequestHelper.getCommentList(requestParams);
				update(arrayList);
			break;
	        case PODCAST_COMMENT:
	        	initMap();
	        	requestParams.put("action", "podcast/InsertComment");
	        	requestParams.put("content", content);
	        	requestParams.put("podcastId", themeId);
				StatusModel commentSubmit=HttpRequestHelper.submitComment(requestParams);
				update(commentSubmit);
			break;
	        case PODCAST_UPLOAD:
	           // The upload info is serialized to JSON with Gson, passed through DecodeUitl.encode
	           // and submitted as one string.
	           Gson gson=new Gson();
		       String jsonStr=gson.toJson(uploadInfo);
		       StatusModel uploadStatus=HttpRequestHelper.submitPodCastUpload(DecodeUitl.encode(jsonStr));
		       update(uploadStatus);
			break;
        }
	}
	
	/**
	 * Creates the map on first use and clears it on later calls, so one instance is reused.
	 */
	private void initMap(){
		if(requestParams==null){
			requestParams=new HashMap<String, Object>();
		}else{
			requestParams.clear();
		}
	}

	public int getDoType() {
		return doType;
	}

	/**
	 * Changes the operation without going through an entry method; arguments stored by earlier
	 * calls stay in place.
	 */
	public void setDoType(int doType) {
		this.doType = doType;
	}
	
	

}
