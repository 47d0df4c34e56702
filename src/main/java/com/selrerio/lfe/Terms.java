/*
 * Shows the contest's terms, privacy note, how-it-works guide and official giveaway rules as one
 * styled, scrollable block of text, with a button that leaves the screen. onCreate inflates the
 * layout and builds a single HTML string by appending fixed pieces in reading order. It converts
 * that string with Html.fromHtml, puts the result into a TextView and then wires the back button.
 * Nothing is read from the user or the network, and the same string is rebuilt each time onCreate
 * runs. The only state kept is a reference to the activity itself, for use inside the click
 * listener.
 */
package com.selrerio.lfe;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Terms extends Activity {
	/**
	 * Holds this activity so the anonymous click listener below can reach it; inside that listener
	 * the bare keyword this would mean the listener object, not the activity.
	 */
	Activity activity = this;
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  
	    // super.onCreate must run first so the Activity is set up, and setContentView must come
	    // before any findViewById call, because until the layout is inflated both lookups below
	    // would find nothing and return null.
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.terms);
	    
	    // The text is built piece by piece with +=, so every space between two pieces has to be
	    // written into one of them: the trailing space after current keeps it from running into
	    // You, and further down the piece after pregnant starts with a space before and.
	    String terms = "By using this site, you certify that all of the information you have provided is accurate and current. ";
	    // The string contains no newline characters, so every visible line break comes from a <br
	    // /> tag; two in a row end a paragraph and leave one blank line, as after this sentence.
	    terms += "You assume responsibility for updating your personal information.<br /><br />";
	    terms += "Physical activity is generally safe for anyone. If you have a chronic condition or are pregnant";
	    terms += " and are just starting a regular program of physical activity, please consult with your health care provider.<br /><br />";
	    terms += "We will not collect or store any personal information about you when you visit the BE FIT, STAY FIT Home Fitness Challenge website";
	    terms += " unless you choose to provide that information to us. We will only use your personal information to make this site as helpful and";
	    terms += " easy to use as possible. We will not share it with anyone outside the BE FIT, STAY FIT Home Fitness Challenge for any reason.<br /><br />";
	    
	    
	    // Section headings are wrapped in <b> so fromHtml renders them bold, and they are followed
	    // by two breaks that separate them from their body text.
	    terms+= "<b>How it works...</b><br /><br />";
	    terms+= "The goal of the Be Fit, Stay Fit Home Fitness Challenge is to increase your day to day activity. ";
		terms+= "Our bodies were designed to MOVE on a regular basis and the more we move, the more fit and healthy we become.<br /><br />";
		terms+= "This challenge is designed for anyone, of any age, and any level of fitness. <br /><br />";
		// &#8226; is a numeric HTML entity for a bullet character; fromHtml decodes it, so no
		// special character is needed in the Java source.
		terms+= "<b>Here are the goals:</b><br /><br />&#8226; <b>Successful Day:</b> Any day that you are active for at least 30 minutes.<br />";
		// Each bullet ends with a single <br /> so the three goals sit on consecutive lines, and
		// only the last one carries a second break to open space before the next heading. The
		// numbers here (30 minutes, 5 days a week, 6 of 8 weeks) are display text only: no code in
		// this class counts or checks them.
		terms+= "&#8226; <b>Successful Week:</b> Any week that you have at least 5 successful days (30 minutes of activity or more)<br />";
		terms+= "&#8226; <b>Successful Program:</b> 6 successful weeks out of an 8 week period<br /><br />";
		terms+= "<b>Log your activities daily:</b><br /><br />Record your daily activity (Walk, Bike, Run, Etc.). Each entry will require a date, an activity (there are many to choose from), an intensity level (Light, Moderate or Vigorous) and duration.<br /><br />";
		terms+= "<b>Win prizes:</b><br /><br />Every day that you enter your activity into the activity log, you are automatically registered to win our giveaways. The more entries into your activity log, the more opportunities you have to win (limit of 1 entry per day). See rules and guidelines.<br /><br />";	
		// The four keys are numbered by hand in the text and separated by single breaks, so their
		// numbering does not come from list markup.
		terms+= "<b>Keys to a successful program:</b><br /><br />1. Commit to daily physical activity.<br />2. Set realistic goals.<br />3. Invite a friend(s) to join you in your fitness challenge.<br />4. Track your progress online.</li></ol><br /><br />";
		 
		 
		// The official rules follow as a bold title and ten paragraphs; each paragraph starts with
		// its number typed as plain text and a bold caption, and ends with a double break.
		terms+= "<b>BE FIT STAY FIT Home Fitness Challenge - Office Giveaway Rules & Regulations</b><br /><br />";
		    
		// Rule pieces that are cut mid-paragraph keep a trailing space, as after WINNING. here, so
		// the joined text reads as one paragraph.
		terms+= " 1. <b>NO PURCHASE NECESSARY TO ENTER OR TO WIN.</b> A PURCHASE WILL NOT INCREASE YOUR ODDS OF WINNING. ";
		terms+= "ALL FEDERAL, STATE, LOCAL AND MUNICIPAL LAWS AND REGULATIONS APPLY. VOID WHERE PROHIBITED.<br /><br />";
		    
		terms+= " 2. <b>Eligibility.</b>  Contest open to residents of the Continental United States, who are 18 years or older at the time of entry, except ";
		terms+= "employees of Northgate Exercise Goods, LLC, and any affiliated companies, subsidiaries, and advertising or promotional agencies, and the immediate family ";
		terms+= "members of, and any persons domiciled with, such employees.<br /><br />";
		    
		// The \" sequences are Java escapes that put plain double quotes around the defined terms,
		// and fromHtml shows them unchanged.
		terms+= " 3. <b>Entry.</b> BE FIT, STAY FIT HOME FITNESS CHALLENGE (the \"Contest\") will begin at 6:00 a.m. (E.S.T.) on Tuesday, June 14th, 2011 and will ";
		terms+= "run through Midnight (E.S.T.) on Friday, July 15th, 2011 (the \"Contest Period\"). To participate online, create an account at http://challenge.northgate.example, ";
		terms+= "complete all of the required information, register your account, and log your activity daily. You will be entered every time you log you activity. Limit of one entry per person, per account, per day. ";
		terms+= "All entries must be received before Friday, July 15, 2011 at 11:59 p.m. in order to be eligible. By entering this contest, you are opting-in to becoming a ";
		terms+= "member of our e-mail newsletter database, meaning you will receive our BE FIT, STAY FIT Wellness Newsletter once a month, or similar. This e-mail newsletter ";
		terms+= "database is used strictly by Northgate Exercise Goods, LLC and will not be sold or re-distributed in any way. In the event you win, you allow Northgate Exercise ";
		terms+= "Goods to use your name and likeness in marketing and promotional materials. ";
		terms+= "Northgate Exercise Goods, LLC (\"Sponsor\") will not be responsible for incomplete, lost, late, misdirected or illegible entries or for failure to receive entries ";
		terms+= "due to transmission failures or technical failures of any kind, including, without limitation, malfunctioning of any network, hardware or software, whether originating ";
		terms+= "with sender or sponsor. In the event of a dispute, all email entries will be deemed to have been submitted by the owner of the email account from which they were ";
		terms+= "sent. For these purposes, an email account holder shall mean the natural person assigned to such email account by the Internet access provider, online service ";
		terms+= "provider or other organization responsible for assigning email addresses for the domain associated with such email account. Any questions regarding the number of ";
		terms+= "entries submitted or the owner of an email account shall be determined by Sponsor in its sole, reasonable discretion, and Sponsor reserves the right to disqualify ";
		// This rule's paragraph is closed by a break here plus a separate break piece on the next
		// line, which renders the same blank line as the <br /><br /> used after the other rules.
		terms+= "any entries by persons determined to be tampering with or abusing any aspect of the Contest.<br /> ";
		terms+= "<br />";
		    
		terms+= " 4. <b>Drawing Date, Prizes and Odds.</b>  Winning entries will be selected in a random drawing from among all eligible entries ";
		terms+= "during the Contest Period. ";
		terms+= "The random drawing for the winning entries will be held on Monday, July 18th, 2011. ";
		terms+= "Each winning entry will receive a designated prize (approximate retail value $999 or less, depending on prize). Odds of winning depend on the number of eligible entries received.<br /><br />";
		    
		// Whether a paragraph is one long literal, as here, or several appended pieces makes no
		// difference to the rendered text, as long as the spaces at each join are kept.
		terms+= " 5. <b>Winner Notification and Acceptance.</b>  Winners will be notified by return email during the duration of the contest. Return of prize notification as undeliverable may result in disqualification and an alternate winner may be selected. Winners may waive their right to receive a prize. Prizes are non-assignable and non-transferable. No substitutions allowed, except that prizes and individual components of prize packages are subject to availability and Sponsor reserves the right to substitute prizes of equal or greater value.  Winners are solely responsible for reporting and payment of any taxes on prizes.  Winners may be required to complete an affidavit of eligibility, and a liability and publicity release (except where prohibited by law) which must be returned within ten (10) days of date of postmark. Failure to sign and return the affidavit or release within ten (10) days, or to comply with any term or condition of these Official Rules, may, at the sole discretion of Sponsor, result in a winner's disqualification, the forfeiture of his or her interest in the prize, and the award of prize to an alternate winner. Prizes won by minors will be awarded to parent or legal guardian who must sign any affidavit or release required by Sponsor. ";
		terms+= "Except where prohibited, participation in the contest constitutes entrant's consent to the publication of his or her name and image in any media for any commercial or promotional purpose, without limitation or further compensation.<br /><br />";
		    
		terms+= " 6. <b>Participation.</b>  By participating, entrants agree to be bound by these Official Contest Rules and the decisions of the judges. Sponsor reserves the right to disqualify persons found tampering with or otherwise abusing any aspect of this Contest as solely determined by Sponsor. In the event the Contest is compromised by a virus, non-authorized human intervention, tampering or other causes beyond the reasonable control of Sponsor which corrupts or impairs the administration, security, fairness or proper operation of the Contest, Sponsor reserves the right in its sole discretion to suspend, modify or terminate the Contest. Should the Contest be terminated prior to the stated expiration date, Sponsor reserves the right to award prizes based on the entries received before the termination date.<br /><br />";
		    
		terms+= " 7. <b>Limitations of Liability.</b>  By entering the Contest, entrant agrees that (1) any and all disputes, claims, and causes of action arising out of or in connection with the Contest, or any prizes awarded, shall be resolved individually without resort to any form of class action; (2) any claims, judgments and awards shall be limited to actual out-of-pocket costs incurred, including costs associated with entering the Contest, but in no event attorney's fees; and (3) under no circumstances will any entrant be permitted to obtain any award for, and entrant hereby waives all rights to claim, punitive, incidental or consequential damages and any and all rights to have damages multiplied or otherwise increased and any other damages, other than damages for actual out-of-pocket expenses.<br /><br />";

		terms+= " 8. <b>Construction.</b>  All issues and questions concerning the construction, validity, interpretation and enforceability of these Official Contest Rules, or the rights and obligations of any contestant and Sponsor, shall be governed by, and construed in accordance with the laws of the Commonwealth of Virginia, without giving effect to any choice of law or conflict of law rules or provisions (whether of Virginia, or any other jurisdiction) that would cause the application of the laws of any jurisdiction other than Virginia. The invalidity or unenforceability of any provision of these rules shall not affect the invalidity or unenforceability of any other provision. In the event that any such provision is determined to be invalid or otherwise unenforceable, these rules shall be construed in accordance with their terms as if the invalid or unenforceable provision was not contained therein.<br /><br />";

		terms+= " 9. <b>General Release.</b>  By entering the Contest, contestants release Northgate Exercise Goods, LLC, any other promotional sponsors, and each of their respective affiliated companies, directors, officers, employees, representatives, partners and agents from any liability whatsoever for any claims, costs, injuries, losses or damages of any kind arising out of or in connection with the Contest or with the acceptance, possession or use of any prize (including, without limitation, claims, costs, injuries, losses or damages related to personal injuries, death, damage to, loss or destruction of property, rights of publicity or privacy, defamation or portrayal in a false light).<br /><br />";
		    
		terms+= "10. <b>Sponsor.</b>  The BE FIT, STAY FIT HOME FITNESS CHALLENGE is sponsored by Northgate Exercise Goods, LLC, whose ";
		terms+= "decisions regarding the selection of winners and all other aspects of the Contest shall be final and binding in all respects. ";
		terms+= "Sponsor will not be responsible for typographical, printing or other inadvertent errors in these Official Contest Rules or in other materials relating to the Contest. ";
		terms+= "If you have any questions regarding this Contest, please contact Northgate Exercise Goods, LLC, 100 Sample Rd., Suite 1, Springfield, ST 00000.<br /><br />";

		    
		// findViewById returns null if the terms layout has no view with this id, and the setText
		// call would then throw a NullPointerException; the cast also requires that view to be a
		// TextView.
		TextView tv = (TextView) findViewById(R.id.termsAndConditions);
		// Html.fromHtml parses the tags into a styled Spanned: <b> becomes bold spans, <br />
		// becomes line breaks and &#8226; becomes a bullet character, so setText shows formatted
		// text rather than the raw markup.
		tv.setText(Html.fromHtml(terms));		 
		    
		Button myBtn = (Button) findViewById(R.id.backBtn);
	    myBtn.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                // Terms does not override onBackPressed, so the default finishes this
	                // activity; the button therefore acts like the device back key and returns to
	                // whichever screen started it.
	                activity.onBackPressed();
	            }
	    });  
		    
	}

}
