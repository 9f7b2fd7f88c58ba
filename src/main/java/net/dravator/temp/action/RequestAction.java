/*
 * Performs a generic request described by a RequestpPara. Paging is optional, the response comes
 * from HttpRequestHelper.requestWebData, and an IndepenAnalysis parser can turn a String response
 * into another object before update. Missing parameters produce update(null).
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * @description 通用数据请求
 */
public class RequestAction extends BaseAction {
	
	protected RequestpPara requestpPara;
	
	protected IndepenAnalysis indepenAnalysis;

	public RequestAction(Context context) {
		super(context);
	}
	
	public IndepenAnalysis getIndepenAnalysis() {
		return indepenAnalysis;
	}

	public void setIndepenAnalysis(IndepenAnalysis indepenAnalysis) {
		this.indepenAnalysis = indepenAnalysis;
	}

	public RequestpPara getRequestpPara() {
		return requestpPara;
	}

	public void setRequestpPara(RequestpPara requestpPara) {
		this.requestpPara = requestpPara;
	}

	@Override
	protected void doInbackground() {
		if(requestpPara!=null){
			// With isPage set, the current page goes into the parameter map under "pageNo".
			if(requestpPara.isPage){
				requestpPara.getPara().put("pageNo", getCurrentPage());
			}
			Object object=HttpRequestHelper.requestWebData(requestpPara);
			// Without the isIndepenAnalysis flag, the raw result goes straight to update.
			if(!requestpPara.isIndepenAnalysis){
				update(object);
			}else{
				//是否带有独立解析类并且是接口数据
				if(indepenAnalysis!=null && object!=null){
					// Only a String result is parsed; a non-null result of any other type reaches
					// no update call on this path.
					if(object instanceof String){
						//可自定义返回数据
						Object newObject=indepenAnalysis.parseData((String)object);
						update(newObject);
					}
				}else{
					// With no parser set, or a null result, the raw value is passed on.
					update(object);
				} 
			}
		}else{
				update(null);
			}

	}
	
	/**
	 * A hook that converts the raw response string into whatever object the caller wants delivered
	 * to update.
	 */
	public interface IndepenAnalysis{
		/**
		 * 在接口获取数据以后，退出所访问的代理对象之前，解析返回的数据源
		 * @param data
		 */
		public Object parseData(String data);
	}

}
