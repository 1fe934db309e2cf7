package com.milazo.hardwareassistant.calc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.MenuItem;

/**
 * Base of every calculator screen. The Up arrow of the action bar closes the screen. m_Dialog is
 * the progress dialog that the screens with a worker-thread search create and show.
 */
public class Calc_common extends Activity {

	protected ProgressDialog m_Dialog;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// A worker thread may still post m_Dialog.dismiss() after the screen is gone; dismissing here
	// first avoids a leaked window, and the later dismiss does nothing.
	@Override
	protected void onDestroy() {
		if (m_Dialog != null && m_Dialog.isShowing()) {
			m_Dialog.dismiss();
		}
		super.onDestroy();
	}
}
