package net.dravator.temp.bean;

/**
 * Body of a podcast upload, sent as Gson JSON. Only its type is used so far.
 */
public class PodCastUploadInfo {

}
