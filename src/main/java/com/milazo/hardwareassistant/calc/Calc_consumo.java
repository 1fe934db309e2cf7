/*
 * Battery-life calculator screen. Seven editable inputs are held in mapBtn under string keys that
 * double as the button tags: capacity, plus current and duration for the run, idle and standby
 * phases. Tapping an input button opens one shared dialog, records the key in inputItem, and on
 * confirm writes the parsed value and chosen unit back through setOutput. getResult then derives
 * the time-weighted mean current and the capacity divided by it, and showResult repaints every
 * button and both result views. The layout must be set before any of this runs, since each step
 * looks up views by id.
 */
package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.Arith;
import com.milazo.hardwareassistant.lib.MyBtn;
import com.milazo.hardwareassistant.lib.MyDialog;
import com.milazo.hardwareassistant.lib.Units;

import java.util.HashMap;

public class Calc_consumo extends Calc_common {
	/**
	 * Single dialog, created once in setButtonListener and reused for every input; its edit text,
	 * spinner and buttons are looked up and re-bound each time it opens.
	 */
	private Dialog dialog;

	/**
	 * Key of the input being edited. It is set when a button is tapped and read later by the
	 * confirm handler and setOutput, so only one edit is tracked at a time.
	 */
	String inputItem;
	String targetItem;

	String[] aryTargetItems;

	private HashMap<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();

	/**
	 * Mean current in amperes produced by getResult and shown by setImedia.
	 */
	Double Imedia;

	/**
	 * Capacity divided by mean current; with capacity in Ah and current in A this is hours, as the
	 * result label shows.
	 */
	Double BattLife;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * 设置ActionBar图标及界面名称
		 */
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		this.setTitle("电池寿命计算器");

		// Must come before resetCalc and setButtonListener, which look up the buttons and text
		// views in this layout.
		setContentView(R.layout.calc_consumo);

