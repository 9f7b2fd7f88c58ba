package com.chinainternetthings.network;

/**
 * Connectivity checks of the library; the same as the app's own NetWork.
 */
public class NetWork extends net.dravator.temp.network.NetWork {
}
