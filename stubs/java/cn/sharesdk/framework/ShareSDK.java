/*
 * Stand-in for the ShareSDK share library (vendor jar, served by no registry): only the member the
 * app calls. It needs no initialisation.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * This stub's initSDK does nothing, while ShareSDK's initSDK sets the library up before any
	 * sharing.
	 */
	public static void initSDK(Context context) {
	}
}
