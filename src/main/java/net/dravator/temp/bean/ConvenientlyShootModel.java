package net.dravator.temp.bean;

/**
 * One item of ConvenientlyShootModelList. Only its type is used so far.
 */
public class ConvenientlyShootModel {

}
