/*
 * Plain holder of thirteen public String fields, filled by the constructor and otherwise read or
 * changed directly.
 */
package com.ralrerio.object;

public class obHistory
{
  public String BetResult;
  public String BetType;
  public String Choice;
  public String DateTime;
  public String FullMatchRate;
  public String RowLine;
  public String Stake;
  public String logoAway;
  public String logoHome;
  public String matchResult;
  public String matchTime;
  public String nameAway;
  public String nameHome;
  
  /**
   * Takes thirteen String arguments in a fixed order: home side, then away side, then match, bet
   * and row values. Because all share one type, a swapped argument compiles without warning.
   */
  public obHistory(String nameHome, String logoHome, String nameAway, String logoAway, String matchResult, String matchTime, String betType, String fullMatchRate, String choice, String stake, String dateTime, String betResult, String rowLine)
  {
    this.nameHome = nameHome;
    this.logoHome = logoHome;
    this.nameAway = nameAway;
    this.logoAway = logoAway;
    this.matchResult = matchResult;
    this.matchTime = matchTime;
    this.BetType = betType;
    this.FullMatchRate = fullMatchRate;
    this.Choice = choice;
    this.Stake = stake;
    this.DateTime = dateTime;
    this.BetResult = betResult;
    this.RowLine = rowLine;
  }
}
