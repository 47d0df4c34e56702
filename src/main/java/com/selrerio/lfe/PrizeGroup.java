/*
 * Hosts the prize screens inside the Prizes tab and publishes itself in the static prize field so
 * the embedded activities can swap its content. On creation it shows PrizeDetail while a prize is
 * still selected, and PrizeListing otherwise.
 */
package com.selrerio.lfe;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PrizeGroup extends ActivityGroup {
	public static PrizeGroup prize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	prize = this;
	 	if (PrizeDetail.my_prize != null && PrizeDetail.my_prize.prize_id != -1){
	 		View view = getLocalActivityManager().startActivity("PrizeDetail", 
	            new Intent(this, PrizeDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	 		this.replaceView(view);
	 	} else {
	 		View view = getLocalActivityManager().startActivity("PrizeListing", 
	            new Intent(this, PrizeListing.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	 		this.replaceView(view);
	 	}
	}
	
	/**
	 * Replaces the group's whole content; callers pass the decor view of an activity they just
	 * started in this group's local activity manager.
	 */
	public void replaceView(View v) {
		setContentView(v);
    }
}
