/*
 * Shows one reusable dialog per instance. The first showDialog call builds it with the given view
 * and a width tied to the screen; later calls show that same dialog and ignore their view
 * argument. dimissDialog hides it only while it is showing.
 */
package net.dravator.temp.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import net.dravator.d0992.R;

/**
 * 
 * @desc 简单弹出框显示
 */
public class SimpleDialogShow {
    private SimpleDialog simpleDialog;
    
    /**
     * 显示弹出框
     */
    public  void showDialog(Context context,View view){
    	// The context must be an Activity, or the cast throws.
    	Activity activity = (Activity)context;
    	if(activity.isFinishing()){
    		return; 
    	}
        if(simpleDialog == null){
        	simpleDialog = new SimpleDialog(context,R.style.push_dialog);
        	simpleDialog.setCancelable(false);
        	if(view != null){
        		simpleDialog.setContentView(view);
        	}
			WindowManager windowManager = activity.getWindowManager();
		    Display display = windowManager.getDefaultDisplay();
		    WindowManager.LayoutParams lp = simpleDialog.getWindow().getAttributes();
		    // Screen width less 100 pixels, e.g. 1080 gives 980.
		    lp.width = display.getWidth()-100;
		    simpleDialog.getWindow().setAttributes(lp);
        }
        try {
        	simpleDialog.show();
		} catch (Exception e) {
		}
    }
    /**
     * 关闭弹出框
     */
    public  void dimissDialog(){
    	if(simpleDialog != null && simpleDialog.isShowing()){
    		simpleDialog.dismiss();
    	}
    }
}
