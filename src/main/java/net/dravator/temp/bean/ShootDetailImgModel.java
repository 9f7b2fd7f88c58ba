package net.dravator.temp.bean;

/**
 * One picture of a photo theme detail. Only its type is used so far.
 */
public class ShootDetailImgModel {

}
