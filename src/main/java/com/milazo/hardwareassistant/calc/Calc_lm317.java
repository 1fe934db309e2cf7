/*
 * Works as an LM317 calculator screen: in voltage mode it computes Vout = (1 + R2/R1)·Vref +
 * Iadj·R2 and the loss (Vin − Vout)·Iout, and in current mode it computes Iout = Vref/Ri + Iadj
 * and the loss (Iout − Iadj)²·Ri. Each parameter is kept in mapBtn under a key that is also the
 * tag of its button. A click opens the shared dialog, and Enter checks and stores the value; a
 * target to recompute is then chosen and getResult runs. getResult first snaps resistors to the
 * selected series when the target calls for it, then derives the output, and showResult redraws
 * every button. The listeners set mode, inputItem and targetItem before getResult reads them.
 */
package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Calc_lm317 extends Calc_common {
	/**
	 * Keyed by parameter name; the same key becomes each button's tag so click handlers find their
	 * entry, and getResult looks values up by these keys, so a renamed key must change everywhere.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	/**
	 * The mode listener compares the chosen label with these strings to set mode, so editing the
	 * labels alone breaks switching.
	 */
	private String[] spinLm_items = new String[] { "电压调节器", "电流调节器" };
	private Dialog dialog;
	/**
	 * Keys that may be recomputed after an edit; setTargetItems fills this on every button click
	 * and the Enter handler reads it.
	 */
	private String[] aryTargetItems;
	/**
	 * Key of the entry whose dialog is open; setOutput writes the entered value into this entry.
	 */
	private String inputItem;
	/**
	 * Tells getResult what to solve: "Vout" keeps R1 and R2 as entered, "R1" or "R2" re-picks only
	 * that one, "" picks both (or only R2 when R1 is locked), and in current mode "Ri" re-picks Ri
	 * while "Iout" keeps it.
	 */
	private String targetItem = "";
	private int mode = 0; // 0 电压 1 电流
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		setTitle("电压调节器");
		// The layout must be set before resetCalc looks up views, and resetCalc must fill mapBtn
		// before setButtonListener walks it to attach click handlers.
		setContentView(R.layout.calc_lm317);
		resetCalc();
		setButtonListener();
	}

	/**
	 * Each entry starts from the number given, in the unit string passed with it; changeMode then
	 * sets visibility and targetItem for the current mode before getResult derives the outputs.
	 */
	private void resetCalc() {
		setSpinner();
		mapBtn.put("Vin", new MyBtn("Vin", R.id.lm_Vin, "V", 5.0));
		mapBtn.put("Vout", new MyBtn("Vout", R.id.lm_Vout, "V", 2.5));
		mapBtn.put("Iout", new MyBtn("Iout", R.id.lm_Iout, "A", 1.0));
		mapBtn.put("R1", new MyBtn("R1", R.id.lm_R1, "Ω", 1000.0));
		mapBtn.put("R2", new MyBtn("R2", R.id.lm_R2, "Ω", 1000.0));
		mapBtn.put("Ri", new MyBtn("R", R.id.lm_Ri, "Ω", 2.0));
		mapBtn.put("Vref", new MyBtn("Vref", R.id.lm_Vref, "V", 1.25));
		mapBtn.put("Iadj", new MyBtn("ladj", R.id.lm_Iadj, "A", 0.00005));
		changeMode();
		getResult();
		
	}
	
	/**
	 * Branches on mode, re-picks resistors as targetItem asks, writes the derived output into
	 * mapBtn, shows the loss via showP and finally redraws all buttons.
	 */
	private void getResult(){
		if (mode == 0) {
			// Vout 未被指定为目标时，先按电阻系列选取 R1、R2；Vin 小于 Vout 时自动调整 Vin
			if (!targetItem.equals("Vout")) {
				setR1R2();
			}
			// With R1 = R2 = 1000 Ω: Vout = 2 × 1.25 + 0.00005 × 1000 = 2.55 V; with Vin 5 V and
			// Iout 1 A the loss is (5 − 2.55) × 1 = 2.45 W.
			Double tmp = (1 + Arith.div(mapBtn.get("R2").value, mapBtn.get("R1").value, 25));			
			tmp = Arith.add(Arith.mul(tmp, mapBtn.get("Vref").value), Arith.mul(mapBtn.get("Iadj").value, mapBtn.get("R2").value));
			mapBtn.get("Vout").setValue(tmp);
			
			// Vin is kept above Vout: for Vout 12.3 V it becomes 12.301 V, rounded to three
			// places, and a toast reports the new value.
			if(mapBtn.get("Vin").value < mapBtn.get("Vout").value ){
				mapBtn.get("Vin").setValue(Arith.round(mapBtn.get("Vout").value + 0.001, 3));
				Toast.makeText(getApplicationContext(), "Vin 值自动调整为 " + mapBtn.get("Vin").value.toString(), Toast.LENGTH_LONG).show();
			}
			tmp = Arith.mul(mapBtn.get("Vin").value - mapBtn.get("Vout").value, mapBtn.get("Iout").value);
			showP(tmp);
						
		} else {
			// 电流调节模式：Ri 为目标时按电阻系列选取 Ri，Iout 由 Ri 计算得出
			if(targetItem.equals("Ri")){
				setR();
			}
			// With Ri = 2 Ω: Iout = 1.25 / 2 + 0.00005 = 0.62505 A.
			Double tmp = Arith.div(mapBtn.get("Vref").value, mapBtn.get("Ri").value, 25);
			tmp = Arith.add(tmp, mapBtn.get("Iadj").value);
			mapBtn.get("Iout").setValue(tmp);
			// The loss uses only the current through Ri: (0.62505 − 0.00005)² × 2 = 0.78125 W.
			tmp = Arith.mul(Math.pow(mapBtn.get("Iout").value - mapBtn.get("Iadj").value, 2), mapBtn.get("Ri").value);
			showP(tmp);
		}
		showResult();
	}
	
	/**
	 * Redraws every entry, not just the edited one, since one edit can move several values.
	 */
	private void showResult(){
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
	 * Prints showValue rather than value, so display scaling comes from MyBtn; the title and
	 * number sit on two lines through the HTML break.
	 */
	public void setButtonText(MyBtn btnInfo) {
		Button btn = (Button) findViewById(btnInfo.viewId);
		btn.setText(Html.fromHtml(btnInfo.title + "<br>"
				+ Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}
		

	/**
	 * The single MyDialog created here is reused for every edit; each button carries its map key
	 * as its tag, so one listener shape serves all of them.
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

	private void setBtnOnClick(Button btn) {

		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inputItem = (String) v.getTag();

				MyBtn btnInfo = mapBtn.get(inputItem);
				final String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				final Double inputDouble = btnInfo.value;

				// Targets depend on mode and on the clicked key, so they are rebuilt on every
				// click before Enter reads them.
				setTargetItems();

				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "",
						aryUnits);

				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				// Starts the unit spinner at the position stored for this entry.
				dialog_Spinner.setSelection(btnInfo.unitPostion);

				final Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);
				// Cancel and Enter listeners are attached again on each click because the dialog
				// is shared by all buttons.
				setDialogCancel(btnDdialogCancel);

				final Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}

		});
	}
	
	private void setDialogCancel(Button btnCancel){
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Checks run in this order: empty text, a lone "." turned into 0.0, Vin below the current Vout
	 * in volts, Vout under 1.25 V raised, then values of 0 or less. So "." ends in the "must be
	 * greater than 0" toast, and only input that passes every check reaches setOutput.
	 */
	private void setDialogEnter(Button btnDialogEnter){
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					EditText dialog_EditText = (EditText) dialog
							.findViewById(R.id.dialog_EditText);

					if (dialog_EditText.getText().toString().equals("")) {
						Toast.makeText(
								getApplicationContext(),
								mapBtn.get(inputItem).title
										+ " 不能为空",
								Toast.LENGTH_LONG).show();
					} else {
						if (dialog_EditText.getText().toString().equals(".")) {
							dialog_EditText.setText("0.0");
						}
						if(inputItem.equals("Vin") && Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), ((Spinner) dialog.findViewById(R.id.dialog_Spinner)).getSelectedItem().toString(), "V") < mapBtn.get("Vout").value){
							Toast.makeText(
									getApplicationContext(),
									mapBtn.get(inputItem).title
											+ " 必须大于Vout",
									Toast.LENGTH_LONG).show();
						}else{
							// Vout below 1.25 V, the default Vref, is raised to 1.25 V in the unit
							// chosen, before the check for values above 0.
							if(inputItem.equals("Vout") && Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), ((Spinner) dialog.findViewById(R.id.dialog_Spinner)).getSelectedItem().toString(), "V") < 1.25){
								dialog_EditText.setText(String.valueOf(Arith.div(1.25, Units.getValueOfNormal(1d, ((Spinner) dialog.findViewById(R.id.dialog_Spinner)).getSelectedItem().toString(), "V"), 25)));
							}						
							if (dialog_EditText.getText().toString().equals("")
									|| Double.valueOf(dialog_EditText.getText()
											.toString()) <= 0) {
								Toast.makeText(
										getApplicationContext(),
										mapBtn.get(inputItem).title
												+ " 必须大于0",
										Toast.LENGTH_LONG).show();
							} else {
								setOutput();
							
								// An R1 or R2 edit in voltage mode offers R2/R1 or Vout. getResult
								// then runs only from the list callback, after the edit dialog has
								// already been cancelled, and return skips the second cancel.
								if (aryTargetItems.length > 1) {
									AlertDialog.Builder builer = new AlertDialog.Builder(
											Calc_lm317.this);
									builer.setTitle("是否进行计算？");
									String[] aryTargetTitles = new String[Calc_lm317.this.aryTargetItems.length];
									for (int i = 0; i < Calc_lm317.this.aryTargetItems.length; i++) {
										aryTargetTitles[i] = mapBtn
												.get(Calc_lm317.this.aryTargetItems[i]).title;
									}
									builer.setItems(aryTargetTitles,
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
									return;
								} else {
									// A single target is "" for other voltage-mode edits, "Iout"
									// after an Ri edit, or "Ri" for other current-mode edits; the
									// result is recomputed at once.
									targetItem = Calc_lm317.this.aryTargetItems[0];
									getResult();
								}
	
								dialog.cancel();
							}
						}
					}
				}
		});
	}

	/**
	 * A voltage-mode edit of Vin, Vout or Iout gives target "", so getResult re-picks the
	 * resistors for the current Vout.
	 */
	private void setTargetItems() {
		if (mode == 0) {
			if (inputItem.equals("R1")) {
				aryTargetItems = new String[] { "R2", "Vout" };
			} else if (inputItem.equals("R2")) {
				aryTargetItems = new String[] { "R1", "Vout" };
			} else {
				aryTargetItems = new String[] { "" };
			}
		} else {
			if (inputItem.equals("Ri")) {
				aryTargetItems = new String[] { "Iout" };
			} else {
				aryTargetItems = new String[] { "Ri" };
			}
		}

	}

	/**
	 * A stored zero skips unit scaling and shows as 0.0; other values are scaled to a display unit
	 * and rounded to five places. selectAll lets typing replace the old number.
	 */
	private void setDialogEditText(Double inputDouble, String normalUnit) {
		// 设置EditTtext的值
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Double showDouble;
		if (inputDouble != 0) // 如果值为0，就直接显示为0
		{
			showDouble = Units.transValue(inputDouble, normalUnit).value;
			showDouble = Arith.round(showDouble, 5);
		} else {
			showDouble = inputDouble;
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		dialog_EditText.selectAll();
	}

	/**
	 * Runs only after the Enter checks pass, so the text already parsed as a positive number;
	 * MyBtn takes the number together with the chosen unit.
	 */
	public void setOutput() {
		// 取的修改后的值，设置为新的参数值
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog
				.findViewById(R.id.dialog_Spinner);
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		mapBtn.get(inputItem).setValue(
				Double.valueOf(dialog_EditText.getText().toString()), inputUnit);
		showResult();
	}
	
	/**
	 * Vref and Iadj are disabled in both modes, so they show but can't be edited, and INVISIBLE
	 * keeps their layout space. Resetting targetItem makes the next getResult re-pick both
	 * resistors in voltage mode, or Ri in current mode.
	 */
	private void changeMode() {
		
			Button lm_Ri = (Button) findViewById(R.id.lm_Ri);
			Button lm_Vout = (Button) findViewById(R.id.lm_Vout);
			Button lm_Vin = (Button) findViewById(R.id.lm_Vin);
			Button lm_R1 = (Button) findViewById(R.id.lm_R1);
			Button lm_R2 = (Button) findViewById(R.id.lm_R2);
			ImageView lm_img = (ImageView) findViewById(R.id.lm_img);
			CheckBox lm_lockR1 = (CheckBox) findViewById(R.id.lm_lockR1);
			
			Button lm_Vref = (Button) findViewById(R.id.lm_Vref);
			Button lm_Iadj = (Button) findViewById(R.id.lm_Iadj);
			
			lm_Vref.setEnabled(false);
			lm_Iadj.setEnabled(false);

			if (mode == 0) {
				lm_Vout.setVisibility(View.VISIBLE);
				lm_Vin.setVisibility(View.VISIBLE);
				lm_R1.setVisibility(View.VISIBLE);
				lm_R2.setVisibility(View.VISIBLE);
				lm_lockR1.setVisibility(View.VISIBLE);
				lm_Ri.setVisibility(View.INVISIBLE);				
				lm_img.setImageResource(R.drawable.calc_lm317);
				targetItem = "";
			} else {
				lm_Vout.setVisibility(View.INVISIBLE);
				lm_Vin.setVisibility(View.INVISIBLE);
				lm_R1.setVisibility(View.INVISIBLE);
				lm_R2.setVisibility(View.INVISIBLE);
				lm_lockR1.setVisibility(View.INVISIBLE);
				lm_Ri.setVisibility(View.VISIBLE);
				 lm_img.setImageResource(R.drawable.calc_lm317i);
				 targetItem = "Ri";
			}
	}

	public void setSpinner() {
		Spinner lm_spinner = (Spinner) findViewById(R.id.lm_spinner);

		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, spinLm_items);

		// 将adapter 添加到spinner中
		lm_spinner.setAdapter(adapter);

		// 设置默认值
		lm_spinner.setSelection(0, true);

		// 添加事件Spinner事件监听
		lm_spinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					// Sets mode from the label text; changeMode then updates buttons and
					// targetItem, and getResult recomputes in the new mode.
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// 根据选择的项切换模式
						String modeName = spinLm_items[position];
						if (modeName.equals("电压调节器")) {
							mode = 0;
						}
						if (modeName.equals("电流调节器")) {
							mode = 1;
						}
						changeMode();
						getResult();
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
		
		
		// Serie 电阻系列
		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, Serie.getSerie());
		spinSerie.setAdapter(adapter1);
		// Position 2 is the default series; choosing another series re-runs getResult so resistors
		// snap to the new series.
		spinSerie.setSelection(2, true);
		spinSerie.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				inputItem = "spinSerie";
				getResult();
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	/**
	 * minAbs = -1 marks that no candidate has been scored yet. Every branch scores by |(R2/R1 +
	 * 1)·Vref + Iadj·R2 − Vout| and writes the best value into mapBtn as it goes.
	 */
	private void setR1R2() {
		Double minAbs = -1.0;
		Double tmpR1, tmpR2;
		int indexR1 = 0, indexR2 = 0;
		
		final CheckBox lm_lockR1 = (CheckBox) findViewById(R.id.lm_lockR1);
		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);
		Double[] Rarea = Serie.getRAreaBySerie(spinSerie.getSelectedItemPosition());
		
		// Holds R2 and picks R1 from the chosen resistor series at the decade of the R1 that gives Vout
		// exactly, Vref·R2 / (Vout − Vref − Iadj·R2): for R2 = 22 kΩ and 11.767 V that is 2920 Ω. The
		// scan stops at the first series value that gets no closer to Vout than the one before.
		if (targetItem.equals("R1")) {
			// 计算10的次方数
			Double tmpPow = Math.log10(Math.abs(mapBtn.get("Vref").value * mapBtn.get("R2").value
					/ (mapBtn.get("Vout").value - mapBtn.get("Vref").value - mapBtn.get("Iadj").value * mapBtn.get("R2").value)));
			tmpPow = Math.floor(tmpPow);

			tmpR2 = mapBtn.get("R2").value;
			for (int i = 0; i < Rarea.length; i++) {
				tmpR1 = Rarea[i] * Math.pow(10, tmpPow);
				Double tmpAbs = Math.abs((tmpR2 / tmpR1 + 1)
						* mapBtn.get("Vref").value + mapBtn.get("Iadj").value
						* tmpR2 - mapBtn.get("Vout").value);
				if (minAbs < 0 || minAbs > tmpAbs) {
					indexR1 = i;
					minAbs = tmpAbs;
					mapBtn.get("R1").setValue(Rarea[indexR1] * Math.pow(10, tmpPow));
				}else{
					break;
				}
			}
		} else if (lm_lockR1.isChecked() || targetItem.equals("R2")) {
			// 计算10的次方数
			// The candidates come from the decade of the R2 that gives Vout exactly, (Vout − Vref) /
			// (Vref/R1 + Iadj): for R1 = 240 Ω and 12 V that is 2044 Ω, so series values times 1000.
			Double tmpPow = Math.floor(Math.log10(Math.abs(mapBtn.get("Vout").value - mapBtn.get("Vref").value)
					/ (mapBtn.get("Vref").value / mapBtn.get("R1").value + mapBtn.get("Iadj").value)));
			tmpR1 = mapBtn.get("R1").value;
			
			for (int i = 0; i < Rarea.length; i++) {
				tmpR2 = Rarea[i] * Math.pow(10, tmpPow);
				Double tmpAbs = Math.abs((tmpR2 / tmpR1 + 1)
						* mapBtn.get("Vref").value + mapBtn.get("Iadj").value
						* tmpR2 - mapBtn.get("Vout").value);
				if (minAbs < 0 || minAbs > tmpAbs) {
					indexR2 = i;
					minAbs = tmpAbs;
				mapBtn.get("R2").setValue(Rarea[indexR2] * Math.pow(10, tmpPow));
				}else{
					break;
				}
			}
		} else {
			// With no target and R1 unlocked, every pair of series values is tried, R1 times 1000 and
			// R2 times 1000 too, or a decade higher once Vout/Vref − 1 reaches 10 (24 V needs R2/R1 ≈
			// 18). The strict < keeps the first pair with the smallest Vout error.
			int tmpPow = 3;
			// For 2.5 V: 2.5 / 1.25 − 1 = 1, log10 gives 0, so pow2 = 3. Vout equal to Vref gives
			// log10(0) = −∞, and Vout below Vref gives a negative log; Math.max clamps both to 0,
			// so R2 stays in R1's decade.
			int pow2 = tmpPow + (int) Math.max(0, Math.floor(Math.log10(Math.abs(mapBtn.get("Vout").value / mapBtn.get("Vref").value - 1))));
			for (int i = 0; i < Rarea.length; i++) {
				for (int j = 0; j < Rarea.length; j++) {
					tmpR1 = Rarea[i] * Math.pow(10, tmpPow);
					tmpR2 = Rarea[j] * Math.pow(10, pow2);
					Double tmpAbs = Math.abs((tmpR2 / tmpR1 + 1)
							* mapBtn.get("Vref").value + mapBtn.get("Iadj").value
							* tmpR2 - mapBtn.get("Vout").value);			
					
					if (minAbs < 0 || tmpAbs < minAbs){
						indexR1 = i;
						indexR2 = j;
						minAbs = tmpAbs;
						mapBtn.get("R1").setValue(Rarea[indexR1] * Math.pow(10, tmpPow));
						mapBtn.get("R2").setValue(Rarea[indexR2] * Math.pow(10, pow2));	
					}
				}
			} 
		}
	}

	/**
	 * The power arrives in watts and is scaled to a display unit. When rounding to three places
	 * lifts a scaled value to 1000 or more, it is converted back to watts and scaled again so the
	 * next unit is shown.
	 */
	private void showP(Double power) {
		String normalUnit = "W";
		Units.UnitValue unitValue = Units.transValue(power, normalUnit);
		TextView lm_Pr = (TextView) findViewById(R.id.lm_Pr);
		Double showValue = Arith.round(unitValue.value,3);
		if(showValue >= 1000){
			unitValue = Units.transValue(Units.getValueOfNormal(showValue, unitValue.unit, normalUnit), normalUnit);
			showValue = Arith.round(unitValue.value,3);
		}
		lm_Pr.setText("P(ic) = "
				+ Arith.doubleTrans(showValue)
				+ " " + unitValue.unit);
	}
		


	/**
	 * Solves Ri = Vref / (Iout − Iadj), splits it into a decade and a mantissa, and keeps the
	 * series value nearest that mantissa. For Iout 0.5 A: 1.25 / 0.49995 ≈ 2.5003, decade 0,
	 * mantissa 2.5003. The scan stops at the first series value that is no closer than the one
	 * before.
	 */
	private void setR() {
		Double minAbs = -1.0;
		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);
		Double[] Rarea = Serie.getRAreaBySerie(spinSerie.getSelectedItemPosition());
		
		Double tmpRi = mapBtn.get("Vref").value / ((mapBtn.get("Iout").value - mapBtn.get("Iadj").value));

		Double tmpPow = Math.log10(tmpRi);
		tmpPow = Math.floor(tmpPow);
		tmpRi = (tmpRi / Math.pow(10, tmpPow));

		for (int i = 0; i < Rarea.length; i++) {
			Double tmpAbs = Math.abs(tmpRi - Rarea[i]);
			if (minAbs < 0 || tmpAbs < minAbs) {	
				minAbs = tmpAbs;
				mapBtn.get("Ri").setValue(Rarea[i] * Math.pow(10, tmpPow));
			}else{
				break;
			}
		}
	}
}
