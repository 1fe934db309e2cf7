/*
 * Stand-in for the Umeng feedback library (vendor jar, served by no registry): instead of the
 * library's feedback screen, startFeedbackActivity() lets the user write a mail (ACTION_SENDTO).
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FeedbackAgent {

	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		// the chooser also copes with a device that has no mail app
		context.startActivity(Intent.createChooser(intent, null));
	}
}
