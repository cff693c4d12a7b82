/*
 * List row holding a single name, reported as section type 1 by isSection.
 */
package com.ralrerio.object;

public class aTenBXH
  implements Interface
{
  private String name;
  
  public aTenBXH(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  @Override
  public int isSection()
  {
    return 1;
  }
}
