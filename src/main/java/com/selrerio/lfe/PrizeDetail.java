/*
 * Shows the one prize held in the static my_prize field, which a listing row click sets before
 * PrizeGroup swaps this activity in. It fills name, image, dates and description from that Prize.
 * The image falls back to a default when its Base64 data fails to decode. The back button clears
 * my_prize and has PrizeGroup.prize start PrizeListing in its local activity manager and show that
 * view, so PrizeGroup must have been created first.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PrizeDetail extends Activity {
	/**
	 * Selected prize shared with PrizeListing and PrizeGroup; null or a prize_id of -1 means
	 * nothing is selected.
	 */
	public static Prize my_prize;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		
        setContentView(R.layout.prize_detail);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // With nothing selected, the group's content is switched back to the listing under the
        // same PrizeListing id used elsewhere.
        if (my_prize == null || my_prize.prize_id == -1){
			Intent  i = new Intent().setClass(this, PrizeListing.class);
	    	View gdView = PrizeGroup.prize.getLocalActivityManager().
	    														startActivity("PrizeListing", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    	PrizeGroup.prize.replaceView(gdView);
		}
        
        TextView prizeNameTV = (TextView) this.findViewById(R.id.prize_name);
        prizeNameTV.setText(my_prize.prize_name);
        
        ImageView img = (ImageView)this.findViewById(R.id.prize_img);
		
		try {
			// Any exception while decoding the stored Base64 text, such as malformed input, falls
			// back to the default_group drawable.
			byte[] theByteArray = Base64.decode(my_prize.image_data, Base64.DEFAULT);
			Bitmap bmp = BitmapFactory.decodeByteArray(theByteArray, 0, theByteArray.length);
			img.setImageBitmap(bmp);
		} catch (Exception e1){
			img.setImageResource(R.drawable.default_group);
		}
		
		try {
			TextView drawingDateTV = (TextView) this.findViewById(R.id.drawing_date);
			drawingDateTV.setText("Drawing Date: " + my_prize.end_date);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		try {
			TextView startDateTV = (TextView) this.findViewById(R.id.start_date);
			startDateTV.setText("Started: " + my_prize.start_date);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		try {
			TextView detailTV = (TextView) this.findViewById(R.id.prize_detail);
			detailTV.setText(my_prize.desc);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		Button backBtn = (Button)this.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the selection means a later PrizeGroup.onCreate opens the listing
				// rather than this detail.
				my_prize = null;
				Intent  i = new Intent().setClass(PrizeDetail.this, PrizeListing.class);
				View gdView = 
						PrizeGroup.prize.getLocalActivityManager().startActivity
											("PrizeListing",i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    	PrizeGroup.prize.replaceView(gdView);
			}
		});
	}
}
