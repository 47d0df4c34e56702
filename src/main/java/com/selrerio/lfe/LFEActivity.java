/*
 * A plain data holder with a name, two int fields and two string fields, filled directly or
 * through the five-argument constructor.
 */
package com.selrerio.lfe;

public class LFEActivity
{
	public String activity_name = "";
	public int fav = 0;
	public int ped = 0;
	public String met_list = "";
	public String met_ids = "";
	
	public LFEActivity(){}
	
	public LFEActivity(String aname, int f, int p, String mlist, String midlist)
	{
		activity_name = aname;
		fav = f;
		ped = p;
		met_list = mlist;
		met_ids = midlist;
	}
}
