package net.dravator.temp.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设定PUSH是否接收
 */
public class PushAcceptMsg {
	/**
	 * 设定PUSH是否接收
	 * @param context
	 * @param msg true 表示接收 false 表示不接收
	 */
	public void pushAccept(Context context,boolean msg){
		// Stored as 1 for on and 0 for off in the "push" preferences file.
		SharedPreferences push = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=push.edit();
		if(msg){
			editor.putInt("push_states", 1);
		}else{
			editor.putInt("push_states", 0);
		}
		editor.commit();
	}
	/**
	 *  是否接收消息
	 * @param context
	 * @return true 接收 false 不接收
	 */
	public boolean isAcceptMsg(Context context){
		boolean flag=false;
		SharedPreferences push = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		// Only an explicit 0 disables push; the -1 default of a missing key means accept.
		int state = push.getInt("push_states", -1);
		if(state==0){
			flag =false;
		}else{
			flag = true;
		}
		return flag;
	}
}