		resetCalc();
		setButtonListener();
	}

	/**
	 * 重置计算器
	 */
	private void resetCalc() {
		// Each entry pairs a display title, a button id, a base unit and a starting value; the key
		// must match the tag set in setButtonListener.
		mapBtn.put("Batt", new MyBtn("电池容量", R.id.consumo_Batt, "Ah", 0.25));
		mapBtn.put("I", new MyBtn("I 运行", R.id.consumo_I, "A", 0.01));
		mapBtn.put("T", new MyBtn("T 运行", R.id.consumo_T, "s", 2.0));

		mapBtn.put("Iidle", new MyBtn("I 空载", R.id.consumo_Iidle, "A", 1e-05));
		mapBtn.put("Tidle", new MyBtn("T 空载", R.id.consumo_Tidle, "s", 58.0));

		mapBtn.put("Istby", new MyBtn("I 待机", R.id.consumo_Istby, "A", 0.0));
		mapBtn.put("Tstby", new MyBtn("T 待机", R.id.consumo_Tstby, "s", 0.0));

		// Computes from the defaults so the result views are filled before any input.
		getResult();

		showResult();
	}

	private void showResult() {
		setBatt();
		setI();
		setT();
		setIidle();
		setTidle();
		setIstby();
		setTstby();

		setImedia();
		setBattLife();
	}

	private void setBatt() {
		MyBtn btn = mapBtn.get("Batt");
		setButtonText(btn);
	}

	private void setI() {
		MyBtn btn = mapBtn.get("I");
		setButtonText(btn);
	}

	private void setT() {
		MyBtn btn = mapBtn.get("T");
		setButtonText(btn);
	}

	private void setIidle() {
		MyBtn btn = mapBtn.get("Iidle");
		setButtonText(btn);
	}

	private void setTidle() {
		MyBtn btn = mapBtn.get("Tidle");
		setButtonText(btn);
	}

	private void setIstby() {
		MyBtn btn = mapBtn.get("Istby");
		setButtonText(btn);
	}

	private void setTstby() {
		MyBtn btn = mapBtn.get("Tstby");
		setButtonText(btn);
	}

	private void setImedia() {
		// Rescales the ampere value to a display unit, which is shown after the number rounded to
		// three decimals.
		Units.UnitValue tmp = Units.transValue(Imedia, "A");

		TextView consumo_Imedia = (TextView) findViewById(R.id.consumo_Imedia);
		consumo_Imedia.setText("I = " + Arith.doubleTrans(Arith.round(tmp.value, 3))
				+ " " + tmp.unit);
	}

	private void setBattLife() {
		String lifeText = "";

		TextView consumo_BattLife = (TextView) findViewById(R.id.consumo_BattLife);
		consumo_BattLife.setText(String.valueOf(Arith.round(BattLife, 3)) + " 小时");

		TextView consumo_BattLife_ext = (TextView) findViewById(R.id.consumo_BattLife_ext);
		// Splits the hour total into years of 8760 hours, days, hours, minutes and seconds. Each
		// part except seconds is added only when nonzero, and seconds are always appended, so a
		// very short life reads "(0 秒)". Example: 728.863 h gives 0 years, 30 days, 8 hours,
		// floor(43731.78 % 60) = 51 minutes and floor(2623906.8 % 60) = 46 seconds.
		Double tmp = Math.floor(BattLife / (24 * 365));
		if (tmp > 0) {
			if (!lifeText.equals("")) {
				lifeText += ", ";
			}
			lifeText += Arith.doubleTrans(tmp) + " 年";
		}

		tmp = Math.floor(BattLife % (24 * 365) / 24);
		if (tmp > 0) {
			if (!lifeText.equals("")) {
				lifeText += ", ";
			}
			lifeText += Arith.doubleTrans(tmp) + " 日";
		}

		tmp = Math.floor(BattLife % 24);
		if (tmp > 0) {
			if (!lifeText.equals("")) {
				lifeText += ", ";
			}
			lifeText += Arith.doubleTrans(tmp) + " 小时";
		}

		tmp = Math.floor((BattLife * 60) % 60);
		if (tmp > 0) {
			if (!lifeText.equals("")) {
				lifeText += ", ";
			}
			lifeText += Arith.doubleTrans(tmp) + " 分";
		}

		tmp = Math.floor((BattLife * 3600) % 60);
		lifeText += (lifeText.equals("") ? "" : ", ") + Arith.doubleTrans(tmp) + " 秒";

		consumo_BattLife_ext.setText("(" + lifeText + ")");
	}

	public void setButtonText(MyBtn btnInfo) {
		Button btn = (Button) findViewById(btnInfo.viewId);
		// The <br> puts the title on one line and the value with its unit on the next.
		btn.setText(Html.fromHtml(btnInfo.title + "<br>"
				+ Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}

	private void setButtonListener() {

		final Button btnBatt = (Button) findViewById(R.id.consumo_Batt);

		final Button btnI = (Button) findViewById(R.id.consumo_I);

		final Button btnT = (Button) findViewById(R.id.consumo_T);

		final Button btnIidle = (Button) findViewById(R.id.consumo_Iidle);

		final Button btnTidle = (Button) findViewById(R.id.consumo_Tidle);

		final Button btnIstby = (Button) findViewById(R.id.consumo_Istby);

		final Button btnTstby = (Button) findViewById(R.id.consumo_Tstby);

		dialog = new MyDialog(Calc_consumo.this, R.style.MyDialog);

		// The tag is the mapBtn key that the click handler reads back into inputItem.
		btnBatt.setTag("Batt");
		setBtnOnClick(btnBatt);

		btnI.setTag("I");
		setBtnOnClick(btnI);

		btnT.setTag("T");
		setBtnOnClick(btnT);

		btnIidle.setTag("Iidle");
		setBtnOnClick(btnIidle);

		btnTidle.setTag("Tidle");
		setBtnOnClick(btnTidle);

		btnIstby.setTag("Istby");
		setBtnOnClick(btnIstby);

		btnTstby.setTag("Tstby");
		setBtnOnClick(btnTstby);
	}

	private void setBtnOnClick(Button btn) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Records which input is open; the confirm handler and setOutput both depend on
				// it.
				inputItem = (String) v.getTag();
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;

				setTargetItems();
				dialog.setCanceledOnTouchOutside(true);
				// The dialog is shown and set up by MyDialog.setDialog before its edit text and
				// spinner are looked up and preset.
				dialog.show();
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "",
						aryUnits);
				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				// Preselects the unit stored for this input so the unit matches the value placed
				// in the edit text.
				dialog_Spinner.setSelection(btnInfo.unitPostion);

				// 取消按钮
				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);
				// Cancel and confirm listeners are bound again on every open. setOnClickListener
				// replaces the previous one, so each handler acts on the current inputItem.
				setDialogCancel(btnDdialogCancel);

				// 确定按钮
				Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}
		});
	}

	private void setDialogCancel(Button btnCancel) {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel(); // 关闭对话框
			}
		});
	}

	private void setDialogEnter(Button btnDialogEnter) {
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText dialog_EditText = (EditText) dialog
						.findViewById(R.id.dialog_EditText);
				// Empty input only shows a toast and leaves the dialog open.
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							mapBtn.get(inputItem).title + " 不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					// A lone "." is replaced by "0.0" so that it parses as zero.
					if (dialog_EditText.getText().toString().equals(".")) { // 小数点不能单独输入
						dialog_EditText.setText("0.0");
					}

					if (dialog_EditText.getText().toString().equals("")) {
						Toast.makeText(Calc_consumo.this,
								mapBtn.get(inputItem).title + " 不能为空",
								Toast.LENGTH_LONG).show();
					}
					// 时间及电流必须大于0
					else if ((Double.valueOf(dialog_EditText.getText()
							.toString()) <= 0)
							&& (inputItem.equals("T") || inputItem
									.equals("I"))) {
						Toast.makeText(Calc_consumo.this,
								mapBtn.get(inputItem).title + " 必须大于0",
								Toast.LENGTH_LONG).show();
					} else {
						// Stores the new value before any recomputation, so getResult sees it.
						setOutput();

						if (aryTargetItems.length > 1) {
							AlertDialog.Builder builer = new AlertDialog.Builder(
									Calc_consumo.this);
							builer.setTitle("是否进行计算？");
							builer.setItems(aryTargetItems,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialogInterface,
												int which) {
											targetItem = aryTargetItems[which];
											getResult();
										}
									});
							builer.show();
							dialog.cancel();
						} else {
							// setTargetItems always leaves one entry, so confirming takes this
							// path: recompute, then close the dialog.
							targetItem = aryTargetItems[0];
							getResult();
							dialog.cancel();
						}
					}
				}
			}
		});
	}

	/**
	 * Builds a one-element list holding an empty string each time an input is opened.
	 */
	private void setTargetItems() {
		aryTargetItems = new String[1];
		aryTargetItems[0] = "";
	}

	private void setDialogEditText(Double inputDouble, String normalUnit) {
        EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
        
        Double showDouble;
        // Zero is shown unchanged. A nonzero value is rescaled by Units.transValue and rounded to
        // five decimals before display.
        if (inputDouble != 0){
        	showDouble=Units.transValue(inputDouble, normalUnit).value;  
        	showDouble=Arith.round(showDouble, 5);
        }
        else{
        	showDouble=inputDouble;
        }
        dialog_EditText.setText(String.valueOf(showDouble));
        // Selecting all the text lets the user type over the old value directly.
        dialog_EditText.selectAll();
	}

	/**
	 * 计算
	 */
	public void getResult() {
		// I*T
		Double tmp = Arith.mul(mapBtn.get("I").value, mapBtn.get("T").value);
		// I*T+Iidle*Tidle
		tmp = Arith.add(
				tmp,
				Arith.mul(mapBtn.get("Iidle").value,
						mapBtn.get("Tidle").value));
		// I*T+Iidle*Tidle+Istby*Tstby
		tmp = Arith.add(
				tmp,
				Arith.mul(mapBtn.get("Istby").value,
						mapBtn.get("Tstby").value));
		// (I*T+Iidle*Tidle+Istby*Tstby)/(T+Tidle+Tstby)
		tmp = Arith.div(
				tmp,
				mapBtn.get("T").value + mapBtn.get("Tidle").value
						+ mapBtn.get("Tstby").value, 25);
		
		// The current of each phase is multiplied by its duration, and the sum is divided by the
		// total duration. For example, I = 0.01 A for 2 s and Iidle = 1e-05 A for 58 s give (0.02
		// + 0.00058) / 60 = 0.000343 A.
		Imedia = tmp;

		// Continuing the example, a capacity of 0.25 Ah over 0.000343 A gives about 728.863 hours.
		BattLife = Arith.div(mapBtn.get("Batt").value, Imedia);

		// Repaints the buttons and both result views with the new figures.
		showResult();
	}

	public void setOutput() {
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog
				.findViewById(R.id.dialog_Spinner);

		// The selected spinner item's text is passed as the unit together with the parsed number.
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		mapBtn.get(inputItem).setValue(
				Double.valueOf(dialog_EditText.getText().toString()), inputUnit);

		// Repaints the buttons at once; the confirm handler then runs getResult for the derived
		// results.
		showResult();
	}
}
