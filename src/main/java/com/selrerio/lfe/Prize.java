/*
 * Plain data holder for one prize. The constructor sets prize_id to -1, which PrizeDetail and
 * PrizeGroup treat as no prize selected, and sets every string to empty.
 */
package com.selrerio.lfe;

public class Prize {
	public int prize_id;
	public int group_id;
	public String prize_name;
	public String desc;
	public String image_type;
	public String image_data;
	public String start_date;
	public String end_date;
	
	public Prize(){
		prize_id = -1;
		group_id = 0;
		prize_name = "";
		desc = "";
		image_type = "";
		image_data = "";
		start_date = "";
		end_date = "";
	}
}
