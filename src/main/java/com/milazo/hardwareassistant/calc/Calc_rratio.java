/*
 * An Android screen that works out a resistor pair and its ratio. The three values R1, R2 and
 * R1/R2 are kept in mapBtn and shown on buttons. Tapping a button opens one shared input dialog.
 * The new value then either derives the ratio from R1 and R2, or derives R1 and R2 from the ratio
 * by searching the series table picked in the spinner. The target is set by the shared field
 * targetItem. After every change, getResult recomputes the values, then setRatio shows the closest
 * single-resistor pair and its percent error.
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

public class Calc_rratio extends Calc_common {
	/**
	 * Holds exactly the keys "R1", "R2" and "Ratio". The key doubles as the tag on each button,
	 * which lets the click handlers find their entry.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	private String inputItem = "";    // 目前使用者选择输入的选项
	/**
	 * "Ratio" means the ratio is computed from R1 and R2. Any other value, including "", makes
	 * getResult compute R1 and R2 from the ratio instead.
	 */
	private String targetItem = "Ratio"; // 计算目标
	/**
	 * Rebuilt by setTargetItems on each button click. In the enter handler, one entry is used
	 * directly, while several entries are offered to the user as a list.
	 */
	private String[] aryTargetItems;  // 计算结果所有可能的目标选项
	/**
	 * Created once in setButtonListener and reused for every button, so its listeners are set
	 * again on each opening.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置菜单栏显示返回按钮
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		setTitle("电阻比例计算器");
		setContentView(R.layout.calc_rratio);

		// resetCalc must run first, because setButtonListener walks mapBtn to find the buttons and
		// would attach nothing to an empty map.
		resetCalc();
		setButtonListener();
	}

	// 重置计算器
	private void resetCalc() {
		// Runs before mapBtn is filled. setSpinner sets its selection before it attaches the
		// listener, so getResult is not reached with an empty map from here.
		setSpinner();

		// 置换初始值
		mapBtn.put("R1",new MyBtn("R1", R.id.ratio_R1, "Ω", 10000.0));
    	mapBtn.put("R2",new MyBtn("R2", R.id.ratio_R2, "Ω", 20000.0));
    	mapBtn.put("Ratio",new MyBtn("R1/R2", R.id.ratio_Ratio, "", 0.5));

		setOthers();    // 其它设定
		getResult();    // 计算结果
	}

	// 取计算结果
	private void getResult() {
		// With the starting values (10000 Ω and 20000 Ω), the else branch gives 10000/20000 = 0.5,
		// divided to 25 places.
		if(!targetItem.equals("Ratio")) {
			// 运算选项
			setR1R2();
		} else {
			Double tmp = Arith.div(mapBtn.get("R1").value, mapBtn.get("R2").value, 25);
			// 设定结果
			mapBtn.get("Ratio").setValue(tmp);
		}
		// Runs whichever way the values were derived, so the standard-pair line below the buttons
		// always reflects the current ratio.
		setRatio();  // 标准比例
		// 显示于按钮
		showResult();
	}

	// 相关结果显示于按钮上
	private void showResult() {
		String key;
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
	    while (iter.hasNext()) {
	        Map.Entry<String, MyBtn> entry = iter.next();
	        key = entry.getKey();
	        setValue(key);
	    }
	}

	// 显示指定按钮的值
	private void setValue(String key) {
		MyBtn btn = mapBtn.get(key);
		setButtonText(btn);    // 按钮显示值
	}

	// 按钮显示值
	public void setButtonText(MyBtn btnInfo) {
		Button btn = (Button) this.findViewById(btnInfo.viewId);
		// Renders two lines: the title, then the display value and its unit.
		btn.setText(Html.fromHtml(btnInfo.title + "<br>" + Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}

	// 设定按钮单击动作
	private void setButtonListener() {
		// 弹出对话框
		dialog=new MyDialog(Calc_rratio.this, R.style.MyDialog);

		//遍历设定按钮文字及单击动作
		String key;
		MyBtn value;
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
	    while (iter.hasNext()) {
	        Map.Entry<String, MyBtn> entry = iter.next();
	        key = entry.getKey();
	        value = entry.getValue();

			//按钮
	 		Button btnTmp = (Button) this.findViewById(value.viewId);
			// The map key is stored as the tag so the shared click handler can tell the buttons
			// apart.
			btnTmp.setTag(key);
			setBtnOnClick(btnTmp);
	    }
	}

	// 设定指定按钮单击动作
	private void setBtnOnClick(Button btn) {
		// 为对话框控件设定事件
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
            	// Kept in the field because setOutput and the toast messages read it later, after
            	// this handler returns.
            	inputItem = (String) v.getTag();
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);

            	Double inputDouble = btnInfo.value;
            	setTargetItems();

				// 设定输出新值
            	dialog.setCanceledOnTouchOutside(true);
    			dialog.show();    // 弹出对话框
    			MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits);
    			// 设定原始值
    			setDialogEditText(inputDouble, normalUnit);
    			Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
    			// Preselects the unit the stored value was shown in, so the text and the unit
    			// agree when the dialog opens.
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

	// 关闭对话框
	private void setDialogCancel(Button btnCancel) {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	// 对话框确定动作
	private void setDialogEnter(Button btnDialogEnter) {
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 判断是否输入
				EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 不能为空", Toast.LENGTH_LONG).show();
				} else {
					// 当输入为小数点时
					if (dialog_EditText.getText().toString().equals(".")) {
						// A lone "." cannot be parsed as a number. Turning it into "0.0" lets it
						// fail the greater-than-zero check with a message instead.
						dialog_EditText.setText("0.0");
					}
					// 判断是否输入 零值
					if (dialog_EditText.getText().toString().equals("")
						|| Double.valueOf(dialog_EditText.getText().toString()) <= 0) {
						Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 必须大于0", Toast.LENGTH_LONG).show();
					} else {
						// 设定输出新值
						setOutput();

						// 判断是否可选择计算目标(由状态决定)
						if (aryTargetItems.length > 1) {
							// The chooser closes the input dialog at once. Calculation waits until
							// the user picks an item, which sets targetItem before getResult runs.
							AlertDialog.Builder builer = new AlertDialog.Builder(Calc_rratio.this);
							builer.setTitle("是否进行计算？");

							// 计算目标明细
							String[] aryTargetTitles = new String[aryTargetItems.length];
							for (int i = 0; i < aryTargetItems.length; i++) {
								aryTargetTitles[i] = mapBtn.get(aryTargetItems[i]).title;
							}
							builer.setItems(aryTargetTitles, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int which) {
									targetItem = aryTargetItems[which];
									// 计算结果
									getResult();
								}
							});
							builer.show();
							// 关闭Dialog
							dialog.cancel();
							// Returns early so the single-target path below does not also run.
							return;
						}
						// 设定目标
						targetItem = aryTargetItems[0];
						// 计算结果
						getResult();
						// 关闭Dialog
						dialog.cancel();
					}
				}
			}
		});
	}

	// 设定目标选项(由状态决定)
	private void setTargetItems() {
		// 输入: 电阻比例
		if (inputItem.equals("Ratio")) {
			// Entering the ratio gives an empty target, which is not "Ratio", so getResult goes on
			// to derive R1 and R2 from it.
			aryTargetItems = new String[] { "" };
		} else {
			aryTargetItems = new String[] { "Ratio" };
		}
	}

	// 设定对话框内容
	private void setDialogEditText(Double inputDouble, String normalUnit) {
		// 内容
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Double showDouble;

		// Zero is shown as-is. Every other value is converted to its display unit and rounded to 5
		// places.
		if (inputDouble != 0.0) {
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		} else {
			showDouble = inputDouble;
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		// 反白显示
		dialog_EditText.selectAll();
	}

	// 设定新值
	public void setOutput() {
		// 内容
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		// 单位
		Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		// The raw number is stored together with the chosen unit. Conversion into the base unit
		// happens inside setValue.
		mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()), inputUnit);

		// 显示结果
		showResult();
	}

	// 设置下拉选择串联
	public void setSpinner() {
		//串联

		Spinner spinSerie = (Spinner)findViewById(R.id.spinSerie);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, Serie.getSerie());
		spinSerie.setAdapter(adapter);
		// Index 2 is the default series. Because this runs before the listener is attached, it
		// does not call getResult.
		spinSerie.setSelection(2,true);
		//添加事件Spinner事件监听
		spinSerie.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// 取消其它输入项目
            	inputItem = "";
            	getResult();    // 计算结果
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	// 计算 R1, R2
	private void setR1R2() {
		Double tmpErr = (double) -1;
		Double minAbs = (double) -1;
		Double tmp;
		Double tmpIx;
		Double tmpR1 = mapBtn.get("R1").value;
		Double tmpR2 = mapBtn.get("R2").value;

		// 电阻串联组
		Spinner spinSerie = (Spinner)findViewById(R.id.spinSerie);
		Double[] Rarea;
		Rarea = Serie.getRAreaBySerie(spinSerie.getSelectedItemPosition());

		// 取得最适合的电阻比値
		tmp = mapBtn.get("Ratio").value;

		// 取整数对数值
		if(tmp < 1) {
			// Folds the ratio to 1 or more, then splits off a power of ten. For 0.5: tmpIx = 2,
			// tmpPow = 0, mantissa 2. For 25: tmpPow = 1, mantissa 2.5.
			tmpIx = 1/tmp;
		} else {
			tmpIx = tmp;
		}
		Double tmpPow = Math.log10(tmpIx);
		tmpPow = Math.floor(tmpPow);
		tmpIx = (tmpIx/Math.pow(10, tmpPow));

		// 如果1:1特殊处理
		if(tmpIx != 1) {
			// 找最适阻值
			for (int i = 0; i < Rarea.length - 1; i++) {
				// 电阻表值一定2个以上
				for(int j=i+1;j<Rarea.length;j++) {
					// 电阻比例
					tmpErr = Math.abs(Rarea[j]/Rarea[i] - tmpIx);
					// 相差值为最小
					if (minAbs < 0 || tmpErr < minAbs) {
						// Table pairs with j > i give quotients that are compared to the mantissa.
						// minAbs starting at -1 makes the first pair accepted. On an exact match,
						// break leaves only the inner loop, and later pairs can no longer replace
						// it because nothing beats an error of 0.
						minAbs = tmpErr;
						tmpR1 = Rarea[j];
						tmpR2 = Rarea[i];
						// 如果误差为0则跳出
						if (minAbs == 0) break;
					}
				}
			}
		} else {
			// The mantissa is exactly 1 for ratios such as 1, 10 or 0.1, so the first table value
			// is used for both resistors.
			tmpR1 = Rarea[0];
			tmpR2 = Rarea[0];
		}
		// Only the larger resistor takes back the power of ten. For 25, a pair 1.0 and 2.5 would
		// give R1 = 25 before the ×10000 below.
		tmpR1 = tmpR1 * Math.pow(10, tmpPow);

		// For ratios below 1 the two values swap, so R1 becomes the smaller one and R1/R2 is below
		// 1 again.
		if(mapBtn.get("Ratio").value < 1) {
			mapBtn.get("R1").setValue(tmpR2*100*100);
			mapBtn.get("R2").setValue(tmpR1*100*100);
		} else {
			mapBtn.get("R1").setValue(tmpR1*100*100);
			mapBtn.get("R2").setValue(tmpR2*100*100);
		}
	}

	// 设定其它选项
	private void setOthers() {
		CheckBox ratio_chkInv = (CheckBox) findViewById(R.id.ratio_chkInv);
		ratio_chkInv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 比例倒数
				mapBtn.get("Ratio").setValue(1/mapBtn.get("Ratio").value);

				// Clearing the target makes getResult rebuild R1 and R2 from the inverted ratio.
				// Each toggle, on or off, inverts once, so two toggles restore it.
				targetItem = "";
				// 计算结果
				getResult();
			}
		});
	}

	//电阻比例
	private void setRatio() {
		Double tmpErr = (double) 0;
		Double minAbs = (double) -1;
		Double tmp;
		Double tmpIx;
		Double tmpR1 = 0d;
		Double tmpR2 = 0d;

		TextView   ratio_opz1    = (TextView) findViewById(R.id.ratio_opz1);
		TextView   ratio_opz1Err    = (TextView) findViewById(R.id.ratio_opz1Err);

		// 电阻串联组
		Spinner spinSerie = (Spinner)findViewById(R.id.spinSerie);
		Double[] Rarea;
		Rarea = Serie.getRAreaBySerie(spinSerie.getSelectedItemPosition());

		// 取得最适合的电阻比値
		tmp = mapBtn.get("Ratio").value;

		// 取整数对数值
		if(tmp < 1) {
			tmpIx = 1/tmp;
		} else {
			tmpIx = tmp;
		}
		Double tmpPow = Math.log10(tmpIx);
		tmpPow = Math.floor(tmpPow);
		tmpIx = (tmpIx/Math.pow(10, tmpPow));

		// 如果1:1特殊处理
		if(tmpIx != 1) {
			// 找最适阻值
			for (int i = 0; i < Rarea.length - 1; i++) {
				// 电阻表值一定2个以上
				for(int j=i+1;j<Rarea.length;j++) {
					// 电阻比例
					tmpErr = Math.abs(Rarea[j]/Rarea[i] - tmpIx);

					// 相差值为最小
					if (minAbs < 0 || tmpErr < minAbs) {
						minAbs = tmpErr;
						tmpR1 = Rarea[j];
						tmpR2 = Rarea[i];
						// 如果误差为0则跳出
						if (minAbs == 0) break;
					}
				}
			}
		} else {
			tmpR1 = Rarea[0];
			tmpR2 = Rarea[0];
		}
		// The scaling matches setR1R2, except that Arith.mul is used for the products.
		tmpR1 = Arith.mul(Arith.mul(tmpR1,Math.pow(10, tmpPow)),100*100);
		tmpR2 = Arith.mul(tmpR2,100*100);

		// The swap makes the displayed pair follow the direction of the ratio, just as setR1R2
		// does.
		if(mapBtn.get("Ratio").value < 1) {
			tmp = tmpR1;
			tmpR1 = tmpR2;
			tmpR2 = tmp;
		}

		Double tmpRatio = Arith.div(tmpR1, tmpR2, 25);
		// Gives the relative error in percent, rounded to 2 places. For a wanted ratio of 0.5 and
		// a found ratio of 0.51: |100 × 0.01| / 0.5 = 2.00%.
		tmpErr = Arith.round(Math.abs(100*(tmpRatio - mapBtn.get("Ratio").value)) / mapBtn.get("Ratio").value, 2);

		// 显示单组电阻比例及误差
		ratio_opz1.setText("单个: " + Units.getShowStr(tmpR1, 3, "Ω") + " ÷ " + Units.getShowStr(tmpR2, 3, "Ω") + " = " + Arith.doubleTrans(Arith.round(tmpRatio,3)));
		ratio_opz1Err.setText(Arith.doubleTrans(tmpErr) + "%");
	}

}
