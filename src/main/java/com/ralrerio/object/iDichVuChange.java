package com.ralrerio.object;

/**
 * Single-method callback that receives a boolean through isChange.
 */
public abstract interface iDichVuChange
{
  public abstract void isChange(boolean changed);
}
