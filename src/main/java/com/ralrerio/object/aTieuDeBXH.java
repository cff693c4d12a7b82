/*
 * List row holding one boolean flag, reported as section type 0 by isSection.
 */
package com.ralrerio.object;

public class aTieuDeBXH
  implements Interface
{
  private boolean TieuDe;
  
  public aTieuDeBXH(boolean tieuDe)
  {
    this.TieuDe = tieuDe;
  }
  
  public boolean getTieuDe()
  {
    return this.TieuDe;
  }
  
  @Override
  public int isSection()
  {
    return 0;
  }
}
