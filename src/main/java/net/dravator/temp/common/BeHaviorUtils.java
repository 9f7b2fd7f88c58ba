/*
 * Sends a custom analytics event by filling one shared BeHaviorInfo with the object id, operation
 * type and service parameter, then handing it to AnalyticsAgent.
 */
package net.dravator.temp.common;

import android.content.Context;

import org.drarivel.analytics.analytics.AnalyticsAgent;
import org.drarivel.analytics.analytics.BeHaviorInfo;

public class BeHaviorUtils {
	static BeHaviorInfo beHaviorInfo;

	public static void customEventStatistics(Context context,String opID,String opType,String serParm)
	{
		if(beHaviorInfo==null)
		    beHaviorInfo=new BeHaviorInfo();
		beHaviorInfo.setOperateObjID(opID);
		beHaviorInfo.setOperateType(opType);
		beHaviorInfo.setServiceParm(serParm);
		AnalyticsAgent.setEvent(context, beHaviorInfo);
	}
}
