/*
 * Converts between a decibel figure, a reference level, a measured quantity and a gain ratio on
 * one screen. Four MyBtn entries in mapBtn, keyed "dB", "Ref", "P" and "ga", back four buttons.
 * Tapping a button opens a shared input dialog. Confirming it stores the value, picks a target key
 * and calls getResult, which lets setRef fix the reference level and multiplier from the two
 * spinners, recomputes the other entries and redraws every button. The spinner setup reads mapBtn,
 * so resetCalc fills the map before setSpinner runs, and before setButtonListener wires the
 * buttons.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.Arith;
import com.milazo.hardwareassistant.lib.MyBtn;
import com.milazo.hardwareassistant.lib.MyDialog;
import com.milazo.hardwareassistant.lib.Units;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Conv_db extends Calc_common {

	/**
	 * Keys to recompute after the current input, set by setTargetItems on each tap; an empty
	 * string as the only element sends getResult to the branch that derives gain and P from dB.
	 */
	private String[] aryTargetItems;
	/**
	 * A HashMap, so showResult and setButtonListener visit entries in no fixed order; each entry
	 * is handled on its own, so the order does not change the result.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	
	/**
	 * Key of the button last tapped, taken from its view tag; the Enter listener, setOutput and
	 * getResult read it.
	 */
	private String inputItem;
	/**
	 * Starts empty, so the first getResult derives ga and P from the seeded dB: 20 dB with
	 * multiplier 10 gives ga 100 and P = 0.001 W × 100 = 0.1 W.
	 */
	private String targetItem = "";
	/**
	 * Unit labels of the current quantity; the unit spinner's listener indexes it by position, so
	 * it must stay the array last given to that spinner's adapter in setDecibel.
	 */
	private String[] spin_items;
	/**
	 * Reloaded from the type spinner at the start of every setRef call, so a value set anywhere
	 * else is replaced before getResult uses it.
	 */
	private int multiplier;
	private Integer[] aryMultiplier;
	/**
	 * One dialog shared by all four buttons; each tap refills its text, units and selection and
	 * attaches new Enter and Cancel listeners.
	 */
	private Dialog dialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.show();
	    setTitle("分贝（单位）转换器");
	    
        setContentView(R.layout.conv_db);
        
        resetCalc();
        setButtonListener();
	}
	
	/**
	 * Seeds mutually consistent values for power in dBm (20 dB over 0.001 W is 0.1 W, gain 100);
	 * setSpinner already recomputes and redraws, and the final getResult does it again.
	 */
	private void resetCalc() {
		mapBtn.put("dB", new MyBtn("分贝", R.id.db_btn_decibel, "", 20.0));
		mapBtn.put("Ref", new MyBtn("参考电平", R.id.db_btn_ref, "W", 0.001));
		mapBtn.put("P", new MyBtn("功率", R.id.db_btn_value, "W", 0.1));
		mapBtn.put("ga", new MyBtn("增益系数", R.id.db_btn_gain, "",100.0));
		setSpinner();
		
		getResult();
	}

	private void getResult() {
		/*设定参考电平*/
		setRef();
		/*运算*/
		try {
			if (targetItem.equals("dB")) {
				Double result;
				// Gain or reference was entered, so P follows as ga × Ref, e.g. 100 × 0.001 W =
				// 0.1 W; when P was entered, ga is P divided by Ref instead.
				if (inputItem.equals("ga") || inputItem.equals("Ref")) {
					result = Arith.mul(mapBtn.get("ga").value, mapBtn.get("Ref").value);
					mapBtn.get("P").setValue(result);
				} else {
					result = Arith.div(mapBtn.get("P").value, mapBtn.get("Ref").value, 25);
					mapBtn.get("ga").setValue(result);
				}
				
				// dB = multiplier × log10(ga). For power (multiplier 10), P 0.1 W over Ref 0.001 W gives ga
				// 100 and 20 dB; a field quantity (multiplier 20) with the same gain gives 40 dB.
				result = Arith.mul(Math.log10(mapBtn.get("ga").value), multiplier);
				mapBtn.get("dB").setValue(result);
			} else {
				// Any target other than "dB" derives gain and P from the stored dB, e.g. dB 20
				// with multiplier 20 gives ga 10, and P = Ref × 10.
				Double result = Math.pow(10, mapBtn.get("dB").value / multiplier);
				mapBtn.get("ga").setValue(result);

				result = mapBtn.get("Ref").value * result;
				mapBtn.get("P").setValue(result);
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.value_too_large, Toast.LENGTH_SHORT).show();
		}
		/*数字换算*/
		showResult();
	}
	
	/*显示计算结果*/
	private void showResult() {
		// Each button shows its MyBtn's showValue rather than value, so the on-screen number comes
		// from whatever MyBtn derives from the stored value and unit.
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
	
	/*设置按钮显示内容*/
	public void setButtonText(MyBtn btnInfo) {
		/*设置标题、换算后的值、单位*/
		Button btn = (Button) findViewById(btnInfo.viewId);
		// Html.fromHtml turns the "<br>" into a line break: title on the first line, number and
		// unit on the second.
		btn.setText(Html.fromHtml(btnInfo.title + "<br>"
				+ Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}
	
	private void setButtonListener() {
		/*设置弹出窗口参数*/
		dialog = new MyDialog(this, R.style.MyDialog);
		
		/*初始化按钮监听*/
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();
			Button btnTmp = (Button) findViewById(value.viewId);
			// The map key goes in the tag so the one shared click handler can find the matching
			// MyBtn.
			btnTmp.setTag(key);
			setBtnOnClick(btnTmp);
		}
	}
	
	private void setBtnOnClick(Button btn) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				inputItem = (String) view.getTag();
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				// The dialog's unit choices are taken from Units for this button's normal unit.
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;
				
				/*设置可供选择的目标单位*/
				setTargetItems(); 
				
				/*设置输入框，单位选中*/
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits);	
				setDialogEditText(inputDouble, normalUnit);
				Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
				// Restores the unit the user last picked for this button, as stored in its MyBtn.
				dialog_Spinner.setSelection(btnInfo.unitPostion);
				
				/*取消按钮监听*/
				Button btnDdialogCancel = (Button) dialog.findViewById(R.id.dialog_Cancel);
				// Listeners are set again on every tap and replace the previous ones, so Enter
				// always acts on the current inputItem.
				setDialogCancel(btnDdialogCancel);
		
				/*确定按钮监听*/
				Button btnDialogEnter = (Button) dialog.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}
		});
	}
	
	private void setDialogCancel(Button btnCancel) {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	private void setDialogEnter(Button btnDialogEnter) {
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
				
				/*输入不为空*/
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 不能为空",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				/*输入为"."的处理*/
				if (dialog_EditText.getText().toString().equals(".")) {
					// A lone "." becomes 0.0, which the following check then rejects as not
					// greater than 0, except for dB, where 0 is a valid value.
					dialog_EditText.setText("0.0");
				}
				/*输入必须大于0（分贝可为0或负数）*/
				if (dialog_EditText.getText().toString().equals("")
						|| Double.valueOf(dialog_EditText.getText().toString()) <= 0 && !inputItem.equals("dB")) {
					Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 必须大于0",
							Toast.LENGTH_LONG).show();
					return;
				}
				/*输出，并得到目标计算项*/
				setOutput();
				
				// With several targets the user picks one from a list, and the choice sets
				// targetItem before recomputing.
				if (aryTargetItems.length > 1) {
					/* 多个选项，弹出列表框供选择 */
					AlertDialog.Builder builer = new AlertDialog.Builder(Conv_db.this);
					builer.setTitle("是否进行计算？");
					String[] aryTargetTitles = new String[aryTargetItems.length];
					for (int i = 0; i < aryTargetItems.length; i++) {
						aryTargetTitles[i] = mapBtn.get(aryTargetItems[i]).title;
					}
					/* 对话框按钮监听 */
					builer.setItems(aryTargetTitles, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							targetItem = aryTargetItems[which];
							getResult();
						}
					});
					builer.show();
					// Only the input dialog closes here; the target list stays open until a choice
					// is made.
					dialog.cancel();
				} else {
					/* 单个选项，直接进行计算 */
					targetItem = aryTargetItems[0];
					getResult();
					dialog.cancel();
				}
			}
		});
	}

	/**
	 * Entering Ref, P or ga makes dB the target; entering dB gives an empty target, which makes
	 * getResult derive ga and P from it.
	 */
	private void setTargetItems() {
		if (inputItem.equals("Ref") || inputItem.equals("P") || inputItem.equals("ga")) {
			aryTargetItems = new String[] { "dB" };
		} else {
			aryTargetItems = new String[] { "" };	
		}
	}

	/*设置输入框值*/
	private void setDialogEditText(Double inputDouble, String normalUnit) {
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Double showDouble;
		// A non-zero value is converted by Units.transValue for display and rounded to 5 decimals;
		// zero is shown as it is.
		if (inputDouble != 0) {
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		} else {
			showDouble = inputDouble;
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		// Selecting all lets the first keystroke replace the prefilled value.
		dialog_EditText.selectAll();
	}
	
	/*输出*/
	public void setOutput() {
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
		// The selected unit label goes to MyBtn.setValue together with the parsed number.
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		
		mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()), inputUnit);

		showResult();
	}
	
	/*设置类型下拉列表*/
	public void setSpinner() {
		// A local array, separate from the field of the same name, holding the quantity types
		// shown in the type spinner.
		String[] spin_items = new String[] { "功率", "电压", "电流", "频率", "声压" };
		// This list is parallel to spin_items: power and frequency use 10, while voltage, current
		// and sound pressure use 20. The chosen value becomes multiplier, used in getResult;
		// setRef takes 10 instead for dBSIL and dBSWL, which are power quantities.
		aryMultiplier = new Integer[] { 10, 20, 20, 10, 20};		
		
		Spinner db_spinType = (Spinner) findViewById(R.id.db_spinType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, spin_items);
		db_spinType.setAdapter(adapter);
		db_spinType.setSelection(0, true);
		// Matches the initial selection at index 0, power, so multiplier starts at 10.
		multiplier = aryMultiplier[0];
		
		db_spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onNothingSelected(AdapterView<?> parent) {}

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A new quantity changes the multiplier and rebuilds the unit list; setDecibel
				// recomputes once and getResult runs again after it.
				multiplier = aryMultiplier[position];
				setDecibel();
				getResult();
			}
		});

		setDecibel();
	}	
	
	/*设置分贝下拉列表*/
	private void setDecibel() {
		Spinner db_spinType = (Spinner) findViewById(R.id.db_spinType);
		// Position 0 (power) falls to default. Every list ends with plain "dB", the only unit for
		// which setRef enables the Ref button.
		switch (db_spinType.getSelectedItemPosition()) {
		default:
			spin_items = new String[] {"dBm", "dBW", "dB" };
			break;
		case 1:
			spin_items = new String[] {"dBV", "dBmV", "dBuV", "dBu", "dB" };
			break;
		case 2:
			spin_items = new String[] {"dBuA", "dB" };
			break;
		case 3:
			spin_items = new String[] {"dBHz", "dB" };
			break;
		case 4:
			spin_items = new String[] {"dBSPL", "dBSIL", "dBSWL", "dB" };
			break;
		}
		
		Spinner db_spin_unit = (Spinner) findViewById(R.id.db_spin_unit);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, spin_items);
		db_spin_unit.setAdapter(adapter);
		db_spin_unit.setSelection(0, true);

		db_spin_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onNothingSelected(AdapterView<?> parent) {}

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The dB entry is replaced with a new MyBtn carrying the new unit label and the
				// old value, so changing the unit keeps the number.
				mapBtn.put("dB", new MyBtn("分贝", R.id.db_btn_decibel,spin_items[position], 
						mapBtn.get("dB").value));
				getResult();
			}
		});
		mapBtn.put("dB", new MyBtn("分贝", R.id.db_btn_decibel,
				(String) db_spin_unit.getSelectedItem(), mapBtn.get("dB").value));
		// An empty target makes the recompute keep the dB value and rebuild ga and P under the new
		// unit list.
		targetItem = "";
		getResult();
	}
	
	/*设置参考电平*/
	private void setRef() {
		// Each named unit fixes Ref and the units of Ref and P. For example, dBuV sets Ref to
		// 0.000001 V, so 20 dB with multiplier 20 gives ga 10 and P 0.00001 V. Plain "dB" matches
		// no branch, so Ref keeps the value the user entered.
		Spinner db_spin_unit = (Spinner) findViewById(R.id.db_spin_unit);
		Button Ref = (Button) findViewById(mapBtn.get("Ref").viewId);
		multiplier = aryMultiplier[((Spinner) findViewById(R.id.db_spinType)).getSelectedItemPosition()];

		// Ref can be edited only for plain "dB"; every named unit sets its own reference below.
		if (db_spin_unit.getSelectedItem().equals("dB")) {
			Ref.setEnabled(true);
		} else {
			Ref.setEnabled(false);
		}

		if (db_spin_unit.getSelectedItem().equals("dBm")) {
			mapBtn.get("Ref").setValue(0.001);
			mapBtn.get("Ref").setUnit("W");
			mapBtn.get("P").setUnit("W");
		}
		if (db_spin_unit.getSelectedItem().equals("dBW")) {
			mapBtn.get("Ref").setUnit("W");
			mapBtn.get("Ref").setValue(1.0);
			mapBtn.get("P").setUnit("W");
		}
		if (db_spin_unit.getSelectedItem().equals("dBV")) {
			mapBtn.get("Ref").setUnit("V");
			mapBtn.get("Ref").setValue(1.0);
			mapBtn.get("P").setUnit("V");
		}
		if (db_spin_unit.getSelectedItem().equals("dBmV")) {
			mapBtn.get("Ref").setUnit("V");
			mapBtn.get("Ref").setValue(0.001);
			mapBtn.get("P").setUnit("V");
		}
		if (db_spin_unit.getSelectedItem().equals("dBuV")) {
			mapBtn.get("Ref").setUnit("V");
			mapBtn.get("Ref").setValue(0.000001);
			mapBtn.get("P").setUnit("V");
		}
		if (db_spin_unit.getSelectedItem().equals("dBu")) {
			mapBtn.get("Ref").setUnit("V");
			mapBtn.get("Ref").setValue(0.7746);
			mapBtn.get("P").setUnit("V");
		}
		if (db_spin_unit.getSelectedItem().equals("dBuA")) {
			mapBtn.get("Ref").setValue(0.000001);
			mapBtn.get("Ref").setUnit("A");
			mapBtn.get("P").setUnit("A");
		}
		if (db_spin_unit.getSelectedItem().equals("dBHz")) {
			mapBtn.get("Ref").setUnit("Hz");
			mapBtn.get("Ref").setValue(1.0);
			mapBtn.get("P").setUnit("Hz");
		}
		if (db_spin_unit.getSelectedItem().equals("dBSPL")) {
			mapBtn.get("Ref").setValue(0.00002);
			mapBtn.get("Ref").setUnit("Pa");
			mapBtn.get("P").setUnit("Pa");
		}
		if (db_spin_unit.getSelectedItem().equals("dBSIL")) {
			multiplier = 10; // sound intensity and sound power are power quantities
			mapBtn.get("Ref").setUnit("W/m²");
			mapBtn.get("Ref").setValue(1e-12);
			mapBtn.get("P").setUnit("W/m²");
		}
		if (db_spin_unit.getSelectedItem().equals("dBSWL")) {
			multiplier = 10;
			mapBtn.get("Ref").setUnit("W");
			mapBtn.get("Ref").setValue(1e-12);
			mapBtn.get("P").setUnit("W");
		}
	}	
    
}
