/*
 * Single-method callback that receives a boolean through Finish.
 */
package com.ralrerio.object;

public abstract interface obCommentFinish
{
  public abstract void Finish(boolean finished);
}
