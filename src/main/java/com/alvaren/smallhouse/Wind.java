/*
 * Empty class with only a no-argument constructor.
 */
package com.alvaren.smallhouse;

public class Wind {
	public Wind(){
	}
}
