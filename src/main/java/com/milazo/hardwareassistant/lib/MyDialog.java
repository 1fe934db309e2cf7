/*
 * Provides a dialog that inflates the dialog_input_data layout, plus static helpers that fill in
 * any dialog's title, input hint and unit spinner. The helpers look views up by id inside the
 * given dialog, so that dialog's content must already hold those views. For MyDialog this means
 * the helpers run after onCreate has set the layout.
 */
package com.milazo.hardwareassistant.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.milazo.hardwareassistant.R;

public class MyDialog extends Dialog {

	Context	context;

	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static void setDialog(Dialog dialog, String title, String hint) {
		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		EditText dialog_editText = (EditText) dialog.findViewById(R.id.dialog_EditText);

		dialog_title.setText(title);
		dialog_editText.setHint(hint);
	}

	/**
	 * Loads units into the spinner and sets the layout from units[0], so units needs at least one
	 * entry. An empty first entry, as getUnits returns for an empty unit, hides the spinner and
	 * gives the input 20 px side margins instead. A single-entry array such as {"℃"} leaves the
	 * spinner shown but disabled.
	 */
	public static void setDialog(Dialog dialog, String title, String hint, String[] units) {
		setDialog(dialog, title, hint);

		Spinner dialog_spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialog.getContext(),
				android.R.layout.simple_spinner_dropdown_item, units);
		dialog_spinner.setAdapter(adapter);
		if (units.length <= 1) {
			dialog_spinner.setEnabled(false);
		}
		else {
			dialog_spinner.setEnabled(true);
		}

		EditText dialog_editText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		if (!units[0].equals("")) {
			lp.setMargins(0, 0, 0, 0);
			dialog_editText.setLayoutParams(lp);
			dialog_spinner.setVisibility(View.VISIBLE);
		}
		else {
			lp.setMargins(20, 0, 20, 0);
			dialog_editText.setLayoutParams(lp);
			dialog_spinner.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_data);
	}

}
