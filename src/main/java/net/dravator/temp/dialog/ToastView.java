/*
 * Shows messages in one custom Toast whose TextView is styled in code. Both are static, built on
 * the first call with UIApplication.application as context and reused afterwards, so each call
 * only swaps the text and shows the same Toast again.
 */
package net.dravator.temp.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import net.dravator.temp.application.UIApplication;

/**
 * @desc 自定义toast提示
 */
public class ToastView {
	 /**
     * 字体大小
     */
    private static final int TOAST_TXT_SIZE = 16;
    /**
     * 提示
     */
    static Toast toast = null;
    /**
     * 内容
     */
    private static TextView textView = null;
    /**
     * 显示提示信息
     * 
     * @param result 提示信息
     */
    public static void showToast(String result) {
        // UIApplication.application must already be set before the first call, since both views
        // are created from it.
        if(textView == null) {
            textView = new TextView(UIApplication.application);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TOAST_TXT_SIZE);
            textView.setBackgroundColor(Color.parseColor("#111111"));
            textView.setTextColor(Color.parseColor("#CCCCCC"));
            textView.setPadding(10, 5, 10, 5);
        }
        if(toast == null) {
            toast = new Toast(UIApplication.application);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        textView.setText(result);
        toast.setView(textView);
        toast.show();
    }
    /**
     * Same as the String form but resolves a string resource id; the setup block is repeated here,
     * so a style change must be made in both.
     */
    public static void showToast(int strId) {
        if(textView == null) {
            textView = new TextView(UIApplication.application);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TOAST_TXT_SIZE);
            textView.setBackgroundColor(Color.parseColor("#111111"));
            textView.setTextColor(Color.parseColor("#CCCCCC"));
            textView.setPadding(10, 5, 10, 5);
        }
        if(toast == null) {
            toast = new Toast(UIApplication.application);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        textView.setText(strId);
        toast.setView(textView);
        toast.show();
    }
}
