/*
 * Callback with one method that receives a single boolean result.
 */
package com.ralrerio.object;

public interface QuangCaoFinish
{
	public void Finish(boolean finish);
}
