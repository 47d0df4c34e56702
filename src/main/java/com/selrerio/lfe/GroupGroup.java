/*
 * Hosts the group screens as embedded child activities and publishes itself through the static
 * group field, so child screens can swap its content view. On creation it opens the invite screen
 * or the detail screen when GroupDetail.my_group is set with a non-zero id, choosing between them
 * by send_email; otherwise it opens the listing.
 */
package com.selrerio.lfe;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class GroupGroup  extends ActivityGroup {

    public static GroupGroup group = null;
    /**
     * Stays null until a screen sets it; readers treat null as false.
     */
    public static Boolean all_groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before any child starts, because children call group.replaceView.
        group = this; 
        if(GroupDetail.my_group != null && GroupDetail.my_group.group_id != 0) {
	          // send_email is unboxed here, so it must be non-null whenever a group is selected.
	          if(GroupDetail.send_email)
	          {
		          Intent  intent= new Intent(this, GroupInviteOthers.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);     
			      View view = this.getLocalActivityManager().startActivity("GroupInviteOthers", intent).getDecorView();
			      replaceView(view);

	          }
	          else {
	          Intent  intent= new Intent(this, GroupDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);     
	    	  View view = this.getLocalActivityManager().startActivity("GroupDetail", intent).getDecorView();
	    	  replaceView(view);
	          }
	    } else       
	    {
	    	 Intent  intent= new Intent(this,GroupListing.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);     
	         View view = this.getLocalActivityManager().startActivity("GroupListing", intent).getDecorView();
		
	         replaceView(view);
	    }
               
    }
    
    /**
     * Makes a child's decor view this host's whole content.
     */
    public void replaceView(View v) {
        setContentView(v);
    }
}
