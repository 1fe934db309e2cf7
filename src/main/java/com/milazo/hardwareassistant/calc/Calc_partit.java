/*
 * Computes a resistor voltage divider, with or without a load RL across R2, on an Android screen
 * of value buttons. Each mapBtn key holds a MyBtn value, and tapping a button opens an input
 * dialog. That dialog's Enter handler checks the number, stores it, picks targetItem and calls
 * getResult. getResult runs the math on a worker thread, fits R1/R2 to the chosen resistor series
 * through setR1R2 or setR1R2ByRratio, then posts runnableUi to the main thread to redraw the
 * buttons and the current and power labels. The shared fields inputItem, targetItem and mode
 * choose the branch each run takes.
 */
package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.Arith;
import com.milazo.hardwareassistant.lib.MyBtn;
import com.milazo.hardwareassistant.lib.MyDialog;
import com.milazo.hardwareassistant.lib.Serie;
import com.milazo.hardwareassistant.lib.Units;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Calc_partit extends Calc_common {

	/**
	 * Keys "Vin", "Vout", "R1", "R2", "RL", "Rratio" and "Vratio" are looked up by name
	 * everywhere; the worker thread in getResult writes these values and UI code reads them.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	/**
	 * Key of the last button edited, or "spinSerie" after a series change; getResult checks it for
	 * "Vratio" (derive Vout first) and "Rratio" (derive resistors first).
	 */
	private String inputItem = "";
	private String targetItem = ""; // 目标项
	/**
	 * Set from the RL checkbox, which starts checked, matching the initial 1.
	 */
	private Integer mode = 1; // 模式：0 为分压式，1 为连接负载式

	private Dialog dialog;

	/**
	 * Rebuilt by setTargetItems on every button tap and read by the Enter handler to choose what
	 * getResult solves for.
	 */
	private String[] aryTargetItems;

	/**
	 * Position in this list is what setR1R2 and setR1R2ByRratio switch on: 0 lets both resistors
	 * change, 1 keeps R1, 2 keeps R2.
	 */
	private String[] spin_items = { "无", "R1", "R2" };

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		this.setTitle("分压计算器");
		setContentView(R.layout.calc_partit);

		m_Dialog = new ProgressDialog(this);
		m_Dialog.setMessage("正在计算，请稍后...");
		m_Dialog.setIndeterminate(true);
		// Not cancellable, so no input starts a second search while one still writes mapBtn.
		m_Dialog.setCancelable(false);

		// Created on the main thread, so runnables posted from the worker threads in getResult and
		// setR1R2 run where views may be touched.
		handler = new Handler();

		// Must come before setButtonListener, which attaches listeners by iterating mapBtn; with
		// an empty map no button would get one.
		resetCalc();
		setButtonListener();
	}

	private void resetCalc() {
		setSpinner();

		mapBtn.put("Vin", new MyBtn("Vin", R.id.part_Vin, "V", 5.0));
		mapBtn.put("Vout", new MyBtn("Vout", R.id.part_Vout, "V", 2.5));
		mapBtn.put("R1", new MyBtn("R1", R.id.part_R1, "Ω", 10000.0));
		mapBtn.put("R2", new MyBtn("R2", R.id.part_R2, "Ω", 10000.0));
		mapBtn.put("RL", new MyBtn("RL", R.id.part_RL, "Ω", 100000.0));
		mapBtn.put("Rratio", new MyBtn("R1/R2", R.id.part_btnRratio, "", 1.0));
		mapBtn.put("Vratio", new MyBtn("Vout/Vin", R.id.part_btnVratio, "", 0.5));

		// First run has empty inputItem and targetItem, so only Vout is recomputed: with RL
		// connected, R2||RL = 100k·10k/110k ≈ 9090.9 Ω, the ratio is ≈ 0.476 and Vout ≈ 2.381 V
		// replaces the 2.5 V default.
		getResult();
	}

	private void getResult() {
		m_Dialog.show();
		new Thread(new Runnable() {
			public void run() {
				// A typed Vout/Vin ratio is turned into Vout first, then treated like a Vout entry
				// so the resistors are fitted to it.
				if (inputItem.equals("Vratio")) {
					Double tmp = Arith.mul(mapBtn.get("Vin").value,
							mapBtn.get("Vratio").value);
					mapBtn.get("Vout").setValue(tmp);
					targetItem = "Rratio";
				}

				// A typed R1/R2 ratio fits the resistors first; Vout and Vratio then follow from
				// them.
				if (inputItem.equals("Rratio")) {
					setR1R2ByRratio();
					targetItem = "Vratio";
				}

				if (mode == 0) { // 分压式
					// From Vout/Vin = R2/(R1+R2) comes R1/R2 = Vin/Vout − 1; for example 5 V down
					// to 2 V needs a ratio of 1.5.
					if (targetItem.equals("Rratio")) {
						Double tmp = Arith.div(mapBtn.get("Vin").value,
								mapBtn.get("Vout").value, 25) - 1D;
						mapBtn.get("Rratio").setValue(tmp);
						setR1R2();
					}

					// Vout is recomputed from the resistors actually chosen, so it shows what the
					// series values give rather than the requested value.
					Double tmp = Arith.div(
							mapBtn.get("R2").value,
							mapBtn.get("R1").value
									+ mapBtn.get("R2").value, 25);
					mapBtn.get("Vratio").setValue(Arith.div(tmp, 25));
					tmp = Arith.mul(mapBtn.get("Vin").value, tmp);
					mapBtn.get("Vout").setValue(tmp);
				} else { // 连接负载式
					// With the load, the same Vin/Vout − 1 is the needed ratio R1/(R2||RL);
					// setR1R2 reads mode and solves for R2 with RL taken into account.
					if (targetItem.equals("Rratio")) {
						Double tmp = Arith.div(mapBtn.get("Vin").value,
								mapBtn.get("Vout").value, 25) - 1D;
						mapBtn.get("Rratio").setValue(tmp);
						setR1R2();
					}

					// Parallel value of RL and R2, which is the lower leg of the divider when the
					// load is connected.
					Double tmp = Arith.div(
							Arith.mul(mapBtn.get("RL").value,
									mapBtn.get("R2").value),
							mapBtn.get("RL").value + mapBtn.get("R2").value, 25);
					tmp = Arith.div(tmp, mapBtn.get("R1").value + tmp, 25);
					mapBtn.get("Vratio").setValue(Arith.div(tmp, 25));
					tmp = Arith.mul(mapBtn.get("Vin").value, tmp);
					mapBtn.get("Vout").setValue(tmp);
				}
				// Both ratios are rebuilt from the stored values at the end, which replaces the
				// Vratio set in either branch above.
				mapBtn.get("Rratio").setValue(
						Arith.div(mapBtn.get("R1").value,
								mapBtn.get("R2").value, 25));
				mapBtn.get("Vratio").setValue(
						Arith.div(mapBtn.get("Vout").value, mapBtn.get("Vin").value, 25));
				handler.post(runnableUi);
			}
		}).start();
	}
	
	// 构建Runnable对象，在runnable中更新界面
    Runnable runnableUi=new  Runnable(){
        // Runs on the main thread through handler; the progress dialog is dismissed only after
        // labels and buttons are redrawn.
        @Override
        public void run() {
          //更新界面数据
        	setOthers();
        	showResult();
			m_Dialog.dismiss();
        }    
    };

	/**
	 * Redraws every button from its MyBtn, whatever the order of map iteration.
	 */
	private void showResult() {
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			setValue(entry.getKey());
		}
	}

	private void setValue(String key) {
		MyBtn btn = mapBtn.get(key);
		setButtonText(btn);
	}

	/**
	 * Two-line button text, title above value and unit, using showValue from MyBtn.
	 */
	public void setButtonText(MyBtn btnInfo) {
		Button btn = (Button) findViewById(btnInfo.viewId);
		btn.setText(Html.fromHtml(btnInfo.title + "<br>"
				+ Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}

	/**
	 * Each button is tagged with its map key, which its click handler reads back as inputItem; one
	 * MyDialog instance is shared by all buttons.
	 */
	private void setButtonListener() {
		dialog = new MyDialog(this, R.style.MyDialog);

		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();

			Button btnTmp = (Button) findViewById(value.viewId);
			btnTmp.setTag(key);
			setBtnOnClick(btnTmp);
		}
	}

	private void setBtnOnClick(final Button btn) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the shared inputItem that setTargetItems, setDialogEnter and getResult all
				// read afterwards.
				inputItem = (String) v.getTag();
				MyBtn btnInfo = mapBtn.get(inputItem);

				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;

				// Must run on each tap, because the Enter handler reads the aryTargetItems built
				// for this input.
				setTargetItems();

				dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
				dialog.show(); // 显示Dialog
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "",
						aryUnits);
				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				// Selects the unit stored in unitPostion so the spinner matches the unit of the
				// prefilled value.
				dialog_Spinner.setSelection(btnInfo.unitPostion);

				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);
				// Listeners are set again on every open; each call replaces the earlier listener
				// on the same shared dialog buttons.
				setDialogCancel(btnDdialogCancel);

				Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}
		});
	}

	private void setDialogCancel(final Button btnCancel) {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void setDialogEnter(Button btnDialogEnter) {
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText dialog_EditText = (EditText) dialog
						.findViewById(R.id.dialog_EditText);

				// Checks run in this order: empty text, ratio below 1, Vout below Vin, then value
				// above 0; only input passing all of them is stored.
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							mapBtn.get(inputItem).title + " 不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					// A lone "." becomes "0.0", which then fails the "must be above 0" check
					// further down.
					if (dialog_EditText.getText().toString().equals(".")) {
						dialog_EditText.setText("0.0");
					}
					// The ratio is checked as typed, while Vout and Vin are first converted to
					// volts with the selected unit, so 2500 mV against Vin = 5 V counts as 2.5 V
					// and passes.
					if (inputItem.equals("Vratio") // Vout / Vin 比值必须小于1
							&& Double.valueOf(dialog_EditText.getText().toString()) >= 1) {
						Toast.makeText(getApplicationContext(), "Vout / Vin 的比值必须小于 1",
								Toast.LENGTH_LONG).show();
					} else if ((inputItem.equals("Vout") // Vout 必须小于 Vin
							&& Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), ((Spinner) dialog.findViewById(R.id.dialog_Spinner)).getSelectedItem().toString(), "V") >= mapBtn
									.get("Vin").value)
							|| (inputItem.equals("Vin") // Vout 必须小于 Vin
									&& Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), ((Spinner) dialog.findViewById(R.id.dialog_Spinner)).getSelectedItem().toString(), "V") <= mapBtn.get("Vout").value)) {
						Toast.makeText(getApplicationContext(), "Vout 必须小于 Vin",
								Toast.LENGTH_LONG).show();
					} else if (dialog_EditText.getText().toString().equals("")
							|| Double.valueOf(dialog_EditText.getText().toString()) <= 0) {
						Toast.makeText(getApplicationContext(),
								mapBtn.get(inputItem).title + " 必须大于0",
								Toast.LENGTH_LONG).show();
					} else {
						// The new value is stored before getResult starts, so the worker thread
						// computes from it.
						setOutput(); // 将输出值显示出来

						// With several targets, the user picks one from a list and getResult runs
						// on that pick; the input dialog closes at once and the return skips the
						// later cancel.
						if (aryTargetItems.length > 1) {
							AlertDialog.Builder builer = new AlertDialog.Builder(Calc_partit.this);
							builer.setTitle("是否进行计算？");
							String[] aryTargetTitles = new String[aryTargetItems.length];
							for (int i = 0; i < aryTargetItems.length; i++) {
								aryTargetTitles[i] = mapBtn.get(aryTargetItems[i]).title;
							}
							builer.setItems(aryTargetTitles,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialogInterface, int which) {
											targetItem = aryTargetItems[which];
											getResult();
										}
									});
							builer.show();
							dialog.cancel();
							return;
						} else {
							targetItem = aryTargetItems[0];
							getResult();
						}
						dialog.cancel();
					}
				}
			}
		});
	}

	/**
	 * Vout input makes getResult solve for the resistor ratio; any other input recomputes Vratio
	 * from the resistors, though getResult itself switches a Vratio input to target Rratio.
	 */
	private void setTargetItems() {
		if (inputItem.equals("Vout")) {
			aryTargetItems = new String[] { "Rratio" };
		} else {
			aryTargetItems = new String[] { "Vratio" };
		}
	}

	private void setDialogEditText(Double inputDouble, String normalUnit) {
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Double showDouble;
		// Zero is shown as-is without unit conversion; other values are converted to a display
		// unit and rounded to 5 decimals.
		if (inputDouble != 0) {
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		} else {
			showDouble = inputDouble;
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		// Whole text is selected so typing replaces the prefilled value.
		dialog_EditText.selectAll(); // 将EditText中的字符串全部选中
	}

	/**
	 * 将对话框中输入的值写入当前按钮对象并刷新各按钮文本
	 */
	public void setOutput() {
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog
				.findViewById(R.id.dialog_Spinner);
		String inputUnit = dialog_Spinner.getSelectedItem().toString();

		mapBtn.get(inputItem).setValue(
				Double.valueOf(dialog_EditText.getText().toString()), inputUnit);
		showResult();
	}

	/** 设置Spinner显示项的变更动作设置 */
	public void setSpinner() {	
		Spinner part_spinner_fix = (Spinner) findViewById(R.id.part_spinner_fix);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, spin_items);
		part_spinner_fix.setAdapter(adapter);
		part_spinner_fix.setSelection(0, true);
		part_spinner_fix
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Keeps inputItem, so the branch of the last entry (for example refitting
						// from Rratio) runs again with the new fixed-resistor choice.
						getResult();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		
		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, Serie.getSerie());
		spinSerie.setAdapter(adapter1);
		spinSerie.setSelection(0, true);
		spinSerie
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// "spinSerie" matches neither special key, so only the targetItem left by
						// the last Enter decides whether resistors are refitted in the new series.
						inputItem = "spinSerie";
						getResult();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		
		CheckBox chkEnableRL = (CheckBox) findViewById(R.id.chkEnableRL);
		// Checked before the listener is attached, so no callback fires and mode stays at its
		// initial 1.
		chkEnableRL.setChecked(true);
		chkEnableRL
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					// 复选框状态改变触发的事件
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							mode = 1;
						} else {
							mode = 0;
						}
						getResult();
					}
				});
	}
	
	/**
	 * Fits resistors to the series so the ratio in Rratio is met: R1/R2 in mode 0, R1/(R2||RL) in
	 * mode 1, keeping R1, R2 or neither by the fix spinner. Runs on the worker thread from
	 * getResult.
	 */
	private void setR1R2() {
		Spinner part_spinner_fix = (Spinner) findViewById(R.id.part_spinner_fix);
		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);
		Double[] Rarea = Serie.getRAreaBySerie(spinSerie.getSelectedItemPosition());
		
		Double minAbs = -1D;
		if (mode == 0) {
			switch (part_spinner_fix.getSelectedItemPosition()) {
			case 1:// R1不变
			{
				Double tmpR2;
				tmpR2 = Arith.div(
						mapBtn.get("R1").value,
						mapBtn.get("Rratio").value, 25);
				
				// Splits the target into mantissa and decade: 6666.7 Ω gives floor(log10) = 3 and
				// mantissa 6.667. The loop stops at the first entry no closer than the best so
				// far, which gives the nearest entry when Rarea values rise in order; the result
				// is scaled back by 1000.
				Double tmpPow = Math.log10(tmpR2);
				tmpPow = Math.floor(tmpPow);
				Double tmp = tmpR2 / Math.pow(10, tmpPow);
				for (int i = 0; i < Rarea.length; i++) {
					Double tmpAbs = Math.abs(Rarea[i] - tmp);
					if ((minAbs < 0) || (tmpAbs < minAbs)) {
						tmpR2 = Rarea[i] *  Math.pow(10, tmpPow);
						minAbs = tmpAbs;
					} else {
						break;
					}
				}
				
				mapBtn.get("R2").setValue(tmpR2);
			}
				break;
			case 2:// R2不变
			{
				Double tmpR1;
				tmpR1 = Arith.mul(
						mapBtn.get("R2").value,
						mapBtn.get("Rratio").value);

				// tmpR1 太大太小对整数化不精确，除以10、100进行计算提高精度，以获得精确结果
				minAbs = -1D;
				Double tmpPow = Math.log10(tmpR1);
				tmpPow = Math.floor(tmpPow);
				Double tmp = tmpR1 / Math.pow(10, tmpPow);
				for (int i = 0; i < Rarea.length; i++) {
					Double tmpAbs = Math.abs(Rarea[i] - tmp);
					if ((minAbs < 0) || (tmpAbs < minAbs)) {
						tmpR1 = Rarea[i] * Math.pow(10, tmpPow);
						minAbs = tmpAbs;
					} else {
						break;
					}
				}
				mapBtn.get("R1").setValue(tmpR1);
			}
				break;
			default:// R1和R2都可变
			{
				// Every pair of series values is tried for the ratio closest to Rratio; both are
				// scaled by 10000, so R1 and R2 always share that one decade.
				Double tmpR1 = 0D, tmpR2 = 0D;
				for (int i = 0; i < Rarea.length; i++) {
					for (int j = 0; j < Rarea.length; j++) {
						Double tmpAbs = Math.abs(mapBtn.get("Rratio").value - Rarea[i]/Rarea[j]);
						if ((minAbs < 0) || (tmpAbs < minAbs)) {
							tmpR1 = Rarea[i];
							tmpR2 = Rarea[j];
							minAbs = tmpAbs;
						}
					}
				}
				mapBtn.get("R1").setValue(tmpR1 * 10000);
				mapBtn.get("R2").setValue(tmpR2 * 10000);
			}
				break;
			}
		} else {
			switch (part_spinner_fix.getSelectedItemPosition()) {
			case 1:// R1不变
			{
				Double tmpR1, tmpR2;
				
				tmpR1 = Arith.div(
						mapBtn.get("R1").value,
						mapBtn.get("Rratio").value, 25);
				
				// Here tmpR1 holds the resistance needed for R2||RL, which is R1/Rratio. Solving
				// R2||RL = Rp gives R2 = Rp*RL/(RL-Rp), which is positive only while Rp < RL.
				// Example: R1 = 10 kΩ and Rratio = 1.1 give Rp ≈ 9090.9 Ω, so R2 = 10 kΩ with RL =
				// 100 kΩ. A Vout that needs Rp >= RL is out of reach: R2 stays and the user is told
				// the limit Vin·RL/(R1+RL).
				if (tmpR1 >= mapBtn.get("RL").value) {
					// Example limit: Vin = 5 V, R1 = 10 kΩ, RL = 100 kΩ gives 5·100k/110k ≈ 4.545
					// V. The toast is posted through handler because this runs on the worker
					// thread; returning leaves R2 unchanged and getResult recomputes Vout from the
					// old resistors.
					final String limit = Units.getShowStr(Arith.div(mapBtn.get("Vin").value * mapBtn.get("RL").value,
							mapBtn.get("R1").value + mapBtn.get("RL").value, 25), 3, "V");
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "Vout 必须小于 " + limit, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				tmpR2 = Arith.div(
						Arith.mul(tmpR1, mapBtn.get("RL").value),
						Arith.sub(mapBtn.get("RL").value, tmpR1),
						25);
				
				minAbs = -1D;
				Double tmpPow = Math.log10(tmpR2);
				tmpPow = Math.floor(tmpPow);
				Double tmp = tmpR2 / Math.pow(10, tmpPow);
				for (int i = 0; i < Rarea.length; i++) {
					Double tmpAbs = Math.abs(Rarea[i] - tmp);
					if ((minAbs < 0) || (tmpAbs < minAbs)) {
						tmpR2 = Rarea[i] * Math.pow(10, tmpPow);
						minAbs = tmpAbs;
					} else {
						break;
					}
				}
				
				mapBtn.get("R2").setValue(tmpR2);
			}
				break;
			case 2:// R2不变
			{
				Double tmpR1, tmpR2;

				// Parallel value of the fixed R2 and RL; multiplying it by Rratio gives the R1
				// that meets the loaded ratio.
				tmpR2 = Arith.div(
						Arith.mul(
								mapBtn.get("R2").value,
								mapBtn.get("RL").value),
						Arith.add(
								mapBtn.get("R2").value,
								mapBtn.get("RL").value),
						25);
				
				Double tmpRx = Arith.mul(
						tmpR2, 
						mapBtn.get("Rratio").value);
				
				tmpR1 = tmpRx;

				// tmpR1 太大太小对整数化不精确，除以10、100进行计算提高精度，以获得精确结果
				minAbs = -1D;
				Double tmpPow = Math.log10(tmpR1);
				tmpPow = Math.floor(tmpPow);
				Double tmp = tmpR1 / Math.pow(10, tmpPow);
				for (int i = 0; i < Rarea.length; i++) {
					Double tmpAbs = Math.abs(Rarea[i] - tmp);
					if ((minAbs < 0) || (tmpAbs < minAbs)) {
						tmpR1 = Rarea[i] * Math.pow(10, tmpPow);
						minAbs = tmpAbs;
					} else {
						break;
					}
				}
				mapBtn.get("R1").setValue(tmpR1);
			}
				break;
			default:// R1和R2都可变
			{
				Double tmpR1 = 0D, tmpR2 = 0D;
				
				// Each candidate pair (scaled by 10000) is scored by R1·(R2+RL)/(R2·RL), which is
				// R1/(R2||RL), against the needed Vin/Vout − 1.
				Double tmpRatio = Arith.div(mapBtn.get("Vin").value, mapBtn.get("Vout").value, 25) - 1;
				for (int i = 0; i < Rarea.length; i++) {
					for (int j = 0; j < Rarea.length; j++) {
						Double tmpAbs = Math.abs(tmpRatio - (
								Rarea[i]*10000*(Rarea[j]*10000 + mapBtn.get("RL").value)
								/ 
								(Rarea[j]*10000 * mapBtn.get("RL").value)
								));
						if ((minAbs < 0) || (tmpAbs < minAbs)) {
							tmpR1 = Rarea[i];
							tmpR2 = Rarea[j];
							minAbs = tmpAbs;
						}
					}
				}
				mapBtn.get("R1").setValue(tmpR1 * 10000);
				mapBtn.get("R2").setValue(tmpR2 * 10000);
			}
				break;
			}
		}
	}

	/**
	 * Fills the current and power labels from the values left by getResult; it runs on the main
	 * thread from runnableUi.
	 */
	private void setOthers() {
		TextView part_Ptot = (TextView) findViewById(R.id.part_Ptot);
		TextView part_Pout = (TextView) findViewById(R.id.part_Pout);
		TextView part_Itot = (TextView) findViewById(R.id.part_Itot);
		Double Itot, Ptot, Pout;
		if (mode == 0) { // 分压式
			part_Pout.setVisibility(View.INVISIBLE);

			// Without a load the same current flows through R1 and R2: Vout = 2.5 V and R2 = 10 kΩ
			// give 0.25 mA and Ptot = 6.25e-8·20000 = 1.25 mW.
			Itot = Arith.div(mapBtn.get("Vout").value, mapBtn.get("R2").value, 25);
			Ptot = Arith.mul(Math.pow(Itot, 2), mapBtn.get("R1").value
					+ mapBtn.get("R2").value); // Itot^2 * (R1 + R2)
			Pout = 0D;
		} else { // 负载连接式
			part_Pout.setVisibility(View.VISIBLE);

			// Current splits between RL and R2 and all of it flows through R1. With the defaults
			// Vout ≈ 2.381 V, so Itot ≈ 0.262 mA, Pout ≈ 0.057 mW and Ptot ≈ 1.31 mW, which equals
			// Vin·Itot.
			Itot = Arith
					.div(mapBtn.get("Vout").value, mapBtn.get("RL").value, 25)
					+ Arith.div(mapBtn.get("Vout").value, mapBtn.get("R2").value, 25);
			Pout = Arith.div(Math.pow(mapBtn.get("Vout").value, 2), mapBtn
					.get("RL").value, 25); // Vout^2 / RL
			Ptot = (Math.pow(Itot, 2) * mapBtn.get("R1").value) + Pout
					+ Arith.div(Math.pow(mapBtn.get("Vout").value, 2), mapBtn
							.get("R2").value, 25);
		}

		String normalUnit = "W";
		Units.UnitValue unitValue = Units.transValue(Ptot, normalUnit);
		// If rounding to 3 places gives less than 0.001, 6 places are kept so a small value does
		// not show as 0.
		Double showValue = Arith.round(unitValue.value, 3);
		if (showValue < 0.001) {
			showValue = Arith.round(unitValue.value, 6);
		}
		// The rounded value is turned back into the base unit and converted again, so a rounded
		// figure of 1000 or more moves to the next unit.
		if (showValue >= 1000) { // 数值达到1000时换算到更大的单位
			unitValue = Units.transValue(
					Units.getValueOfNormal(showValue, unitValue.unit, normalUnit),
					normalUnit);
			showValue = Arith.round(unitValue.value, 3);
		}
		part_Ptot.setText("Ptot = " + Arith.doubleTrans(showValue) + " "
				+ unitValue.unit);

		normalUnit = "W";
		unitValue = Units.transValue(Pout, normalUnit);
		showValue = Arith.round(unitValue.value, 3);
		if (showValue < 0.001) {
			showValue = Arith.round(unitValue.value, 6);
		}
		if (showValue >= 1000) { // 数值达到1000时换算到更大的单位
			unitValue = Units.transValue(
					Units.getValueOfNormal(showValue, unitValue.unit, normalUnit),
					normalUnit);
			showValue = Arith.round(unitValue.value, 3);
		}
		part_Pout.setText("Pout = " + Arith.doubleTrans(showValue) + " "
				+ unitValue.unit);

		normalUnit = "A";
		unitValue = Units.transValue(Itot, normalUnit);
		showValue = Arith.round(unitValue.value, 3);
		if (showValue < 0.001) {
			showValue = Arith.round(unitValue.value, 6);
		}
		if (showValue >= 1000) { // 数值达到1000时换算到更大的单位
			unitValue = Units.transValue(
					Units.getValueOfNormal(showValue, unitValue.unit, normalUnit),
					normalUnit);
			showValue = Arith.round(unitValue.value, 3);
		}
		part_Itot.setText("电流 = " + Arith.doubleTrans(showValue) + " "
				+ unitValue.unit);
	}
	
	/**
	 * Used when R1/R2 is typed directly; unlike setR1R2 it ignores mode and RL, because Rratio is
	 * then the plain resistor ratio.
	 */
	private void setR1R2ByRratio() {
		Spinner part_spinner_fix = (Spinner) findViewById(R.id.part_spinner_fix);
		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);
		Double[] Rarea = Serie.getRAreaBySerie(spinSerie.getSelectedItemPosition());
		
		Double minAbs = -1D;
		Double tmpR1, tmpR2;

		switch (part_spinner_fix.getSelectedItemPosition()) {
		case 1:// R1不变
		{
			tmpR1 = mapBtn.get("R1").value;
			tmpR2 = Arith.div(
					tmpR1,
					mapBtn.get("Rratio").value);

			// tmpR1 太大太小对整数化不精确，除以10、100进行计算提高精度，以获得精确结果
			Double tmpPow = Math.log10(tmpR2);
			tmpPow = Math.floor(tmpPow);
			Double tmp = tmpR2 / Math.pow(10, tmpPow);
			for (int i = 0; i < Rarea.length; i++) {
				Double tmpAbs = Math.abs(tmp - Rarea[i]);
				if ((minAbs < 0) || (tmpAbs < minAbs)) {
					tmpR2 = Rarea[i] * Math.pow(10, tmpPow);
					minAbs = tmpAbs;
				} else {
					break;
				}
			}
			mapBtn.get("R2").setValue(tmpR2);
		}
			break;
		case 2:// R2不变
		{
			tmpR2 = mapBtn.get("R2").value;
			tmpR1 = Arith.mul(tmpR2,
					mapBtn.get("Rratio").value);

			// tmpR1 太大太小对整数化不精确，除以10、100进行计算提高精度，以获得精确结果
			Double tmpPow = Math.log10(tmpR1);
			tmpPow = Math.floor(tmpPow);
			Double tmp = tmpR1 / Math.pow(10, tmpPow);
			for (int i = 0; i < Rarea.length; i++) {
				Double tmpAbs = Math.abs(tmp - Rarea[i]);
				if ((minAbs < 0) || (tmpAbs < minAbs)) {
					tmpR1 = Rarea[i] * Math.pow(10, tmpPow);
					minAbs = tmpAbs;
				} else {
					break;
				}
			}
			mapBtn.get("R1").setValue(tmpR1);
		}
			break;
		default:// R1和R2都可变
		{
			tmpR1 = 0D;
			tmpR2 = 0D;
			
			Double tmp = mapBtn.get("Rratio").value;
			// Ratios above 1 pair a later entry over an earlier one, below 1 the reverse; exactly
			// 1 uses the first entry for both. Each pair is then scaled by 10000.
			if (tmp > 1) {
				for (int i = 1; i < Rarea.length; i++) {
					for (int j = 0; j < i; j++) {
						Double tmpAbs = Math.abs(Rarea[i] / Rarea[j]
								- tmp);
						if ((minAbs < 0) || (tmpAbs < minAbs)) {
							tmpR1 = Rarea[i];
							tmpR2 = Rarea[j];
							minAbs = tmpAbs;
						}
					}
				}
			} else if (tmp < 1){
				for (int i = 0; i < Rarea.length - 1; i++) {
					for (int j = i+1; j < Rarea.length; j++) {
						Double tmpAbs = Math.abs(Rarea[i] / Rarea[j]
								- tmp);
						if ((minAbs < 0) || (tmpAbs < minAbs)) {
							tmpR1 = Rarea[i];
							tmpR2 = Rarea[j];
							minAbs = tmpAbs;
						}
					}
				}				
			} else {
				tmpR1 = Rarea[0];
				tmpR2 = Rarea[0];
			}
			tmpR1 = tmpR1 * 10000;
			tmpR2 = tmpR2 * 10000;
			mapBtn.get("R1").setValue(tmpR1);
			mapBtn.get("R2").setValue(tmpR2);
		}
			break;
		}
	}
}
