/*
 * Holds one group's display data and its ranking entries. Both constructors set every field to a
 * given or non-null default value, and AddToComparison appends an entry and records the current
 * user's rank from the entry flagged as theirs.
 */
package com.selrerio.lfe;

import java.util.ArrayList;

public class Group {
	public int group_id;
	public Boolean is_admin;
	public Boolean is_private;
	public String group_name;
	public String org;
	public String desc;
	public int num_members;
	public String image_type;
	public String image_data;
	public double total_points;
	public int my_rank;
	public Boolean is_member;
	/**
	 * Ranking rows shown in the group's detail table, in the order they were added.
	 */
	public ArrayList<GroupComparison> comparison;
	
	public Group() {
		group_id = 0;
		is_admin = false;
		is_private = false;
		group_name = "";
		org = "";
		desc = "";
		num_members = 0;
		image_type = "";
		image_data = "";
		total_points = 0.0;
		my_rank = 0;
		is_member = false;
		comparison = new ArrayList<GroupComparison>();
	}
	
	public Group(int g,Boolean admin,Boolean iprivate, String gname, String o, String d, int members,String type,String data, double points, Boolean isMember) {
		group_id = g;
		is_admin = admin;
		is_private = iprivate;
		group_name = gname;
		org = o;
		desc = d;
		num_members = members;
		image_type = type;
		image_data = data;
		total_points = points;
		my_rank = 0;
		is_member = isMember;
		comparison = new ArrayList<GroupComparison>();
	}
	
	/**
	 * Recreates the list if a caller set it to null. When several entries have is_me equal to 1,
	 * the last one added sets my_rank.
	 */
	public void AddToComparison(GroupComparison compare) {
		if(comparison == null)
			comparison = new ArrayList<GroupComparison>();
		comparison.add(compare);
		if(compare.is_me == 1)
			my_rank = compare.pos_number;
	}
}
