/*
 * Static values shared across the lock screen code: a notification id and a visibility flag.
 */
package kr.evlevan.goodcoin.lockscreen;

public class LockApplication {
	
	public static int notificationId = 1989;
	
	public static boolean lockScreenShow = false;
}
