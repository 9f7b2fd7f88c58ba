package net.dravator.temp.bean;

/**
 * One video of the home list (key 50002). Only its type is used so far.
 */
public class VideoModel {

}
