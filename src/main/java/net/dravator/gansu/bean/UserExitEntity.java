package net.dravator.gansu.bean;

/**
 * Result of the GanSu check-out. Only its type is used so far.
 */
public class UserExitEntity {

}
