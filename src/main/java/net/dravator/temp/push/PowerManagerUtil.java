package net.dravator.temp.push;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class PowerManagerUtil {
    private KeyguardManager.KeyguardLock mKeyguardLock = null;
    private KeyguardManager mKeyguardManager = null;
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock; 

    public PowerManagerUtil(Context context) {
       pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
       mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public void lockScreen(){
      // Wakes the screen dimly for 3000 ms and turns off the keyguard; any failure is swallowed
      // silently.
      try{
         wakeLock=pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                       | PowerManager.SCREEN_DIM_WAKE_LOCK , "My Tag");   
       	 wakeLock.acquire(3000);
       	 mKeyguardLock =  mKeyguardManager.newKeyguardLock("");   
       	 mKeyguardLock.disableKeyguard(); 
      }catch(Exception e){
    	  
      }
   }

   /**
    * Turns the keyguard back on, then releases the wake lock; releasing a lock that is unset or
    * already timed out throws, which is swallowed here.
    */
   public void release(){
       try{
          mKeyguardLock.reenableKeyguard();
          wakeLock.release();
       }catch(Exception e){
    	   
       }
       
   }
}
