/*
 * Computes the characteristic frequency or a missing component value for RC, LC and RL filters on
 * one Android screen. A spinner picks the filter type, and changeMode then sets mode and shows
 * only the three buttons that filter uses. Each button opens a single shared dialog where the user
 * enters a value and a unit. On confirm, setOutput stores the value in the MyBtn kept in mapBtn
 * under the button's tag, and the user picks which of the other two quantities to solve. getResult
 * then recomputes that quantity from mode and targetItem, and showResult redraws all four button
 * labels.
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

public class Calc_filtri extends Calc_common{
	// 用来存储各文本框的变量
	private HashMap<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	private String inputItem; // 输入的参数，必须是mapBtn的键之一
	/**
	 * Starts empty so getResult's string comparisons work before any dialog has run, and they fall
	 * through to solving f.
	 */
	private String targetItem = ""; // 目标参数，必须是mapBtn的键之一
	/**
	 * Filled by setTargetItems on each button click with the quantities that can be solved from
	 * the one just entered; read by the Enter handler.
	 */
	private String[] aryTargetItems; // 目标参数集合

	/**
	 * One instance, created in setButtonListener and reused for every button; its listeners are
	 * attached again each time it opens.
	 */
	private Dialog dialog;// 弹出的对话框
	private Integer mode = 0; // 0=RC滤波器；1=LC滤波器；2=RL滤波器

	/**
	 * The index order matches the mode numbers, but onItemSelected matches on the text, so
	 * renaming an entry means updating those checks too.
	 */
	private String[] spinFilt_items = { "RC滤波器", "LC滤波器", "RL滤波器" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示标题栏
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		setTitle("滤波器");

		// The layout must be set before resetCalc and setButtonListener, since both look up views
		// by id.
		setContentView(R.layout.calc_filtri);

		resetCalc();
		setButtonListener();
	}

	private void resetCalc() {
		// These are the starting entries; the stored f is replaced at once, because getResult
		// below runs with an empty target and so solves f from R and C.
		mapBtn.put("R", new MyBtn("R", R.id.filt_R, "Ω", 1.0));
		mapBtn.put("L", new MyBtn("L", R.id.filt_L, "H", 1.0));
		mapBtn.put("C", new MyBtn("C", R.id.filt_C, "F", 1.0));
		mapBtn.put("f", new MyBtn("频率", R.id.filt_f, "Hz", 159.155));

		changeMode(0); // 默认为RC滤波器
		setSpinner();
		getResult();
	}

	/**
	 * Solves targetItem from the other two values of the current mode and writes it back into
	 * mapBtn; a target not matched by a branch, including the empty string, solves f. Mode 0 and
	 * any unlisted mode use the RC formulas through the default label.
	 */
	private void getResult() {
		switch (mode) {
		// RC滤波器
		default: {
			if (targetItem.equals("R")) // 如果求R，则用户必须输入f和C
			{
				// R = 1/(2πfC), the RC relation rearranged by successive divisions.
				Double tmpValue = Arith.div(1.0, mapBtn.get("C").value, 25);
				tmpValue = Arith.div(tmpValue, mapBtn.get("f").value, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				mapBtn.get("R").setValue(tmpValue);
			} else if (targetItem.equals("C")) // 如果求C，则用户必须输入f和R
			{
				Double tmpValue = Arith.div(1.0, mapBtn.get("R").value, 25);
				tmpValue = Arith.div(tmpValue, mapBtn.get("f").value, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				mapBtn.get("C").setValue(tmpValue);
			} else // 如果求f，则用户必须输入R和C
			{
				// f = 1/(2πRC); e.g. R = 1000 Ω and C = 1 µF give 1/(2π·0.001) ≈ 159.155 Hz.
				Double tmpValue = Arith.div(1.0, mapBtn.get("C").value, 25);
				tmpValue = Arith.div(tmpValue, mapBtn.get("R").value, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				mapBtn.get("f").setValue(tmpValue);
			}
		}
			break;
		// LC滤波器
		case 1: {
			if (targetItem.equals("L")) // 如果求L，则用户必须输入f和C
			{
				// L = 1/((2πf)²·C); dividing twice by f and twice by 2π squares both. With f ≈
				// 5033 Hz and C = 1 µF this gives about 1 mH.
				Double tmpValue = Arith.div(1.0, mapBtn.get("f").value, 25);
				tmpValue = Arith.div(tmpValue, mapBtn.get("f").value, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				tmpValue = Arith.div(tmpValue, mapBtn.get("C").value, 25);
				mapBtn.get("L").setValue(tmpValue);
			} else if (targetItem.equals("C")) // 如果求C，则用户必须输入f和L
			{
				Double tmpValue = Arith.div(1.0, mapBtn.get("f").value, 25);
				tmpValue = Arith.div(tmpValue, mapBtn.get("f").value, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				tmpValue = Arith.div(tmpValue, mapBtn.get("L").value, 25);
				mapBtn.get("C").setValue(tmpValue);
			} else // 如果求f，则用户必须输入L和C
			{
				// f = √(1/((2π)²·L·C)); e.g. L = 1 mH and C = 1 µF give √(1/(39.48·1e-9)) ≈ 5033
				// Hz.
				Double tmpValue = Arith.div(1.0, mapBtn.get("C").value, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				tmpValue = Arith.div(tmpValue, mapBtn.get("L").value, 25);
				tmpValue = Math.sqrt(tmpValue);
				mapBtn.get("f").setValue(tmpValue);
			}
		}
			break;
		// RL滤波器
		case 2: {
			if (targetItem.equals("R")) // 如果求R，则用户必须输入f和L
			{
				// R = 2πfL; e.g. L = 1 H at 159.155 Hz gives about 1000 Ω.
				Double tmpValue = Arith.mul(mapBtn.get("L").value, mapBtn.get("f").value);
				tmpValue = Arith.mul(tmpValue, Math.PI * 2);
				mapBtn.get("R").setValue(tmpValue);
			} else if (targetItem.equals("L")) // 如果求L，则用户必须输入f和R
			{
				Double tmpValue = Arith.div(mapBtn.get("R").value, mapBtn.get("f").value, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				mapBtn.get("L").setValue(tmpValue);
			} else // 如果求f，则用户必须输入R和L
			{
				// f = R/(2πL); R = 1000 Ω and L = 1 H give about 159.155 Hz.
				Double tmpValue = Arith.div(mapBtn.get("R").value, mapBtn.get("L").value, 25);
				tmpValue = Arith.div(tmpValue, Math.PI * 2, 25);
				mapBtn.get("f").setValue(tmpValue);
			}
		}
			break;
		}
		// All four labels are redrawn, hidden ones included, so the solved value appears on
		// whichever button shows it.
		showResult();
	}

	// 输出结果
	private void showResult() {
		setR();
		setL();
		setC();
		setf();
	}

	private void setR() {
		MyBtn btn = mapBtn.get("R");
		setButtonText(btn);
	}

	private void setL() {
		MyBtn btn = mapBtn.get("L");
		setButtonText(btn);
	}

	private void setC() {
		MyBtn btn = mapBtn.get("C");
		setButtonText(btn);
	}

	private void setf() {
		MyBtn btn = mapBtn.get("f");
		setButtonText(btn);
	}

	/**
	 * The <br> in the HTML puts the title on the first line and the formatted shown value with its
	 * unit on the second.
	 */
	public void setButtonText(MyBtn btnInfo) {
		Button btn = (Button) findViewById(btnInfo.viewId);
		btn.setText(Html.fromHtml(btnInfo.title + "<br>" + Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}

	// 改变输入的范围
	private void changeMode(Integer targetMode) {
		// Sets mode, which getResult and setTargetItems branch on, and hides the one quantity the
		// chosen filter lacks: L for RC, R for LC, C for RL. Any value other than 1 or 2 falls
		// back to RC.
		Button btnR = (Button) findViewById(R.id.filt_R);
		Button btnL = (Button) findViewById(R.id.filt_L);
		Button btnC = (Button) findViewById(R.id.filt_C);
		Button btnf = (Button) findViewById(R.id.filt_f);

		switch (targetMode) {
		case 1: {
			mode = 1;
			btnR.setVisibility(View.GONE);
			btnL.setVisibility(View.VISIBLE);
			btnC.setVisibility(View.VISIBLE);
			btnf.setVisibility(View.VISIBLE);
		}
			break;
		case 2: {
			mode = 2;
			btnR.setVisibility(View.VISIBLE);
			btnL.setVisibility(View.VISIBLE);
			btnC.setVisibility(View.GONE);
			btnf.setVisibility(View.VISIBLE);
		}
			;
			break;
		default: {
			mode = 0;
			btnR.setVisibility(View.VISIBLE);
			btnL.setVisibility(View.GONE);
			btnC.setVisibility(View.VISIBLE);
			btnf.setVisibility(View.VISIBLE);
		}
			;
			break;
		}
	}

	public void setSpinner() {
		Spinner filt_spinFilt = (Spinner) findViewById(R.id.filt_spinFilt);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				spinFilt_items);
		filt_spinFilt.setAdapter(adapter);
		// Selects RC before the listener is attached below, matching the mode that resetCalc has
		// already set.
		filt_spinFilt.setSelection(0, true);
		filt_spinFilt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onNothingSelected(AdapterView<?> parent) {
			};

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The mode is matched by label text, so these strings must equal the entries in
				// spinFilt_items. Changing the mode recomputes f from the components now shown.
				String modeName = spinFilt_items[position];
				if (modeName.equals("RC滤波器")) {
					changeMode(0);
				}
				if (modeName.equals("LC滤波器")) {
					changeMode(1);
				}
				if (modeName.equals("RL滤波器")) {
					changeMode(2);
				}
				// Clearing the target drops any choice made under the previous mode.
				targetItem = "";
				getResult();
			}
		});
	}

	// 设置各按钮监听事件
	private void setButtonListener() {
		Button btnR = (Button) findViewById(R.id.filt_R);
		Button btnL = (Button) findViewById(R.id.filt_L);
		Button btnC = (Button) findViewById(R.id.filt_C);
		Button btnf = (Button) findViewById(R.id.filt_f);

		// Dialog
		dialog = new MyDialog(this, R.style.MyDialog);

		// The tag is the mapBtn key read back in the click handler, so it must equal the key
		// exactly.
		btnR.setTag("R");
		setBtnOnClick(btnR);

		btnL.setTag("L");
		setBtnOnClick(btnL);

		btnC.setTag("C");
		setBtnOnClick(btnC);

		btnf.setTag("f");
		setBtnOnClick(btnf);
	}

	// 设置按钮点击事件
	private void setBtnOnClick(Button btn) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取当前按钮的值
				inputItem = (String) v.getTag();
				// The tag becomes inputItem, which setTargetItems and the Enter handler read
				// later, so it stays meaningful only until another button is clicked.
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;

				// 获取需计算的目标项
				setTargetItems();

				// 弹出Dialog
				dialog.setCanceledOnTouchOutside(true);
				// The dialog is shown first, and its title, unit list, default text, unit
				// selection and both button listeners are applied to it afterwards on every open.
				dialog.show();

				// 设置Dialog参数
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits);
				// 设置Dialog的EditText默认值
				setDialogEditText(inputDouble, normalUnit);
				// 设置Dialog的Spinner默认值
				Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
				// Preselects the unit index stored in MyBtn for this quantity.
				dialog_Spinner.setSelection(btnInfo.unitPostion);

				// 设置Dialog取消按钮事件
				Button btnDdialogCancel = (Button) dialog.findViewById(R.id.dialog_Cancel);
				setDialogCancel(btnDdialogCancel);

				// 设置Dialog确认按钮事件
				Button btnDialogEnter = (Button) dialog.findViewById(R.id.dialog_Enter);
				// setOnClickListener replaces any earlier listener, so reopening the shared dialog
				// does not stack handlers.
				setDialogEnter(btnDialogEnter);
			}
		});
	}

	// 取消按钮监听事件
	private void setDialogCancel(Button btnCancel) {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	// 确定按钮监听事件
	private void setDialogEnter(Button btnDialogEnter) {
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
				// Empty input is rejected with a toast and leaves the dialog open.
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					// 单独的小数点改为0
					if (dialog_EditText.getText().toString().equals(".")) {
						// A lone '.' becomes 0.0, which then fails the greater-than-zero check
						// below instead of being parsed as it stands.
						dialog_EditText.setText("0.0");
					}

					// 判断值是否合法
					if (dialog_EditText.getText().toString().equals("")
							|| Double.valueOf(dialog_EditText.getText().toString()) <= 0) {
						// Zero and negative values are refused; the formulas divide by these
						// inputs.
						Toast.makeText(Calc_filtri.this, mapBtn.get(inputItem).title + " 必须大于0", Toast.LENGTH_LONG).show();
					} else {
						// 赋值
						setOutput();
						// 如果可求参数大于1，则弹出选择窗口
						if (aryTargetItems.length > 1) {
							// By now setOutput has already stored and displayed the input; the
							// list names the targets by title, and the picked index maps back into
							// aryTargetItems.
							AlertDialog.Builder builer = new AlertDialog.Builder(Calc_filtri.this);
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
							// The input dialog closes while the choice list stays up; dismissing
							// the list keeps the new input stored but recomputes nothing.
							dialog.cancel();
						} else {
							// 获取计算值
							targetItem = aryTargetItems[0];
							// Reached only if the array holds a single target; every list in
							// setTargetItems has two.
							getResult();
							dialog.cancel();
						}
					}
				}
			}
		});
	}

	// 获取目标项
	private void setTargetItems() {
		// Maps the entered quantity to the two others that the current mode uses.
		switch (mode) {
		case 1:
			if (inputItem.equals("L")) {
				aryTargetItems = new String[] { "C", "f" };
			}
			if (inputItem.equals("C")) {
				aryTargetItems = new String[] { "L", "f" };
			}
			if (inputItem.equals("f")) {
				aryTargetItems = new String[] { "L", "C" };
			}
			break;
		case 2:
			if (inputItem.equals("R")) {
				aryTargetItems = new String[] { "L", "f" };
			}
			if (inputItem.equals("L")) {
				aryTargetItems = new String[] { "R", "f" };
			}
			if (inputItem.equals("f")) {
				aryTargetItems = new String[] { "R", "L" };
			}
			break;
		default:
			if (inputItem.equals("R")) {
				aryTargetItems = new String[] { "C", "f" };
			}
			if (inputItem.equals("C")) {
				aryTargetItems = new String[] { "R", "f" };
			}
			if (inputItem.equals("f")) {
				aryTargetItems = new String[] { "R", "C" };
			}
			break;

		}
	}

	// 设置Dialog输入框默认值
	private void setDialogEditText(Double inputDouble, String normalUnit) {
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Double showDouble;
		// Zero is shown unchanged; any other value goes through Units.transValue and is rounded to
		// five decimals for display.
		if (inputDouble != 0.0) {
			// 将值从标准值转化为单位为当前单位的值
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		} else {
			showDouble = inputDouble;
		}
		// 填写默认值
		dialog_EditText.setText(String.valueOf(showDouble));
		// 全选文本
		dialog_EditText.selectAll();
	}

	// 对话框中输入值赋值给变量
	public void setOutput() {
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
		// 当前单位
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		// Parses the text again and passes it to MyBtn.setValue along with the unit text selected
		// in the spinner; showResult then redraws the labels.
		mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()), inputUnit);
		showResult();
	}
}
