package net.dravator.temp.bean;

/**
 * Detail of a photo theme. Only its type is used so far.
 */
public class ShootDetailModle {

}
