/*
 * An Android calculator screen that keeps seven electrical quantities (voltage, current, power
 * factor, phase angle, apparent, active and reactive power) in mapBtn and shows each one on its
 * own button. Tapping a button opens the shared MyDialog with the current value filled in. Enter
 * checks the text, stores it with setOutput, then either asks which quantity to recompute or, when
 * setTargetItems offers only one, recomputes at once. getResult picks its formulas from mode (DC,
 * AC single-phase or AC three-phase, chosen on the spinner), targetItem and inputItem, writes the
 * results back into mapBtn and redraws every button.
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

/**
 * 功率计算器
 */
public class Calc_power extends Calc_common {
	/**
	 * Holds the seven quantities under the keys V, I, PF, PHASE, S, P and Q. Every method looks
	 * them up by these exact keys, and the same key is stored as each button's tag so a click can
	 * find its entry. As a HashMap its iteration order is unspecified, which showResult and
	 * setButtonListener do not rely on.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();	
	/**
	 * Key of the last clicked button, set in the click listener and read by getResult to see which
	 * quantity was given. It stays empty until the first click, so the first getResult matches
	 * none of the input branches.
	 */
	private String inputItem = ""; 	//输入项 
	/**
	 * getResult compares this with equals against the exact labels that setTargetItems puts into
	 * aryTargetItems, so a label change must be made in both places.
	 */
	private String targetItem = ""; //计算项
	/**
	 * Rebuilt by setTargetItems on every button click and read by the Enter handler to decide
	 * whether to show a chooser.
	 */
	private String[] aryTargetItems;//选择的计算项
	/**
	 * One instance is created in setButtonListener and reused for every button.
	 */
	private Dialog dialog; 			//自定义对话框
	/**
	 * The spinner listener turns the position in this array into mode, so the order must stay DC,
	 * single-phase, three-phase to match the switch cases.
	 */
	private String[] spin_items = { "DC", "AC 1-相", "AC 3-相" };
	private Integer mode = 1; // 0为DC，1为AC 1相，2为AC 3相
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true); //显示返回箭头
		actionBar.setDisplayShowHomeEnabled(false); //隐藏应用程序图标
		actionBar.show();
		setTitle("功率计算器");				
		setContentView(R.layout.calc_power);
		// resetCalc must run before setButtonListener, because the listener loop walks mapBtn to
		// find the buttons and would attach nothing to an empty map.
		resetCalc();
		setButtonListener();
	}
		
	/**
	 * 重设计算器
	 */
	private void resetCalc() {		
		setSpinner();
		mapBtn.put("V", new MyBtn("电压", R.id.pw_btn_volt, "V", 230.0));			
		mapBtn.put("I", new MyBtn("电流", R.id.pw_btn_amp, "A", 4.35));			
		mapBtn.put("PF", new MyBtn("功率因数", R.id.pw_btn_PF, "", 0.70711));			
		mapBtn.put("PHASE", new MyBtn("相", R.id.pw_btn_phase, "°", 45d));			
		mapBtn.put("S", new MyBtn("视在功率", R.id.pw_btn_S, "VA", 1000.0));			
		mapBtn.put("P", new MyBtn("有源功率", R.id.pw_btn_P, "W", 707.46032));
		mapBtn.put("Q", new MyBtn("无功功率", R.id.pw_btn_Q, "VAR", 707.46032));
		changeMode();
		getResult();
	}
		
	/**
	 * 根据输入项和计算项，计算并输出结果
	 */
	private void getResult() {		
		switch (mode) {
		case 1: // AC 1相
			// Voltage target: first bring S, P and Q into line with whichever power quantity was
			// entered, then V = S / I. Example at 45° with I = 4.35: entering S = 1000 gives P = Q
			// ≈ 707.1 and V ≈ 229.9.
			if (targetItem.equals("电压")) {
				if (inputItem.equals("P")) {
					// S = P / PF
					Double tmp = Arith.div(
						mapBtn.get("P").value,
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							),
						25);
					// The next statement reads S back from mapBtn, so this store must come first.
					mapBtn.get("S").setValue(tmp);
					// Q = √(S^2-P^2)
					mapBtn.get("Q").setValue(
						Math.sin(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							) * mapBtn.get("S").value);
				}
				// Q was entered, so S = Q / sin(phase). At 45° with Q = 707.1 this gives S ≈ 1000,
				// and then P ≈ 707.1.
				if (inputItem.equals("Q")) {
					// S=Q/SIN(PI()*phase/180)
					Double tmp = Arith.div(
							mapBtn.get("Q").value,
							Math.sin(
								Arith.div(
									mapBtn.get("PHASE").value * Math.PI,
									180d, 25)
							),
						25);
					mapBtn.get("S").setValue(tmp);
					// P= COS(PI()*PHASE/180)*S
					mapBtn.get("P").setValue(
							Math.cos(
								Arith.div(
									mapBtn.get("PHASE").value * Math.PI,
									180d, 25)
							) * mapBtn.get("S").value);
				}
				// When S was entered, P and Q follow from the new S and the phase.
				if (inputItem.equals("S")) {
					mapBtn.get("P").setValue(Math.cos(Arith.div(mapBtn.get("PHASE").value * Math.PI, 180d, 25)) * mapBtn.get("S").value);
					mapBtn.get("Q").setValue(Math.sin(Arith.div(mapBtn.get("PHASE").value * Math.PI, 180d, 25)) * mapBtn.get("S").value);
				}
				// V = S/I
				Double tmp = Arith.div(
					mapBtn.get("S").value,
					mapBtn.get("I").value,
					25);
				mapBtn.get("V").setValue(tmp);
			} 
			else if (targetItem.equals("电流")) {
				// The current target repeats the voltage branch step for step. Only the last
				// formula differs, I = S / V; for example S = 1000 and V = 230 give I ≈ 4.35.
				if (inputItem.equals("P")) {
					// S = P / PF
					Double tmp = Arith.div(
						mapBtn.get("P").value,
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							),
						25);
					mapBtn.get("S").setValue(tmp);
					// Q = √(S^2-P^2)
					mapBtn.get("Q").setValue(
							Math.sin(
								Arith.div(
									mapBtn.get("PHASE").value * Math.PI,
									180d, 25)
							) * mapBtn.get("S").value);
				}
				if (inputItem.equals("Q")) {
					// S=Q/SIN(PI()*phase/180)
					Double tmp = Arith.div(
							mapBtn.get("Q").value,
							Math.sin(
								Arith.div(
									mapBtn.get("PHASE").value * Math.PI,
									180d, 25)
							),
						25);
					mapBtn.get("S").setValue(tmp);
					// P= COS(PI()*PHASE/180)*S
					mapBtn.get("P").setValue(
							Math.cos(
								Arith.div(
										mapBtn.get("PHASE").value * Math.PI,
												180d, 25)
									) * mapBtn.get("S").value);
				}
				// When S was entered, P and Q follow from the new S and the phase.
				if (inputItem.equals("S")) {
					mapBtn.get("P").setValue(Math.cos(Arith.div(mapBtn.get("PHASE").value * Math.PI, 180d, 25)) * mapBtn.get("S").value);
					mapBtn.get("Q").setValue(Math.sin(Arith.div(mapBtn.get("PHASE").value * Math.PI, 180d, 25)) * mapBtn.get("S").value);
				}
				// I = S/V
				Double tmp = Arith.div(
					mapBtn.get("S").value,
					mapBtn.get("V").value,
					25);
				mapBtn.get("I").setValue(tmp);
			} 
			else if (targetItem.equals("功率因数 / 相")) {
				// The PF/phase target keeps S fixed and derives the angle from the entered power:
				// PF = P / S, phase = acos(PF) in degrees, then Q from the new phase. Example: P =
				// 500 and S = 1000 give PF 0.5, phase 60° and Q ≈ 866. The Enter handler rejects P
				// ≥ S, so acos never gets an argument above 1, which would yield NaN.
				if (inputItem.equals("P")) {
					// PF = P/S
					Double tmp = Arith.div(
						mapBtn.get("P").value,
						mapBtn.get("S").value,
						25);
					mapBtn.get("PF").setValue(tmp);
					// PHASE = ACOS(PF)/PI()*180
					mapBtn.get("PHASE").setValue(
							Math.acos(tmp) / Math.PI * 180d);
					// Q = sin(PHASE/180*PI())*S
					mapBtn.get("Q").setValue(
						Math.sin(
								Arith.div(
									mapBtn.get("PHASE").value * Math.PI, 
									180d, 25)
									)
								* mapBtn.get("S").value);
				}
				// Q was entered: phase = asin(Q / S) in degrees, then PF and P follow from that
				// phase with S unchanged. Q = 500 and S = 1000 give 30°, PF ≈ 0.866 and P ≈ 866.
				if (inputItem.equals("Q")) {
					// sin(PHASE) = Q/S
					Double tmp = mapBtn.get("Q").value / mapBtn.get("S").value;
					// PHASE = ASIN(Q/S)/PI()*180
					mapBtn.get("PHASE").setValue(
							Math.asin(tmp) / Math.PI * 180d);
					// PF=cos(PHASE/180*PI())
					mapBtn.get("PF").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI, 180d, 25)
							)
						);
					// cos(a theta)=X = P/S
					mapBtn.get("P").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI, 180d, 25)
							)
						* mapBtn.get("S").value);
				}
				// Leaves the switch early; showResult still runs after it.
				break;	
			}
			else {
				if (inputItem.equals("PF")) {
					// 相=ACOS(PF)  必须转换为角度
					Double tmp= Math.acos(mapBtn.get("PF").value);
					// Converts the radians from acos into degrees; PF 0.70711 gives about 45°.
					tmp = Arith.div(
						 Arith.mul(tmp, 180d),
						 Math.PI,
						 25);
					mapBtn.get("PHASE").setValue(tmp);
				}
				if (inputItem.equals("PHASE")) {
					// 功率因数 =COS(PHASE)
					mapBtn.get("PF").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI, 180d, 25)
							)
						);
				}

				// 视在功率= V * I
				Double tmp = mapBtn.get("V").value * mapBtn.get("I").value; 
				// With the defaults 230 V and 4.35 A this stores S = 1000.5, and at 45° the next
				// two steps give P = Q ≈ 707.46.
				mapBtn.get("S").setValue(tmp);
				// 有源功率= COS(PI()*PHASE/180)*S
				mapBtn.get("P").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI, 180d, 25)
							)*mapBtn.get("S").value);
				// 无功功率= SIN(PI()*PHASE/180)*S
				mapBtn.get("Q").setValue(
						Math.sin(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI, 180d, 25)
							)*mapBtn.get("S").value);
			}
			break; // 1	
		case 2: // AC 3相
			if (targetItem.equals("电压")) {					
				if (inputItem.equals("P")) {
					Double tmp = Arith.div(
						mapBtn.get("P").value,
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
						),
						25);
					mapBtn.get("S").setValue(tmp);	
					mapBtn.get("Q").setValue(
						Math.sin(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							)*mapBtn.get("S").value
						);
				}
				if (inputItem.equals("Q")) {
					Double tmp = Arith.div(
						mapBtn.get("Q").value,
						Math.sin(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI, 
								180d, 
								25)
							),
							25);
					mapBtn.get("S").setValue(tmp);	
					mapBtn.get("P").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							)*mapBtn.get("S").value
						);
				}
				// When S was entered, P and Q follow from the new S and the phase.
				if (inputItem.equals("S")) {
					mapBtn.get("P").setValue(Math.cos(Arith.div(mapBtn.get("PHASE").value * Math.PI, 180d, 25)) * mapBtn.get("S").value);
					mapBtn.get("Q").setValue(Math.sin(Arith.div(mapBtn.get("PHASE").value * Math.PI, 180d, 25)) * mapBtn.get("S").value);
				}
				// Example: S = 1000 and I = 2.51 give V = (1000 / 1.732) / 2.51 ≈ 230.
				Double tmp = Arith.div(
					mapBtn.get("S").value / Math.sqrt(3),
					mapBtn.get("I").value ,
					25);
				mapBtn.get("V").setValue(tmp);
							
			} 
			else if (targetItem.equals("电流")) {
				if (inputItem.equals("P")) {
					Double tmp = Arith.div(
						mapBtn.get("P").value, 
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							),
						25);
					mapBtn.get("S").setValue(tmp);
					mapBtn.get("Q").setValue(
						Math.sin(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							) * mapBtn.get("S").value
						);
				}
				if (inputItem.equals("Q")) {
					Double tmp = Arith.div(
						mapBtn.get("Q").value,
						Math.sin(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)),
							25);
					mapBtn.get("S").setValue(tmp);
					mapBtn.get("P").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							) * mapBtn.get("S").value
						);
				}
				// When S was entered, P and Q follow from the new S and the phase.
				if (inputItem.equals("S")) {
					mapBtn.get("P").setValue(Math.cos(Arith.div(mapBtn.get("PHASE").value * Math.PI, 180d, 25)) * mapBtn.get("S").value);
					mapBtn.get("Q").setValue(Math.sin(Arith.div(mapBtn.get("PHASE").value * Math.PI, 180d, 25)) * mapBtn.get("S").value);
				}
				// Example: S = 1000.5 and V = 230 give I ≈ 577.6 / 230 ≈ 2.51.
				Double tmp= Arith.div(
					mapBtn.get("S").value / Math.sqrt(3),
					mapBtn.get("V").value,
					25);
				mapBtn.get("I").setValue(tmp);
			} 
			else if (targetItem.equals("功率因数 / 相")) {
				if (inputItem.equals("P")) {
					Double tmp = Arith.div(
						mapBtn.get("P").value,
						mapBtn.get("S").value,
						25);
					mapBtn.get("PF").setValue(tmp);
					mapBtn.get("PHASE").setValue(Math.acos(tmp) / Math.PI * 180d);
					mapBtn.get("Q").setValue(
						Math.sin(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							) * mapBtn.get("S").value
						);
				}
				else {
					// Reached when Q was entered, because setTargetItems offers this target only
					// after P or Q. The steps match the single-phase Q case.
					Double tmp= mapBtn.get("Q").value / mapBtn.get("S").value;
					mapBtn.get("PHASE").setValue(Math.asin(tmp) / Math.PI * 180d);
					mapBtn.get("PF").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							)
						);
					mapBtn.get("P").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							) * mapBtn.get("S").value
						);
				}
				break;
			} 
			else {
				// Power target in three-phase, the same as single-phase apart from the √3 factor
				// in S.
				if (inputItem.equals("PF")) {
					// ACOS(PF) 相的单位必须是角度
					Double tmp = Math.acos(mapBtn.get("PF").value);
					tmp = Arith.div(
						tmp * 180d, Math.PI, 25);
					mapBtn.get("PHASE").setValue(tmp);
				}
				if (inputItem.equals("PHASE")) {
					mapBtn.get("PF").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)));
				}

				// 视在功率= 1.732 x V x I
				Double tmp = mapBtn.get("V").value * mapBtn.get("I").value * Math.sqrt(3);
				// Example: 230 V and 4.35 A give S ≈ 1732.9.
				mapBtn.get("S").setValue(tmp);
				mapBtn.get("P").setValue(
						Math.cos(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							) * mapBtn.get("S").value
						);
				mapBtn.get("Q").setValue(
						Math.sin(
							Arith.div(
								mapBtn.get("PHASE").value * Math.PI,
								180d, 25)
							) * mapBtn.get("S").value
						);
			}
			break;
		default: // DC
			if (targetItem.equals("电压")) {					
				// Example: P = 1000.5 and I = 4.35 give V = 230.
				Double tmp= mapBtn.get("P").value/mapBtn.get("I").value;
				mapBtn.get("V").setValue(tmp);
			} 
			else if (targetItem.equals("电流")) {
				Double tmp= mapBtn.get("P").value/mapBtn.get("V").value;
				mapBtn.get("I").setValue(tmp);
			} 
			else {
				// Example: 230 V × 4.35 A gives P = 1000.5.
				Double tmp= mapBtn.get("V").value * mapBtn.get("I").value;
				mapBtn.get("P").setValue(tmp);
			}
		}
		// Every branch ends here, so all seven buttons are redrawn after each calculation, hidden
		// ones included.
		showResult();
	}
	
	/**
	 * 显示计算结果
	 */
	private void showResult() {
		// Redraws every entry by its key. Each button is written on its own, so the HashMap order
		// does not matter.
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			setValue(entry.getKey());
		}
	}
	
	/**
	 * 设置按钮上显示的标题及值
	 * @param key
	 */
	private void setValue(String key) {
		// Only called with keys taken from mapBtn itself.
		MyBtn btn = mapBtn.get(key);
		setButtonText(btn);
	}
	
	/**
	 * 设置按钮上显示的标题及值
	 * @param btnInfo
	 */
	public void setButtonText(MyBtn btnInfo) {
		// Renders two lines through Html.fromHtml: the title, then the formatted showValue and
		// unit. Because it uses showValue rather than value, the text on the button comes from
		// MyBtn's display fields.
		Button btn = (Button) findViewById(btnInfo.viewId);
		btn.setText(Html.fromHtml(btnInfo.title + "<br>" + Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}
	
	/**
	 * 设置按钮事件监听
	 */
	private void setButtonListener() {
		//自定对话框样式
		dialog = new MyDialog(this, R.style.MyDialog);

		// 添加Button的点击事件
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		// Each button's tag is set to its map key, and the single click listener from
		// setBtnOnClick reads that tag to know which quantity it edits. The dialog assigned just
		// above is the one instance that every click reuses.
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();
			Button btnTmp = (Button) findViewById(value.viewId);
			btnTmp.setTag(key);
			setBtnOnClick(btnTmp);
		}
	}
	
	/**
	 * 设置按钮按下效果
	 * @param btn
	 */
	private void setBtnOnClick(Button btn) {	
		// Each click sets the shared dialog up for this quantity. It fills in the edit box, sets
		// the unit spinner to the entry's unitPostion and binds Cancel and Enter again.
		// setOnClickListener replaces the previous listener, so only the latest one is active.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputItem = (String)v.getTag();
				// 取出单位及数值
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;
				// Must run after inputItem is set, since setTargetItems branches on it.
				setTargetItems();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits);
				setDialogEditText(inputDouble, normalUnit);
				// 设置单位列表框默认选择
				Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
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

	/**
	 * 设置取消按钮按下效果
	 * @param btnCancel
	 */
	private void setDialogCancel(Button btnCancel) {
		// Closing this way stores nothing, so mapBtn keeps its earlier values.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 设置确定按钮按下效果
	 * @param btnDialogEnter
	 */
	private void setDialogEnter(Button btnDialogEnter) {
		// Checks run in order and the first failure returns with a toast, leaving mapBtn
		// unchanged: empty text, a value of 0 or less, PF of 1 or more, phase of 90 or more, and
		// in AC modes a P or Q not below the current S. A lone "." is rewritten to "0.0" so that
		// it fails the positive check with a message.
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// EditText
				EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							mapBtn.get(inputItem).title + " 不能为空", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (dialog_EditText.getText().toString().equals(".")) {
					dialog_EditText.setText("0.0");
				}

				if (dialog_EditText.getText().toString().equals("")
						|| Double.valueOf(dialog_EditText.getText()
								.toString()) <= 0) {
					Toast.makeText(getApplicationContext(),
							mapBtn.get(inputItem).title + " 必须大于0",
							Toast.LENGTH_LONG).show();
					return;
				}

				// 功率因数必须小于1
				if (inputItem.equals("PF")) {
					// PF must lie in (0, 1). At 1 the phase would be 0°, and sin 0 = 0 is the
					// divisor in S = Q / sin(phase).
					if(Double.valueOf(dialog_EditText.getText().toString()) >= 1) {
						Toast.makeText(getApplicationContext(), "功率因数 必须 < 1", Toast.LENGTH_LONG).show();
						return;
					}
				}
				
				// 相必须小于90度
				if (inputItem.equals("PHASE")) {
					// Keeping the phase below 90° keeps cos(phase) above 0, and getResult divides
					// by it in S = P / cos(phase).
					if(Double.valueOf(dialog_EditText.getText().toString()) >= 90) {
						Toast.makeText(getApplicationContext(), "相 必须 < 90", Toast.LENGTH_LONG).show();
						return;
					}
				}
								
				// Only AC modes compare P and Q with S, since DC hides S. The entered value is
				// first converted to the entry's normalUnit with Units.getValueOfNormal and then
				// compared with S's stored value.
				if (mode > 0) {
					Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
					String inputUnit = dialog_Spinner.getSelectedItem().toString();
					if (inputItem.equals("P")) {
						Double tmp = Units.getValueOfNormal(
							Double.valueOf(dialog_EditText.getText().toString()), 
							inputUnit, 
							mapBtn.get("P").normalUnit);
						// Keeping P below S keeps P / S under 1 for acos in getResult. For
						// example, with S = 1000.5 an entry of 1200 is rejected.
						if (tmp >= mapBtn.get("S").value) {
							Toast.makeText(getApplicationContext(), "有源功率 必须小于 视在功率", Toast.LENGTH_LONG).show();
							return;
						}
					}
	
					if (inputItem.equals("Q")) {
						Double tmp = Units.getValueOfNormal(
							Double.valueOf(dialog_EditText.getText().toString()), 
							inputUnit, 
							mapBtn.get("Q").normalUnit);
						if (tmp >= mapBtn.get("S").value) {
							Toast.makeText(getApplicationContext(), "无功功率 必须小于 视在功率", Toast.LENGTH_LONG).show();
							return;
						}
					}				
				}

				if (dialog_EditText.getText().toString().equals("")
					|| Double.valueOf(dialog_EditText.getText().toString()) <= 0) {
					Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 必须大于0", Toast.LENGTH_LONG).show();
					return;
				}	
				
				// 根据选择显示计算结果
				setOutput();
			
				// 显示目标选择对话框并计算
				if (aryTargetItems.length > 1) {
					// setOutput has already stored and shown the entered value. If the chooser is
					// dismissed without a pick, only that one quantity changes and nothing is
					// recomputed.
					AlertDialog.Builder builer = new AlertDialog.Builder(Calc_power.this);
					builer.setTitle("是否进行计算？");
					builer.setItems(aryTargetItems, 
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialogInterface,int which) {
									targetItem = aryTargetItems[which];
									getResult();
								}
					});
					builer.show();
					// The input dialog closes at once. The chooser stays open, and its item click
					// sets targetItem and runs getResult.
					dialog.cancel();
				} 
				else {
					// A single choice is applied without asking; for example, entering V always
					// gives the power target.
					targetItem = aryTargetItems[0];
					getResult();
					dialog.cancel();
				}
			}
		});
	}
	
	/**
	 * 设置计算目标
	 */
	private void setTargetItems() {	
		// The choices depend on mode and on the quantity just entered, and each label must match
		// one tested in getResult. Both AC modes get the same lists: S gives voltage or current, P
		// or Q add the PF/phase target, and V, I, PF or PHASE give "功率", which falls into
		// getResult's final else. In DC only P offers voltage or current.
		switch (mode) {
		case 1: //AC 1 相
			if (inputItem.equals("S")) {
				aryTargetItems = new String[] { "电压", "电流" };
			} 
			else if (inputItem.equals("P") || inputItem.equals("Q")) {
				aryTargetItems = new String[] { "电压", "电流", "功率因数 / 相" };
			} 
			else {
				aryTargetItems = new String[] { "功率"};
			}
			break;
		case 2: //AC 3 相
			if (inputItem.equals("S")) {
				aryTargetItems = new String[] { "电压", "电流" };
			} 
			else if (inputItem.equals("P") || inputItem.equals("Q")) {
				aryTargetItems = new String[] { "电压", "电流", "功率因数 / 相" };
			} 
			else {
				aryTargetItems = new String[] { "功率"};
			}
			break;
		default:
			if (inputItem.equals("P")) {
				aryTargetItems = new String[] { "电压", "电流" };
			} 
			else {
				aryTargetItems = new String[] { "功率"};
			}
		}
	}
	
	/**
	 * 设置对话框文本控制的显示值
	 * @param inputDouble
	 * @param normalUnit
	 */
	private void setDialogEditText(Double inputDouble, String normalUnit) {
		// Non-zero values pass through Units.transValue for normalUnit and then Arith.round, while
		// 0 is shown as it is. selectAll marks the whole text, so typing replaces it.
		Double showDouble;
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		// 如果不等于0，换算单位后显示在输入框，否则直接显示
		if (inputDouble != 0) {
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		} else {
			showDouble = inputDouble;
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		//默认选择所有内容
		dialog_EditText.selectAll();		
	}

	/**
	 * 将计算结果，输出至界面
	 */	
	public void setOutput() {
		// Reads the dialog's text and the selected unit and stores them on the inputItem entry
		// through MyBtn.setValue, then redraws all buttons. It reads the dialog's views, so the
		// Enter handler calls it before dialog.cancel.
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()), inputUnit);
		showResult();		
	}
	
	/**
	 * 设置显示Spinner
	 */
	private void setSpinner() {
		// Spinner positions 0, 1 and 2 become mode directly. Position 1 is selected before the
		// listener is attached. Each selection switches mode, resets the target through changeMode
		// and recomputes with getResult.
		Spinner pw_current_type = (Spinner) findViewById(R.id.pw_current_type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spin_items);
		pw_current_type.setAdapter(adapter);
		pw_current_type.setSelection(1, true);
		pw_current_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mode = position;
				changeMode();
				getResult();
			}
		});
	}
	
	/**
	 * 切换模式
	 */
	private void changeMode() {
		targetItem = "功率";
		Button btnV = (Button) findViewById(mapBtn.get("V").viewId);
		Button btnI = (Button) findViewById(mapBtn.get("I").viewId);
		Button btnPF = (Button) findViewById(mapBtn.get("PF").viewId);
		Button btnPHASE = (Button) findViewById(mapBtn.get("PHASE").viewId);
		Button btnS = (Button) findViewById(mapBtn.get("S").viewId);
		Button btnP = (Button) findViewById(mapBtn.get("P").viewId);
		Button btnQ = (Button) findViewById(mapBtn.get("Q").viewId);
		
		switch (mode) {
		case 1:
			btnV.setVisibility(View.VISIBLE);
			btnI.setVisibility(View.VISIBLE);
			btnPF.setVisibility(View.VISIBLE);
			btnPHASE.setVisibility(View.VISIBLE);
			btnS.setVisibility(View.VISIBLE);
			btnP.setVisibility(View.VISIBLE);
			btnQ.setVisibility(View.VISIBLE);
			break;
		case 2:
			btnV.setVisibility(View.VISIBLE);
			btnI.setVisibility(View.VISIBLE);
			btnPF.setVisibility(View.VISIBLE);
			btnPHASE.setVisibility(View.VISIBLE);
			btnS.setVisibility(View.VISIBLE);
			btnP.setVisibility(View.VISIBLE);
			btnQ.setVisibility(View.VISIBLE);
			break;
		default:
			btnV.setVisibility(View.VISIBLE);
			btnI.setVisibility(View.VISIBLE);
			btnPF.setVisibility(View.INVISIBLE);
			btnPHASE.setVisibility(View.INVISIBLE);
			btnS.setVisibility(View.INVISIBLE);
			btnP.setVisibility(View.VISIBLE);
			btnQ.setVisibility(View.INVISIBLE);
		}
	}
}
