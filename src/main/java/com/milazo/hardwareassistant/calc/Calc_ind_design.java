/*
 * Works out the inductance of a coil with the solenoid relation L = μ0·μr·N²·π(D/2)²/H, or solves
 * the same relation for diameter, height, turns or relative permeability. Five input/output values
 * live in a map keyed by symbol. Each button shows one value, and tapping it opens a shared input
 * dialog. Confirming stores the new value and picks which symbol to recompute: any of D, H, N or μ
 * after editing L, otherwise L. getResult then redraws every button and the cross-section area
 * label.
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
import java.util.Iterator;
import java.util.Map;

public class Calc_ind_design extends Calc_common {
	/**
	 * Keys are "D", "H", "N", "μ" and "L"; each button's tag holds its key, and every handler
	 * looks its entry up through that tag.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	private Dialog dialog;
	/**
	 * Starts empty, so the first getResult falls through to the final branch and computes L.
	 */
	private String targetItem = ""; // 需要求解的目标项
	private String[] aryTargetItems; // 可以选择的目标项
	/**
	 * Set by each button click; the dialog's Enter handler reads it later to know which entry to
	 * write.
	 */
	private String inputItem; // 输入的项目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		setTitle("线圈电感设计工具"); // 设置标题
		// The layout must be set before resetCalc, because getResult already looks up buttons and
		// the area label by id.
		setContentView(R.layout.calc_ind_design);
		resetCalc(); // 为变量赋初值
		setButtonListener(); // 设置按钮事件
	}

	private void resetCalc() {
		mapBtn.put("D", new MyBtn("直径", R.id.ind_d, "m", 0.01));
		mapBtn.put("H", new MyBtn("高度", R.id.ind_lung, "m", 0.02));
		mapBtn.put("N", new MyBtn("匝数", R.id.ind_n, "", 10.0));
		mapBtn.put("μ", new MyBtn("相对磁导", R.id.ind_μ, "", 2.0));
		mapBtn.put("L", new MyBtn("L", R.id.ind_L, "H", 0.0));
		// With these defaults: π(0.005)² ≈ 7.854e-5 m² area, and 4π·10⁻⁷·2·100·7.854e-5/0.02 ≈
		// 9.87e-7, so L starts near 0.99 µH.
		getResult();
	}

	/**
	 * 获取结果
	 */
	private void getResult() {
		// μ0 is the vacuum permeability, about 1.2566e-6.
		Double μ0 = 4 * Math.PI * Math.pow(10, -7);
		// Each branch rearranges the same relation for the chosen unknown and writes only that
		// entry; the other four are read as stored.
		if (targetItem.equals("D")) {
			Double tmp = Arith.mul(mapBtn.get("L").value, mapBtn.get("H").value);
			tmp = Arith.div(tmp, μ0 * mapBtn.get("μ").value * Math.pow(mapBtn.get("N").value, 2) * Math.PI, 25);
			// This branch solves for the radius squared as L·H/(μ0·μr·N²·π), and doubling its
			// square root gives the diameter.
			tmp = 2 * Math.sqrt(tmp);
			mapBtn.get("D").setValue(tmp);
		} else if (targetItem.equals("H")) {
			Double tmp = μ0 * mapBtn.get("μ").value * Math.pow(mapBtn.get("N").value, 2) * Math.PI * Math.pow(mapBtn.get("D").value / 2, 2);
			tmp = tmp / mapBtn.get("L").value;
			mapBtn.get("H").setValue(tmp);
		} else if (targetItem.equals("N")) {
			Double tmp = μ0 * mapBtn.get("μ").value * Math.pow(mapBtn.get("D").value / 2, 2) * Math.PI / mapBtn.get("H").value;
			// N enters the relation squared, so the turns come from the square root of L divided
			// by the rest of the product.
			tmp = Math.sqrt(Arith.div(mapBtn.get("L").value, tmp, 25));
			mapBtn.get("N").setValue(tmp);
		} else if (targetItem.equals("μ")) {
			Double tmp = μ0 * Math.pow(mapBtn.get("N").value, 2) * Math.PI
					* Math.pow(mapBtn.get("D").value / 2, 2) / mapBtn.get("H").value;
			tmp = Arith.div(mapBtn.get("L").value, tmp, 25);
			mapBtn.get("μ").setValue(tmp);
		} else {
			Double tmp = μ0 * mapBtn.get("μ").value * Math.pow(mapBtn.get("N").value, 2) * Math.PI
					* Math.pow(mapBtn.get("D").value / 2, 2) / mapBtn.get("H").value;
			mapBtn.get("L").setValue(tmp);
		}
		setArea();// 计算面积
		showResult(); // 显示所有输入输出值
	}

	/**
	 * 显示结果
	 */
	private void showResult() {
		// HashMap order is unspecified, but each button is redrawn on its own, so the order does
		// not matter.
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			setValue(entry.getKey());
		}
	}

	private void setValue(String key) {
		MyBtn btn = mapBtn.get(key);
		setButtonText(btn); // 将按钮中的文字设置为变量值
	}

	public void setButtonText(MyBtn btnInfo) {
		Button btn = (Button) findViewById(btnInfo.viewId);
		btn.setText(Html.fromHtml(btnInfo.title + "<br>"
				+ Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}

	/**************** 选择变量对话框相关函数 ***************************/

	/**
	 * 设置按钮的事件
	 */
	private void setButtonListener() {
		// One dialog instance serves every button; its Cancel and Enter listeners are set again on
		// each button click.
		dialog = new MyDialog( this, R.style.MyDialog); // 对话框
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();
			Button btnTmp = (Button) findViewById(value.viewId); // 获得变量的id
			btnTmp.setTag(key);
			setBtnOnClick(btnTmp);
		}
	}

	/**
	 * 设置按钮的点击事件
	 * 
	 * @param btn
	 */
	private void setBtnOnClick(Button btn) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputItem = (String) v.getTag();
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;
				setTargetItems(); // 设置可以选择的目标项
				// The dialog has to be shown before its child views are looked up and filled in
				// below.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "",
						aryUnits);
				setDialogEditText(inputDouble, normalUnit);
				Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
				// Restores the unit this entry was last entered in.
				dialog_Spinner.setSelection(btnInfo.unitPostion);
				Button btnDdialogCancel = (Button) dialog.findViewById(R.id.dialog_Cancel);
				setDialogCancel(btnDdialogCancel);
				Button btnDialogEnter = (Button) dialog.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}
		});
	}

	/**
	 * 设置对话框取消按钮的事件
	 * 
	 * @param btnCancel
	 */
	private void setDialogCancel(Button btnCancel) {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 设置对话框确定按钮的事件
	 * 
	 * @param btnDialogEnter
	 */
	private void setDialogEnter(Button btnDialogEnter) {
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							mapBtn.get(inputItem).title + " 不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					// A lone "." becomes "0.0" so Double.valueOf can parse it; the check below
					// then turns it away as not greater than zero.
					if (dialog_EditText.getText().toString().equals(".")) {
						dialog_EditText.setText("0.0");
					}
					if (dialog_EditText.getText().toString().equals("")
							|| Double.valueOf(dialog_EditText.getText().toString()) <= 0) {
						Toast.makeText(getApplicationContext(),
								mapBtn.get(inputItem).title + " 必须大于0",
								Toast.LENGTH_LONG).show();
					} else {
						setOutput(); // 记录输入值
						// After editing L there are four possible unknowns, so the user picks one
						// from a list; the return leaves getResult to the item click, and closing
						// the list without a choice keeps the stored input without recomputing.
						if (aryTargetItems.length > 1) {
							AlertDialog.Builder builer = new AlertDialog.Builder(Calc_ind_design.this);  
							builer.setTitle("是否进行计算？"); 
							String[] aryTargetTitles = new String[aryTargetItems.length];
							for (int i = 0; i < aryTargetItems.length; i++) {
								aryTargetTitles[i] = mapBtn.get(aryTargetItems[i]).title;
							}
							builer.setItems(aryTargetTitles, new DialogInterface.OnClickListener() {  
								public void onClick(DialogInterface dialogInterface, int which) {  
									targetItem = aryTargetItems[which];
									getResult();
								}  
							});  
							builer.show();
							dialog.cancel();
							return;
						} else {
							targetItem = aryTargetItems[0];
						}
						getResult();
						dialog.cancel();
					}
				}
			}
		});
	}

	private void setTargetItems() {
		if (inputItem.equals("L")) {
			aryTargetItems = new String[] { "D", "H", "N", "μ" };
		} else {
			aryTargetItems = new String[] { "L" };
		}
	}

	/**
	 * 设置对话框文本框中的文字
	 */
	private void setDialogEditText(Double inputDouble, String normalUnit) {
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Double showDouble = inputDouble;
		// Zero is shown as is; any other value is converted from its normal unit with
		// Units.transValue and rounded to five places.
		if (inputDouble != 0) {
			showDouble = Arith.round(
					Units.transValue(inputDouble, normalUnit).value, 5);
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		dialog_EditText.selectAll();
	}

	/**
	 * 记录输入值
	 */
	public void setOutput() {
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		// Stores the typed number with the unit chosen in the spinner, then redraws all buttons
		// before any recalculation.
		mapBtn.get(inputItem).setValue(
				Double.valueOf(dialog_EditText.getText().toString()),
				inputUnit);
		showResult();
	}

	/**
	 * 根据直径，计算面积
	 */
	public void setArea() {
		// Area is π(D/2)², converted for display with Units.transValue and rounded to three
		// places.
		Units.UnitValue unitValue = Units.transValue(Math.PI * Math.pow(mapBtn.get("D").value / 2, 2), "m²");
		TextView ind_Area = (TextView) findViewById(R.id.ind_Area);
		ind_Area.setText("面积" + " = " + Arith.doubleTrans(Arith.round(unitValue.value, 3)) + " " + unitValue.unit);
	}

}
