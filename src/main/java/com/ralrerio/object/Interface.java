/*
 * Single-method contract that lets list item types report their row kind as an int.
 */
package com.ralrerio.object;

public interface Interface 
{
	public  int isSection();
}
