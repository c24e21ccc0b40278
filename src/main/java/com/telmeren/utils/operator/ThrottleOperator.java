/*
 * check() returns true, and restarts the window, only when more than TimeMillis ms have passed
 * since the last true.
 */
package com.telmeren.utils.operator;

public class ThrottleOperator {
	private long preTimeMillis = 0;
	private final long TimeMillis;
	public ThrottleOperator(long millis) {
		TimeMillis=millis;
	}
	public boolean check(){
		if (System.currentTimeMillis() - preTimeMillis > TimeMillis) {
			preTimeMillis = System.currentTimeMillis();
			return true;
		}
		return false;
	}
}
