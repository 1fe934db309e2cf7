/*
 * Finds pairs of standard-series resistors whose series sum or parallel combination comes closest
 * to a desired resistance R, and shows each pair's total with its percent error. The values live
 * in mapBtn under the keys R, Rs1, Rs2, Rp1 and Rp2. Tapping a button opens a shared input dialog;
 * confirming a value stores it, sets targetItem to choose what to recompute, and calls getResult.
 * getResult searches on a worker thread, then posts runnableUi so setOthers and showResult update
 * the views on the main thread and the progress dialog closes. The series spinner selects the
 * value table that setRs, setRp and setOthers search.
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

public class Calc_ser_par extends Calc_common {
	/**
	 * Key in mapBtn of the value whose button opened the input dialog; set on each tap and read
	 * when Enter stores the value.
	 */
	private String inputItem;
	/**
	 * Picks getResult's branch: "Rs" derives R from the parallel pair and refits the series pair,
	 * "Rp" derives R from the series pair and refits the parallel pair, and anything else refits
	 * both pairs from R.
	 */
	private String targetItem = "";// 当前目标项
	/**
	 * Filled by setTargetItems on each tap; an entry becomes targetItem when the value is
	 * confirmed.
	 */
	private String[] aryTargetItems;
	/**
	 * resetCalc fills this before setButtonListener walks it, so every key gets a click listener.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	private Dialog dialog;
	/**
	 * Totals of the current series and parallel pairs, written by the worker thread in getResult
	 * and read by setOthers after the post.
	 */
	private Double Rs; // 串联电阻
	private Double Rp; // 并联电阻
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run there.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取当前actionBar实例
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);// 是否在系统应用图标左侧显示向左的箭头.actionbar左侧是上一级进行提示。
		actionBar.setDisplayShowHomeEnabled(false);// 是否显示左侧的应用图标。
		actionBar.show();
		setTitle("电阻值/电阻串联/电阻并联计算器");
		setContentView(R.layout.calc_ser_par);

		// Created before resetCalc, because getResult shows it right away. It can't be cancelled, so
		// no input starts a second search while one still writes mapBtn, Rs and Rp.
		m_Dialog = new ProgressDialog(this);
		m_Dialog.setMessage("正在计算，请稍后...");
		m_Dialog.setIndeterminate(true);
		m_Dialog.setCancelable(false);

		handler = new Handler();

		// setButtonListener must come after this because it reads its keys from the mapBtn entries
		// filled here.
		resetCalc();
		setButtonListener();
	}

	// 重置计算
	private void resetCalc() {
		// The defaults fit together: 8.2k + 1.8k = 10k in series, and 11k × 110k / 121k = 10k in
		// parallel.
		mapBtn.put("R", new MyBtn("R", R.id.sepa_Rdes, "Ω", 10e3));
		mapBtn.put("Rs1", new MyBtn("R serie 1", R.id.sepa_Rs1, "Ω", 8.2e3));
		mapBtn.put("Rs2", new MyBtn("R serie 2", R.id.sepa_Rs2, "Ω", 1.8e3));
		mapBtn.put("Rp1", new MyBtn("R paral 1", R.id.sepa_Rp1, "Ω", 11e3));
		mapBtn.put("Rp2", new MyBtn("R paral 2", R.id.sepa_Rp2, "Ω", 110e3));

		setSpinner();// 生成串联电阻系列
		getResult();
	}

	// 计算用电阻
	private void getResult() {
		m_Dialog.show();
		// 开启子线程计算
		new Thread(new Runnable() {
			public void run() {
				if (targetItem.equals("Rs")) {
					// The parallel value a·b/(a+b) of the pair becomes the new R (11k and 110k
					// give 10k), and the series pair is then refit to it.
					Double tmp = Arith.mul(mapBtn.get("Rp1").value, mapBtn.get("Rp2").value);
					tmp = Arith.div(tmp, (mapBtn.get("Rp1").value + mapBtn.get("Rp2").value), 25);
					mapBtn.get("R").setValue(tmp);
					setRs();
				} else if (targetItem.equals("Rp")) {
					// The series sum becomes the new R before the parallel pair is refit.
					Double tmp = Arith.add(mapBtn.get("Rs1").value, mapBtn.get("Rs2").value);
					mapBtn.get("R").setValue(tmp);
					setRp();
				} else {
					setRs();// 系列电阻
					setRp();// 并联电阻
				}

				// Both totals are recomputed on every run from whatever pairs the branch above
				// left.
				Rs = mapBtn.get("Rs1").value + mapBtn.get("Rs2").value;
				Rp = Arith.div(Arith.mul(mapBtn.get("Rp1").value, mapBtn.get("Rp2").value), (mapBtn.get("Rp1").value + mapBtn.get("Rp2").value), 25);
				// 调用主线程进行UI更新
				handler.post(runnableUi);
			}
		}).start();
	}

	/**
	 * Runs on the main thread after each calculation and is the one place in this class that
	 * dismisses the progress dialog.
	 */
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			// 更新UI
			setOthers();
			showResult();
			m_Dialog.dismiss();
		}
	};

	// 显示结果
	private void showResult() {
		// HashMap order is not fixed, which does not matter here because every button is
		// refreshed.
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

	// 设置按钮显示信息
	public void setButtonText(MyBtn btnInfo) {
		Button btn = (Button) findViewById(btnInfo.viewId);
		// Two-line label: the title, then showValue formatted by Arith.doubleTrans, then the unit.
		btn.setText(Html.fromHtml(btnInfo.title + "<br>" + Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}

	// 为各个按钮注册监听器
	private void setButtonListener() {
		// One dialog instance serves all buttons; each tap sets its Cancel and Enter listeners
		// again.
		dialog = new MyDialog(Calc_ser_par.this, R.style.MyDialog);// 创建自定义样式的dialog

		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();

			Button btnTmp = (Button) findViewById(value.viewId);
			// The tag carries the mapBtn key, so one listener shape serves every button.
			btnTmp.setTag(key);
			setBtnOnClick(btnTmp);
		}
	}

	private void setBtnOnClick(Button btn) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inputItem = (String) v.getTag();
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);

				Double inputDouble = btnInfo.value;

				// Targets are fixed at tap time from inputItem, before any value is entered.
				setTargetItems();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits);
				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
				// Restores the unit position saved in the value.
				dialog_Spinner.setSelection(btnInfo.unitPostion);

				// 取消按钮
				Button btnDdialogCancel = (Button) dialog.findViewById(R.id.dialog_Cancel);
				setDialogCancel(btnDdialogCancel);

				// 确定按钮
				Button btnDialogEnter = (Button) dialog.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}
		});
	}

	// 取消按钮
	private void setDialogCancel(Button btnCancel) {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	// 确定按钮
	private void setDialogEnter(Button btnDialogEnter) {
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
				// Empty text is rejected first because Double.valueOf would throw on it.
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 不能为空", Toast.LENGTH_LONG).show();
				} else {
					// A lone dot becomes 0.0 so it parses, and the positive check below then
					// rejects it.
					if (dialog_EditText.getText().toString().equals(".")) {
						dialog_EditText.setText("0.0");
					}

					// Only values above zero pass; the log10 in setRs, setRp and setOthers needs a
					// positive R.
					if (dialog_EditText.getText().toString().equals("") || Double.valueOf(dialog_EditText.getText().toString()) <= 0.0) {
						Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 必须大于0", Toast.LENGTH_LONG).show();
					} else {
						// The value is stored before targetItem is set, so getResult works from
						// the new input.
						setOutput();// 把结果从弹出窗体中输出,并显示

						// With several targets, the user picks one from a list and getResult runs
						// from that choice; the input dialog closes at once.
						if (aryTargetItems.length > 1) {
							AlertDialog.Builder builer = new AlertDialog.Builder(Calc_ser_par.this);
							builer.setTitle("是否进行计算？");

							String[] aryTargetTitles = new String[aryTargetItems.length];
							for (int i = 0; i < aryTargetItems.length; i++) {
								aryTargetTitles[i] = mapBtn.get(aryTargetItems[i]).title;
							}
							builer.setItems(aryTargetTitles, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface,
										int which) {
									targetItem = aryTargetItems[which];
									getResult();
								}
							});
							builer.show();

							dialog.cancel();
							return;
						} else {
							// A single target is applied directly.
							targetItem = aryTargetItems[0];
							getResult();
						}
						dialog.cancel();
					}
				}
			}
		});
	}

	// 设置待计算项
	private void setTargetItems() {
		// Editing a series resistor refits the parallel pair, editing a parallel one refits the
		// series pair, and editing R refits both, since "RsRp" matches neither named branch in
		// getResult.
		if (inputItem.equals("Rs1") || inputItem.equals("Rs2")) {
			aryTargetItems = new String[] { "Rp" };
		} else if (inputItem.equals("Rp1") || inputItem.equals("Rp2")) {
			aryTargetItems = new String[] { "Rs" };
		} else {
			aryTargetItems = new String[] { "RsRp" };
		}
	}

	// 设置弹出窗体中editText的值,保留5位小数
	private void setDialogEditText(Double inputDouble, String normalUnit) {
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);

		Double showDouble;
		/**
		 * 如果是0则直接显示，否则换算单位后保留5位小数
		 */
		if (inputDouble != 0) {
			// Units.transValue rescales the stored value for normalUnit, and Arith.round keeps 5
			// decimals.
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		} else {
			showDouble = inputDouble;
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		// Selecting all lets the user type straight over the old value.
		dialog_EditText.selectAll();
	}

	// 将弹出窗体中的输入值输出,并显示
	public void setOutput() {
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);

		String inputUnit = dialog_Spinner.getSelectedItem().toString();

		// Parses the text again; the Enter handler's checks have already made sure it holds a
		// positive number.
		this.mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()), inputUnit);
		// 显示结果
		showResult();
	}

	public void setSpinner() {
		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, Serie.getSerie());
		spinSerie.setAdapter(adapter);
		// Position 2 is the starting series; it is set before the listener below is attached.
		spinSerie.setSelection(2, true);
		spinSerie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing the target makes the new series apply to the current R, both pairs.
				targetItem = "";
				getResult();
			}
		});
	}

	// 串联电阻设置
	private void setRs() {
		Double tmpR = mapBtn.get("R").value;
		Double tmpR1 = mapBtn.get("Rs1").value;
		Double tmpR2 = mapBtn.get("Rs2").value;
		Double minAbs = -1.0;

		Double tmpPow = 0.0;
		Double tmpAbs = 0.0;
		Double pow2 = 0.0;

		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);

		Double[] Rarea = Serie.getRAreaBySerie(spinSerie.getSelectedItemPosition());

		// Scales R to a mantissa in [1, 10): 10k gives tmpPow 4 and tmpR 1.0.
		tmpPow = Math.log10(tmpR);
		tmpPow = Math.floor(tmpPow);

		tmpR = tmpR / Math.pow(10, tmpPow);

		// Tries every unordered pair once (j starts at i) and normalizes each sum by its own
		// decade so it compares with R's mantissa; for example 8.2 + 1.8 = 10.0 gives tmpPow2 1
		// and mantissa 1.0.
		for (int i = 0; i < Rarea.length; i++) {
			for (int j = i; j < Rarea.length; j++) {
				Double tmp = (Rarea[i] + Rarea[j]);
				Double tmpPow2 = Math.floor(Math.log10(tmp));
				tmpAbs = Math.abs(tmp / Math.pow(10, tmpPow2) - tmpR);
				if (minAbs < 0 || tmpAbs < minAbs) {
					minAbs = tmpAbs;
					tmpR1 = Rarea[i];
					tmpR2 = Rarea[j];
					pow2 = tmpPow2;

					// An exact match ends the inner loop here and the outer loop just below.
					if (minAbs == 0) {
						break;
					}
				}
			}

			if (minAbs == 0) {
				break;
			}
		}

		// Shifts the chosen pair back to R's decade: with tmpPow 4 and pow2 1, 8.2 and 1.8 become
		// 8.2k and 1.8k.
		mapBtn.get("Rs1").setValue(tmpR1 * Math.pow(10, (tmpPow - pow2)));
		mapBtn.get("Rs2").setValue(tmpR2 * Math.pow(10, (tmpPow - pow2)));
	}

	// 并联电阻设置
	private void setRp() {
		Double tmpR = mapBtn.get("R").value;
		Double tmpR1 = mapBtn.get("Rs1").value;
		Double tmpR2 = mapBtn.get("Rs2").value;
		Double minAbs = -1.0;

		Double tmpPow = 0.0;
		Double tmpAbs = 0.0;
		Double pow2 = 0.0;

		tmpPow = Math.log10(tmpR);
		tmpPow = Math.floor(tmpPow);
		tmpR = tmpR / Math.pow(10, tmpPow);

		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);

		Double[] Rarea = Serie.getRAreaBySerie(spinSerie.getSelectedItemPosition());

		for (int i = 0; i < Rarea.length; i++) {
			for (int j = i; j < Rarea.length; j++) {
				// Parallel value of the pair; 11 and 110 give 10.0, which is mantissa 1.0 at
				// tmpPow2 1.
				Double tmp = Arith.div(Rarea[i] * Rarea[j], (Rarea[i] + Rarea[j]), 25);
				Double tmpPow2 = Math.floor(Math.log10(tmp));
				tmpAbs = Math.abs(tmp / Math.pow(10, tmpPow2) - tmpR);
				if (minAbs < 0 || tmpAbs < minAbs) {
					minAbs = tmpAbs;
					tmpR1 = Rarea[i];
					tmpR2 = Rarea[j];
					pow2 = tmpPow2;

					if (minAbs == 0) {
						break;
					}
				}
			}

			if (minAbs == 0) {
				break;
			}
		}

		// Same decade shift as in setRs: 11 and 110 scaled by 10^(4−1) give 11k and 110k for R =
		// 10k.
		mapBtn.get("Rp1").setValue(tmpR1 * Math.pow(10, (tmpPow - pow2)));
		mapBtn.get("Rp2").setValue(tmpR2 * Math.pow(10, (tmpPow - pow2)));
	}

	// 设置其他相关信息
	private void setOthers() {
		Double Ri = 0.0, tmpPow;
		Double tmpR = mapBtn.get("R").value;
		Double minAbs = -1.0;
		TextView sepa_txtNearValue = (TextView) findViewById(R.id.sepa_txtNearValue);
		TextView sepa_txtTotS = (TextView) findViewById(R.id.sepa_txtTotS);
		TextView sepa_txtTotP = (TextView) findViewById(R.id.sepa_txtTotP);

		tmpPow = Math.log10(tmpR);
		tmpPow = Math.floor(tmpPow);
		tmpR = tmpR / Math.pow(10, tmpPow);

		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);

		Double[] Rarea = Serie.getRAreaBySerie(spinSerie.getSelectedItemPosition());

		// The scan stops at the first entry that is no closer than the best so far, so it finds
		// the nearest single value only when Rarea is ascending.
		for (int i = 0; i < Rarea.length; i++) {
			Double tmpAbs = Math.abs(Rarea[i] - tmpR);
			if (minAbs < 0 || tmpAbs < minAbs) {
				minAbs = tmpAbs;
				Ri = Rarea[i];
			} else {
				break;
			}
		}
		// Restores R's decade; for example 1.0 becomes 10k.
		Ri = Ri * Math.pow(10, tmpPow);

		// Percent error of the nearest single value against R is 100·(Ri−R)/R, so 10k against 10k
		// gives 0%.
		Double tmp = Arith.div(100 * (Ri - mapBtn.get("R").value), mapBtn.get("R").value, 25);
		sepa_txtNearValue.setText(" R = " + Units.getShowStr(Ri, 3, "Ω") + "(误差 =" + Arith.round(tmp, 2) + "%)");

		// The same error formula is applied to the series and parallel totals computed in
		// getResult.
		tmp = Arith.div(100 * (Rs - mapBtn.get("R").value), mapBtn.get("R").value, 25);
		sepa_txtTotS.setText(" 计算结果: " + Units.getShowStr(this.Rs, 3, "Ω") + "(误差 = " + Arith.round(tmp, 2) + "%)");

		tmp = Arith.div(100 * (Rp - mapBtn.get("R").value), mapBtn.get("R").value, 25);
		sepa_txtTotP.setText(" 计算结果: " + Units.getShowStr(this.Rp, 3, "Ω") + "(误差 = " + Arith.round(tmp, 2) + "%)");
	}
}
