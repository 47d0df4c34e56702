/*
 * Plain record for one ranking row; is_me equal to 1 marks the current user's row.
 */
package com.selrerio.lfe;

public class GroupComparison {
	public String username;
	public String points;
	public int pos_number;
	public int is_me;
}
