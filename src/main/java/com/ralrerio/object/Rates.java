/*
 * Immutable record of three ints (bet type, id, match id) and three strings (away rate, home rate,
 * odd), all set once by the constructor.
 */
package com.ralrerio.object;

public class Rates
{
	private int BetType;
	private int Id;
	private int MatchId;
	private String AwayRate;
	private String HomeRate;
	private String Odd;
	/**
	 * The parameters share the field names, so each assignment reaches its field only through the
	 * this prefix.
	 */
	public Rates(int BetType,int Id,int MatchId,String AwayRate,String HomeRate,String Odd)
	{
		this.BetType=BetType;
		this.Id=Id;
		this.MatchId=MatchId;
		this.AwayRate=AwayRate;
		this.HomeRate=HomeRate;
		this.Odd=Odd;
	}
	public int getBetType()
	{
		return this.BetType;
	}
	public int getId()
	{
		return this.Id;
	}
	public int getMatchId()
	{
		return this.MatchId;
	}
	public String getAwayRate()
	{
		return this.AwayRate;
	}
	public String getHomeRate()
	{
		return this.HomeRate;
	}
	public String getOdd()
	{
		return this.Odd;
	}
}
