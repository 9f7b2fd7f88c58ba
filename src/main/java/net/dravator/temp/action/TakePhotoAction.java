/*
 * Drives the photo-atlas requests: an image list by mid, a detail by theme and action, paged
 * comments, comment submission, upload, and a detail image list. Each entry method stores its
 * arguments and sets doType. doInbackground switches on that code and passes the result to update.
 * getConventientlyShoot and getShootCommentList do not call execute, so the caller starts the
 * task. requestParams is shared across runs and reset by initMap.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.ShootDetailImgModel;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * @description 直图
 */
public class TakePhotoAction extends BaseAction {

	/**
	 * A single map rebuilt by initMap before each list or comment request, so keys from an earlier
	 * operation do not carry over.
	 */
	private HashMap<String, Object> requestParams;

	/**
	 * Set by both getConventientlyShoot and submitUpload, so the latest call decides which mid the
	 * list or upload uses.
	 */
	private String mid;
	
	private String themeId;
	
	private String content;
	
	private String action;
	
	private ShootUploadinfo shootEntity;

	private int doType;
	
	/**
	 * This is the only public operation code, so code outside can compare getDoType() with it.
	 */
	public static final int SHOOT_COMMENT_LIST=3;
	
	private static final int CONVENTIENTLY_SHOOT_LIST=1;
	
	private static final int SHOOT_DETAIL_LIST=2;
	
	private static final int SHOOT_COMMENT=4;
	
	private static final int SHOOT_UPLOAD=5;
	
	private static final int SHOOT_DETAIL_IMG_LIST=6;

	public TakePhotoAction(Context context) {
		super(context);
	}
	
	public void getConventientlyShoot(String mid){
		doType=CONVENTIENTLY_SHOOT_LIST;
		this.mid=mid;
	}
	
	public void getShootDetail(String themeId,String action){
		this.themeId=themeId;
		this.action=action;
		doType=SHOOT_DETAIL_LIST;
		execute(true);
	}
	
	public void getShootCommentList(String themeId){
		this.themeId=themeId;
		doType=SHOOT_COMMENT_LIST;
	}
	
	public void submitShootComment(String themeId,String content){
		this.content=content;
		this.themeId=themeId;
		doType=SHOOT_COMMENT;
		execute(true);
	}
	
	public void submitUpload(ShootUploadinfo entity,String mid){
		this.shootEntity=entity; 
		this.mid=mid;
		doType=SHOOT_UPLOAD;
		execute(true);
	}
	
	public void getShootDetailImgList(String themeId){
		this.themeId=themeId;
		doType=SHOOT_DETAIL_IMG_LIST;
		execute(true);
	}

	@Override
	public void doInbackground() {
        switch(doType){
	        case CONVENTIENTLY_SHOOT_LIST:
	        	initMap();
	        	requestParams.put("action", "atlas/GetAtlasList");
	    		// A grid page holds 14 items, the same value PageAction uses for its grid check;
	    		// pageNo comes from the current page.
	    		requestParams.put("pageSize", "14");
	    		requestParams.put("mid", mid);
	    		requestParams.put("pageNo", getCurrentPage());
				List<ImgModel> convenientlyList=HttpRequestHelper.getImgList(requestParams);
				update(convenientlyList);
			break;
	        case SHOOT_DETAIL_LIST:
	        	// The detail request takes themeId and action directly and does not use the map.
	        	ShootDetailModle shootDetailModle=HttpRequestHelper.getShootDetial(themeId,action);
				update(shootDetailModle);
			break;
	        case SHOOT_COMMENT_LIST:
	        	initMap();
	        	requestParams.put("action", "atlas/GetAtlasCommentList");
	            // Comment pages hold 15 items, keyed by the atlas id under "atlasid".
	            requestParams.put("pageSize", "15");
	        	requestParams.put("atlasid", themeId);
	        	requestParams.put("pageNo", getCurrentPage());
	        	List<CommentModel> arrayList=HttpRequestHelper.getCommentList(requestParams);
				update(arrayList);
			break;
	        case SHOOT_COMMENT:
	        	initMap();
	        	requestParams.put("action", "atlas/InsertCommnet");
	        	requestParams.put("content", content);
	        	requestParams.put("atlasid", themeId);
				// Submission puts no page number, since initMap cleared the previous keys.
				StatusModel commentSubmit=HttpRequestHelper.submitComment(requestParams);
				update(commentSubmit);
			break;
	        case SHOOT_UPLOAD:
	           // The entity is serialized to JSON with Gson and encoded with DecodeUitl.encode,
	           // then sent together with mid.
	           Gson gson=new Gson();
		       String jsonStr=gson.toJson(shootEntity);
		       jsonStr=DecodeUitl.encode(jsonStr);
		       StatusModel uploadStatus=HttpRequestHelper.submitShootUpload(jsonStr,mid);
		       update(uploadStatus);
			break;
	        case SHOOT_DETAIL_IMG_LIST:
	        	// The detail image list is requested by themeId alone.
	        	List<ShootDetailImgModel> detailImgList=HttpRequestHelper.getShootDetailImgList(themeId);
	        	update(detailImgList);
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
