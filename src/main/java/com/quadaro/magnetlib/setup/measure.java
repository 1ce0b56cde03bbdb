/*
 * Holds no state; its constructor and init both do nothing.
 */
package com.quadaro.magnetlib.setup;

public class measure {

	public measure() {
		
	}
	
	public void init() {
		
	}
}
