/*
 * Stand-in for the ShareSDK one-key share panel (vendor library, served by no registry): only the
 * members the app calls. show() opens a plain list dialog with the custom entry (label from
 * setCustomerLogo, click -> its listener) and a "分享" entry that hands title, text and url to
 * Android's ACTION_SEND chooser. Authorisation, notification and site settings have no effect here.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public class OnekeyShare {

	private String title;
	private String text;
	private String url;
	private String customerLabel;
	private View.OnClickListener customerListener;
	private AlertDialog dialog;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The title link is dropped here, while OnekeyShare passes it on to the platforms that show
	 * one.
	 */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	/**
	 * The logo bitmap is ignored here, while OnekeyShare shows it as the icon of the custom entry.
	 */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		this.customerLabel = label;
		this.customerListener = listener;
	}

	public void show(final Context context) {
		String[] items = { customerLabel, "分享" };
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (which == 0) {
							customerListener.onClick(dialog.getListView());
						} else {
							Intent send = new Intent(Intent.ACTION_SEND);
							send.setType("text/plain");
							send.putExtra(Intent.EXTRA_SUBJECT, title);
							String body = text == null ? "" : text;
							if (url != null && !body.contains(url)) {
								body = body + " " + url;
							}
							send.putExtra(Intent.EXTRA_TEXT, body);
							context.startActivity(Intent.createChooser(send, title));
						}
					}
				}).create();
		dialog.show();
	}

	public void finish() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
