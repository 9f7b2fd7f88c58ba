/*
 * Registers itself with the TelephonyManager for call-state changes when constructed and forwards
 * each state and incoming number to a PhoneReceiverListener.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallStateListener extends PhoneStateListener {
    TelephonyManager  tpm;
    private PhoneReceiverListener phoneReceiverListener;
    
    public PhoneCallStateListener(Context context){
         TelephonyManager tpm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
         tpm.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public interface  PhoneReceiverListener{
        public void receive(int state,String incomingNumber);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Requires setPhoneReceiverListener to have been called before the first call-state change
        // arrives.
        phoneReceiverListener.receive(state, incomingNumber);
    }
    
    public void setPhoneReceiverListener(
            PhoneReceiverListener phoneReceiverListener) {
        this.phoneReceiverListener = phoneReceiverListener;
    }
    
}
