package net.dravator.temp.bean;

/**
 * One video of the home list (key 50002): a news item whose videoUrl plays it.
 */
public class VideoModel extends NewsModel {

}
