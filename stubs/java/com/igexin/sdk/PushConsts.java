// Stand-in for the Getui push SDK's constants: the extras key and commands of the broadcasts the push service sends to the app's receiver.
package com.igexin.sdk;

public class PushConsts {
	/** Int extra naming what the broadcast carries. */
	public static final String CMD_ACTION = "action";
	/** A message: its payload is the byte[] extra "payload". */
	public static final int GET_MSG_DATA = 10001;
	/** The client id: the String extra "clientid". */
	public static final int GET_CLIENTID = 10002;
}
