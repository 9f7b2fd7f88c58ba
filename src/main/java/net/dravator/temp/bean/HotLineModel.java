package net.dravator.temp.bean;

/**
 * A hot-line row of HotLineAdapter. Only its type is used so far.
 */
public class HotLineModel {

}
