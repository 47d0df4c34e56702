/*
 * Holds one user's account details and fitness progress figures as public fields that start out
 * empty or zero. The String constructor fills them from WSCall.GetUserInfo by copying each field
 * of the returned object. The no-argument constructor leaves the defaults in place, giving an
 * empty user.
 */
package com.selrerio.lfe;

/*
 * {"_returnedUserData":[{"user_id":"16",
 * "total_hours":"15","total_minutes":"44","total_points":"933.00","days_this_week":"3",
 * "days_needed_this_week":"2","current_medal_image":"./images/medals/bronze.png",
 * "current_medal_text":"Congratulations!  You have earned the Bronze Medal!",
 * "next_medal_text":"Earn 1500 points to reach the Silver Medal.","points_to_next_medal":"567",
 * "week_number":"3","week_start_date":"November 15, 2010","week_end_date":"November 21, 2010",
 * "success_percent":"50.0","weeks_completed":"2","successful_weeks":"1"}]}
 */

public class UserData {
	public int user_id = 0; //integer
	public String username = ""; //string
	public String email_address = ""; //address
	public String api_key = ""; //string
	public int total_hours = 0; //integer
	public int total_minutes = 0; //integer
	public double total_points = 0; //double
	public int days_this_week = 0; //integer
	public int days_needed_this_week = 0; //integer
	public String current_medal_image = ""; //url
	public String current_medal_text = ""; //string
	public String next_medal_text = ""; //string
	/**
	 * In the sample above, total_points 933 plus points_to_next_medal 567 gives the 1500 named in
	 * next_medal_text.
	 */
	public double points_to_next_medal = 0; //double
	public int week_number = 0; //integer
	public String week_start_date = ""; //string
	public String week_end_date = ""; //string
	/**
	 * The sample pairs success_percent 50.0 with one successful week out of two completed, that is
	 * 1 / 2 = 50%.
	 */
	public double success_percent = 0; //double
	public int weeks_completed = 0; //integer
	public int successful_weeks = 0; //integer
	public UserData(String clientKey) {
		WSCall ws = new WSCall();
		// tmpObj is used without a null check, so this constructor relies on GetUserInfo returning
		// an object; the lookup runs synchronously on whatever thread constructs UserData.
		UserData tmpObj = ws.GetUserInfo(clientKey);
		this.user_id = tmpObj.user_id;
		this.username = tmpObj.username;
		this.email_address = tmpObj.email_address;
		this.api_key = tmpObj.api_key;
		this.total_hours = tmpObj.total_hours;
		this.total_minutes = tmpObj.total_minutes;
		this.total_points = tmpObj.total_points;
		this.days_this_week = tmpObj.days_this_week;
		this.days_needed_this_week = tmpObj.days_needed_this_week;
		this.current_medal_image = tmpObj.current_medal_image;
		this.current_medal_text = tmpObj.current_medal_text;
		this.next_medal_text = tmpObj.next_medal_text;
		this.points_to_next_medal = tmpObj.points_to_next_medal;
		this.week_number = tmpObj.week_number;
		this.week_start_date = tmpObj.week_start_date;
		this.week_end_date = tmpObj.week_end_date;
		this.success_percent = tmpObj.success_percent;
		this.weeks_completed = tmpObj.weeks_completed;
		this.successful_weeks = tmpObj.successful_weeks;
	}
	public UserData() {
		
	}
}
