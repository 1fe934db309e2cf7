/*
 * Runs an NE555 timer calculator screen with three modes: astable, astable with duty below 50%,
 * and monostable. The six circuit values live in mapBtn. Each value has its own button, and all
 * buttons share one input dialog. After a value is stored, getResult works out the values that
 * depend on it, finds the nearest series resistors and refreshes every button. The mode, the
 * edited key and the chosen target are held in fields shared by the listeners. setTargetItems must
 * run before the Enter handler reads aryTargetItems.
 */
package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class Calc_ne555 extends Calc_common {
 
	/**
	 * Keys are freq, duty, R1, R2, C1 and T. Every other method looks entries up by these exact
	 * strings, so each key must stay present.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();

	private Dialog dialog;
	/**
	 * Names the quantity getResult should compute. Only the exact strings "频率, 空占比" and "脉冲时间"
	 * select the forward formulas; any other value, such as "R1, R2" or "R1", takes the reverse
	 * branch.
	 */
	private String targetItem = "";
	/**
	 * The targets offered for the value being edited, rebuilt by setTargetItems on each button
	 * click. With one entry it is applied directly; with two, the user picks one.
	 */
	private String[] aryTargetItems;
	/**
	 * Equals the position chosen in the mode spinner, so it indexes spinNe_items: 0 astable, 1
	 * astable below 50%, 2 monostable.
	 */
	private Integer mode = 0;
	/**
	 * Map key of the value open in the dialog. The series spinner sets it to "spinSerie", a key
	 * with no map entry.
	 */
	private String inputItem; 
	private String[] spinNe_items = {"非稳态模式", "非稳态模式(占空比 < 50%)", "单稳态模式"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		setTitle("NE555计算器");

		setContentView(R.layout.calc_ne555);
 
		// 更新界面数值
		resetCalc();
		// 添加Button的监听器
		setButtonListener();
	}

	/**
	 * Seeds values that already agree with the formulas. In mode 0, R1 = R2 = 1002 Ω and C1 = 4.8
	 * µF give about 100 Hz and 66.67%, and 1.1·1002·4.8e-6 gives T = 0.00529 s. The map must be
	 * filled before changeMode, which reads view ids from it. setSpinner must come before
	 * getResult, because setR1R2 reads the series spinner.
	 */
	private void resetCalc() {

		this.mapBtn.put("freq", new MyBtn("频率", R.id.ne_freq, "Hz", 100.0));
		this.mapBtn.put("duty", new MyBtn("占空比", R.id.ne_duty, "%", 66.66666666666667));
		this.mapBtn.put("R1", new MyBtn("R1", R.id.ne_R1, "Ω", 1002.0));
		this.mapBtn.put("R2", new MyBtn("R2", R.id.ne_R2, "Ω", 1002.0));
		this.mapBtn.put("C1", new MyBtn("C1", R.id.ne_C1, "F", 0.0000048));
		this.mapBtn.put("T", new MyBtn("脉冲时间", R.id.ne_T, "s", 0.00529));

        // 根据mode设置目标Item
        changeMode();
		// 设置Spiner
		setSpinner();
		// 计算并输出
		getResult();
	}

	/**
	 * freq is saved first so it can be written back when a duty check fails. On those early
	 * returns setR1R2 and showResult are skipped, so the buttons keep their previous text.
	 */
	private void getResult() {
		Double freq = this.mapBtn.get("freq").value;
		Double tmp;
		switch (this.mode) {
		case 1:
			if (this.targetItem.equals("频率, 空占比")) {
				// 频率和占空比
				// freq = 1.0 / ((R1 + R2) * 0.693 * C1);
                tmp = Math.log(2) * this.mapBtn.get("C1").value;
				// f = 1/(ln2·C1·(R1+R2)). With R1 = R2 = 1002 and C1 = 4.8e-6, ln2·4.8e-6·2004 ≈
				// 0.006667, so f ≈ 150 Hz.
				tmp *= this.mapBtn.get("R1").value + this.mapBtn.get("R2").value;
				this.mapBtn.get("freq").setValue(Arith.div(1.0, tmp, 25));

				// duty = 100.0 * (0.693 * freq * C1 * R1);
                tmp = Math.log(2) * this.mapBtn.get("freq").value * this.mapBtn.get("C1").value;
				// The duty reduces to 100·R1/(R1+R2), so equal resistors give 50%.
				tmp *= this.mapBtn.get("R1").value;
				this.mapBtn.get("duty").setValue(100.0 * tmp);

			} else {
				// R1 和R2
				// R2 = ((1.0 - duty / 100.0) / (freq * 0.693 * C1));
				tmp = (1.0 - this.mapBtn.get("duty").value / 100.0 ) / (Math.log(2) * this.mapBtn.get("freq").value * this.mapBtn.get("C1").value);
				this.mapBtn.get("R2").setValue(tmp);

				// R1 = ((duty / 100.0) / (freq * 0.693 * C1));
				tmp = (this.mapBtn.get("duty").value / 100.0) / (Math.log(2) * this.mapBtn.get("freq").value * this.mapBtn.get("C1").value);
				// Duty is checked only after R2 has been stored. Writing freq back here changes
				// nothing, because this branch never alters freq.
				if (this.mapBtn.get("duty").value >= 100.0) {
					Toast.makeText(this.getApplicationContext(), mapBtn.get("duty").title + " 必须小于100", Toast.LENGTH_LONG).show();
					this.mapBtn.get("freq").setValue(freq);
					return;
				} else {
					this.mapBtn.get("R1").setValue(tmp);
				}
			}
			break;
		case 2:
			if (this.targetItem.equals("脉冲时间")) {
				// T脉冲时间
				// T = 1.1 * R1 * C1;
				tmp = 1.1 * this.mapBtn.get("C1").value;
				// T = 1.1·R1·C1; the defaults give 1.1·1002·4.8e-6 ≈ 0.00529 s.
				tmp *= this.mapBtn.get("R1").value;
				this.mapBtn.get("T").setValue(tmp);
			} else {
				// R1
				// R1 = T / (1.1 * C1);
				tmp = this.mapBtn.get("T").value / (1.1 * this.mapBtn.get("C1").value);
				this.mapBtn.get("R1").setValue(tmp);
			}
			break;
		default:
			if (this.targetItem.equals("频率, 空占比")) {
				// 频率和占空比
				// freq = 1.0 / ((R1 + 2 * R2) * 0.693 * C1);
				tmp = Math.log(2) * this.mapBtn.get("C1").value;
				// f = 1/(ln2·C1·(R1+2·R2)). With the defaults, ln2·4.8e-6·3006 ≈ 0.010001, so f ≈
				// 99.99 Hz.
				tmp *= this.mapBtn.get("R1").value + 2.0 * this.mapBtn.get("R2").value;
				this.mapBtn.get("freq").setValue(Arith.div(1.0, tmp, 25));

				// duty = 100.0 * (1.0 - R2 * 0.693 * freq * C1);
				tmp = Math.log(2) * this.mapBtn.get("freq").value * this.mapBtn.get("C1").value;
				// duty = 1 − R2·ln2·f·C1. With the defaults, 1 − 1002·3.327e-4 ≈ 0.6666, that is
				// 66.66%. The result must lie strictly between 50 and 100 in this mode.
				tmp = 1.0 - this.mapBtn.get("R2").value * tmp;
				if (tmp * 100.0 <= 50.0) {
					Toast.makeText(this.getApplicationContext(), mapBtn.get("duty").title + " 必须大于50", Toast.LENGTH_LONG).show();
					// freq has already been overwritten above, so the saved value is put back
					// before returning.
					this.mapBtn.get("freq").setValue(freq);
					return;
				} else if (tmp * 100.0 >= 100) {
					Toast.makeText(this.getApplicationContext(), mapBtn.get("duty").title + " 必须小于100", Toast.LENGTH_LONG).show();
					this.mapBtn.get("freq").setValue(freq);
					return;
				} else {
					this.mapBtn.get("duty").setValue(100.0 * tmp);
				}
			} else {
				// R1 和R2
				// R2 = ((1.0 - duty / 100.0) / (freq * 0.693 * C1));
				tmp = (1.0 - this.mapBtn.get("duty").value / 100.0 ) / (Math.log(2) * this.mapBtn.get("freq").value * this.mapBtn.get("C1").value);
				// With d = 0.6667, f = 100 and C1 = 4.8e-6, the denominator is about 3.327e-4, so
				// R2 ≈ 0.3333/3.327e-4 ≈ 1002 Ω.
				this.mapBtn.get("R2").setValue(tmp);

				// R1 = ((duty / 100.0 * 2 - 1) / (freq * 0.693 * C1));
				tmp = (this.mapBtn.get("duty").value / 100.0 * 2 - 1) / (Math.log(2) * this.mapBtn.get("freq").value * this.mapBtn.get("C1").value);
				// R1 = (2d−1)/(ln2·f·C1), which is positive only for a duty above 50%. The Enter
				// handler enforces that limit for mode 0.
				this.mapBtn.get("R1").setValue(tmp);
			}
			break;
		}
		// Runs after every computed branch, so the nearest series values always follow the latest
		// R1 and R2, even in monostable mode where R2 is hidden.
		setR1R2(); // 输出附近值
		showResult(); // 输出计算结果 
	}

	/**
	 * Refreshes the text of all six buttons, whichever values changed. HashMap order does not
	 * matter here.
	 */
	private void showResult() {
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			this.setValue(entry.getKey());
		}
	}

	private void setValue(String key) {
		MyBtn btn = this.mapBtn.get(key);
		this.setButtonText(btn);
	}

	/**
	 * Html.fromHtml turns the <br> into a line break, giving a title line over a value line. The
	 * value line uses the MyBtn display fields showValue and unit.
	 */
	public void setButtonText(MyBtn btnInfo) {
		Button btn = (Button) findViewById(btnInfo.viewId);
		Spanned showString = Html.fromHtml(btnInfo.title + "<br>" + Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit);
		btn.setText(showString);
	}

	private void setButtonListener() {
		// One dialog instance serves every button. Each button's tag holds its map key, so a
		// single listener shape can tell which value is being edited.
		dialog = new MyDialog(this, R.style.MyDialog);
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();

			Button btnTmp = (Button) findViewById(value.viewId);
			btnTmp.setTag(key);
			this.setBtnOnClick(btnTmp);
		}
	}

	private void setBtnOnClick(Button btn) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 被点击对象的key
				inputItem = (String) v.getTag();
				// The tag set in setButtonListener is the map key, and it is kept in inputItem for
				// the Enter handler and setOutput.
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;

				// 设置目标对象
				setTargetItems();

				// setTargetItems has just run for this inputItem, so aryTargetItems is ready
				// before Enter can be pressed.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// 设置对话框内容
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值",
						"", aryUnits);
				// 设置对话框EditText数值
				setDialogEditText(inputDouble, normalUnit);
				// 设置对话框默认单位
				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				// Restores the unit last used for this value, so the spinner matches the number
				// shown by setDialogEditText.
				dialog_Spinner.setSelection(btnInfo.unitPostion);
				// 添加取消按钮
				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);
				setDialogCancel(btnDdialogCancel);
				// 添加确定按钮
				Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}
		});
	}

	private void setDialogCancel(Button btnCancel) {
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void setDialogEnter(Button btnDialogEnter) {
		// 确定按钮
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText dialog_EditText = (EditText) dialog
						.findViewById(R.id.dialog_EditText);
				// An empty field shows a toast and leaves the dialog open, so the user can correct
				// it.
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							mapBtn.get(inputItem).title
									+ " 不能为空", Toast.LENGTH_LONG).show();
				} else {
					// .输入为.
					if (dialog_EditText.getText().toString().equals(".")) {
						// A lone "." becomes "0.0", which then fails the greater-than-zero check
						// below instead of being parsed.
						dialog_EditText.setText("0.0");
					}
					// 输入大于0
					if (dialog_EditText.getText().toString().equals("")
							|| Double.valueOf(dialog_EditText.getText()
									.toString()) <= 0) {
						Toast.makeText(
								getApplicationContext(),
								mapBtn.get(inputItem).title
										+ " 必须大于0", Toast.LENGTH_LONG).show();

					} else {
						// 判断占空比合理性
						if (inputItem.equals("duty")) {
							// The 50% floor applies only in mode 0, where R1 needs 2d−1 > 0. The
							// 100% ceiling applies in every mode.
							if (mode == 0
									&& Double.valueOf(dialog_EditText.getText()
											.toString()) <= 50.0) {
								Toast.makeText(
										getApplicationContext(),
										mapBtn.get(inputItem).title
												+ " 必须大于50",
										Toast.LENGTH_LONG).show();
								return;
							} else if (Double.valueOf(dialog_EditText.getText()
									.toString()) >= 100.0) {
								Toast.makeText(
										getApplicationContext(),
										mapBtn.get(inputItem).title
												+ " 必须小于100",
										Toast.LENGTH_LONG).show();
								return;
							}
						}
						// 输入大于0
						if (dialog_EditText.getText().toString().equals("")
								|| Double.valueOf(dialog_EditText.getText()
										.toString()) <= 0) {
							Toast.makeText(
									getApplicationContext(),
									mapBtn.get(inputItem).title
											+ " 必须大于0", Toast.LENGTH_LONG)
									.show();
						} else {
							// The value is stored and the buttons refreshed before any dependent
							// value is computed.
							setOutput();
							// 根据存在的TargetItem选择方式来计算
							if (aryTargetItems.length > 1) {
								// With two possible targets (only when C1 is edited), a chooser
								// list opens. The input dialog is cancelled right away, so if the
								// chooser is dismissed the new value stays stored without a
								// recalculation.
								AlertDialog.Builder builer = new AlertDialog.Builder(
										Calc_ne555.this);
								builer.setTitle("是否进行计算？");
								builer.setItems(aryTargetItems,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialogInterface,
													int which) {
												targetItem = aryTargetItems[which];
												getResult();
											}
										});
								builer.show();
								dialog.cancel();
							} else { // ===1
								targetItem = aryTargetItems[0];
								getResult();
								dialog.cancel();
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Editing one side of the formulas offers the other side as the target. C1 appears on both
	 * sides, so it offers both. Modes 0 and 1 build identical lists.
	 */
	private void setTargetItems() {
		// 根据不同的mode和inputITem，设置不同的targetItem

		switch (mode) {
		case 1:
			if (inputItem.equals("freq") || inputItem.equals("duty")) {
				aryTargetItems = new String[] { "R1, R2" };
			} else if (inputItem.equals("C1")) {
				aryTargetItems = new String[] { "R1, R2", "频率, 空占比" };
			} else {
				// 只存在频率和占空比
				aryTargetItems = new String[] { "频率, 空占比" };
			}
			break;
		case 2:
			if (inputItem.equals("T")) {
				aryTargetItems = new String[] { "R1" };
			} else if (inputItem.equals("C1")) {
				aryTargetItems = new String[] { "脉冲时间", "R1" };
			} else {
				aryTargetItems = new String[] { "脉冲时间" };
			}
			break;
		default:
			if (inputItem.equals("freq") || inputItem.equals("duty")) {
				aryTargetItems = new String[] { "R1, R2" };
			} else if (inputItem.equals("C1")) {
				aryTargetItems = new String[] { "R1, R2", "频率, 空占比" };
			} else {
				// 只存在频率和占空比
				aryTargetItems = new String[] { "频率, 空占比" };
			}
			break;

		}
	}

	/**
	 * A zero value is shown as is; any other value goes through the unit conversion and is rounded
	 * to 5 places. selectAll lets typing replace the whole number.
	 */
	private void setDialogEditText(Double inputDouble, String normalUnit) {
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);

		Double showDouble = inputDouble;
		if (inputDouble != 0) {
			showDouble = Arith.round(
					Units.transValue(inputDouble, normalUnit).value, 5);
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		// 设置对话框光标
		dialog_EditText.selectAll();
	}

	/**
	 * The number and the unit chosen in the dialog spinner are both passed to MyBtn.setValue,
	 * which stores them.
	 */
	private void setOutput() {
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog
				.findViewById(R.id.dialog_Spinner);
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		mapBtn.get(inputItem).setValue(
				Double.valueOf(dialog_EditText.getText().toString()), inputUnit);// 转换控件的唯一数值
		showResult();
	}

	/**
	 * The mode spinner's labels come from spinNe_items, so each position is the mode number. The
	 * series spinner starts at index 2.
	 */
	public void setSpinner() {
		// 第一个
		Spinner ne_spinNE;
		ArrayAdapter<String> adapter;

		ne_spinNE = (Spinner) findViewById(R.id.ne_spinNE);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, this.spinNe_items);
		ne_spinNE.setAdapter(adapter);
		ne_spinNE.setSelection(0, true);
		ne_spinNE.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// changeMode resets targetItem to the forward formulas, so switching mode
				// recomputes frequency, duty or pulse time from the current parts.
				mode = position;

				// 根据mode设置目标Item
				changeMode();
				getResult();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 第二个
		Spinner spinSerie;
		ArrayAdapter<String> adapter1;

		spinSerie = (Spinner) findViewById(R.id.spinSerie);
		adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, Serie.getSerie());
		spinSerie.setAdapter(adapter1);
		spinSerie.setSelection(2, true);
		spinSerie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Changing the series only changes the nearest-value lookup, but the whole
				// getResult runs again to refresh it.
				inputItem = "spinSerie";
				getResult();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Modes 0 and 1 show the same buttons with different images; mode 2 shows only R1, C1 and T.
	 * INVISIBLE keeps each hidden button's layout space, so the others do not shift.
	 */
	private void changeMode() {
		// 根据Spinner不同的mode，改变不同的图标和可见性
		Button freq = (Button) findViewById(mapBtn.get("freq").viewId);
		Button duty = (Button) findViewById(mapBtn.get("duty").viewId);
		Button R1 = (Button) findViewById(mapBtn.get("R1").viewId);
		Button R2 = (Button) findViewById(mapBtn.get("R2").viewId);
		Button C1 = (Button) findViewById(mapBtn.get("C1").viewId);
		Button T = (Button) findViewById(mapBtn.get("T").viewId);

		ImageView img_NE = (ImageView) findViewById(R.id.ne_img_NE);
		switch (mode) {
		case 1:
			// 改变targetItems
			this.targetItem = "频率, 空占比";

			freq.setVisibility(View.VISIBLE);
			duty.setVisibility(View.VISIBLE);
			R1.setVisibility(View.VISIBLE);
			R2.setVisibility(View.VISIBLE);
			C1.setVisibility(View.VISIBLE);
			T.setVisibility(View.INVISIBLE);
			img_NE.setImageResource(R.drawable.calc_ne555_astable_dutyb);
			break;
		case 2:
			// 改变targetItems
			this.targetItem = "脉冲时间";

			freq.setVisibility(View.INVISIBLE);
			duty.setVisibility(View.INVISIBLE);
			R1.setVisibility(View.VISIBLE);
			R2.setVisibility(View.INVISIBLE);
			C1.setVisibility(View.VISIBLE);
			T.setVisibility(View.VISIBLE);
			img_NE.setImageResource(R.drawable.calc_ne555_monostable);
			break;
		default:
			// 改变targetItems
			this.targetItem = "频率, 空占比";

			freq.setVisibility(View.VISIBLE);
			duty.setVisibility(View.VISIBLE);
			R1.setVisibility(View.VISIBLE);
			R2.setVisibility(View.VISIBLE);
			C1.setVisibility(View.VISIBLE);
			T.setVisibility(View.INVISIBLE);
			img_NE.setImageResource(R.drawable.calc_ne555_astable);
			break;
		}
	}

	/**
	 * Each resistor is split into a mantissa and a power of ten. The mantissa is matched against
	 * the selected series, then scaled back. The result is written in a unit chosen by Units and
	 * shown in the near-value text.
	 */
	private void setR1R2() {
		Double R1 = 0.0;
		Double R2 = 0.0;
		Double minAbs = -1.0;

		Double tmp, tmpPow, tmpAbs;
		Spinner spinSerie = (Spinner) findViewById(R.id.spinSerie);
		Double[] Rarea = Serie.getRAreaBySerie(spinSerie
				.getSelectedItemPosition());

		// For 1002, log10 ≈ 3.0009, which floors to 3, so the mantissa is 1.002 and it is compared
		// with the series entries.
		tmpPow = Math.log10(this.mapBtn.get("R1").value);
		tmpPow = Math.floor(tmpPow);
		tmp = Arith.div(this.mapBtn.get("R1").value,
				Math.pow(10.0, tmpPow), 25);
		for (int i = 0; i < Rarea.length; i++) {
			tmpAbs = Math.abs(tmp - Rarea[i]);
			// The scan stops at the first entry that is no closer than the best so far. It
			// therefore finds the nearest entry only when Rarea runs in ascending order.
			if (minAbs < 0 || tmpAbs < minAbs) {
				R1 = Rarea[i];
				minAbs = tmpAbs;
			} else {
				break;
			}
		}
		// 还原数量级
		R1 = Arith.mul(R1, Math.pow(10.0, tmpPow));

		// The distance is reset so the R2 scan starts fresh instead of comparing against R1's best
		// distance.
		minAbs = -1.0;
		tmpPow = Math.floor(Math.log10(this.mapBtn.get("R2").value));
		tmp = Arith.div(this.mapBtn.get("R2").value, Math.pow(10.0, tmpPow), 25);
		for (int i = 0; i < Rarea.length; i++) {
			tmpAbs = Math.abs(tmp - Rarea[i]);
			if (minAbs < 0 || tmpAbs < minAbs) {
				R2 = Rarea[i];
				minAbs = tmpAbs;
			} else {
				break;
			}
		}
		// 还原数量级
		R2 = Arith.mul(R2, Math.pow(10.0, tmpPow));

		TextView ne_nearvalue = (TextView) findViewById(R.id.ne_nearvalue);

		// 单位转换
		String normalUnit = "Ω";
		Units.UnitValue showR1 = Units.transValue(R1, normalUnit);
		R1 = Arith.round(showR1.value, 3);
		// Rounding to 3 places would show a very small value as zero, so 6 places are used
		// instead.
		if (R1 < 0.001) {
			R1 = Arith.round(showR1.value, 6);
		}
		// Rounding can lift the value to 1000 or more of the chosen unit. It is then converted
		// back to ohms and rescaled, so the next unit is picked.
		if (R1 >= 1000) {
			showR1 = Units.transValue(
					Units.getValueOfNormal(R1, showR1.unit, normalUnit),
					normalUnit);
			R1 = Arith.round(showR1.value, 3);
		}

		Units.UnitValue showR2 = Units.transValue(R2, normalUnit);
		R2 = Arith.round(showR2.value, 3);
		if (R2 < 0.001) {
			R2 = Arith.round(showR2.value, 6);
		}
		if (R2 >= 1000) {
			showR2 = Units.transValue(
					Units.getValueOfNormal(R2, showR2.unit, normalUnit),
					normalUnit);
			R2 = Arith.round(showR2.value, 3);
		}

		// The label text comes from the string resource, followed by both resistors on one line
		// after a break.
		ne_nearvalue.setText(Html.fromHtml(getResources().getString(
				R.string.valore_vicino)
				+ "<br>"
				+ "R1 = "
				+ Arith.doubleTrans(R1)
				+ " "
				+ showR1.unit
				+ " - R2 = " + Arith.doubleTrans(R2) + " " + showR2.unit));
	}

}
