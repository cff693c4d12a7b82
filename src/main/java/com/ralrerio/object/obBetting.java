/*
 * Plain holder of five public String fields set by the constructor. Callers read or overwrite them
 * directly, with no getters or checks.
 */
package com.ralrerio.object;

public class obBetting
{
  public String betChoice;
  public String betGold;
  public String betRate;
  public String betResult;
  public String betTime;
  
  public obBetting(String betRate, String betChoice, String betGold, String betResult, String betTime)
  {
    this.betRate = betRate;
    this.betChoice = betChoice;
    this.betGold = betGold;
    this.betResult = betResult;
    this.betTime = betTime;
  }
}
