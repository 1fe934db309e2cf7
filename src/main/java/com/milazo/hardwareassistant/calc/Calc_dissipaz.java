/*
 * Runs a thermal calculator screen that links power Pd, ambient Ta, junction Tj and the thermal
 * resistances through Tj = Pd × Rja + Ta, and derives heatsink Th and case Tc temperatures along
 * the way. Each quantity lives in mapBtn as a MyBtn under a short string key, and each on-screen
 * button shows one entry. Tapping a button opens a shared dialog, and Enter stores the value. The
 * user then picks which other quantity to solve for, getResult recomputes it and showResult
 * redraws all nine buttons. In mode 1 Rja is the sum Rha + Rch + Rjc; in mode 0 Rja is entered
 * directly and the detail buttons are hidden.
 */
package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.Arith;
import com.milazo.hardwareassistant.lib.MyBtn;
import com.milazo.hardwareassistant.lib.MyDialog;
import com.milazo.hardwareassistant.lib.Units;

import java.util.HashMap;

public class Calc_dissipaz extends Calc_common {
	/**
	 * One dialog instance, built in setButtonListener and reused for every input; its Cancel and
	 * Enter listeners are set again each time it opens.
	 */
	private Dialog dialog;
	/**
	 * Key of the quantity being edited; set when a button is tapped and read later by the Enter
	 * handler, setTargetItems and setOutput.
	 */
	private String inputItem;
	/**
	 * Key to solve for; only assigned from the literal arrays in setTargetItems, so the == checks
	 * in getResult compare against the same interned literals.
	 */
	private String targetItem;
	private HashMap<String,MyBtn> mapBtn = new HashMap<String,MyBtn>();
	/**
	 * Keys that may be recomputed after editing inputItem, filled by setTargetItems.
	 */
	private String[] aryTargetItems = {};
	private Integer mode = 1; // 0 Fixed mode;  1 Variable mode 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);		
		actionBar.show();
		this.setTitle("功耗计算器");			
		setContentView(R.layout.calc_dissipaz);

		// resetCalc needs the layout set above, since it looks up views by id.
		resetCalc();
		setButtonListener();
		
	}

	private void resetCalc() {
		// The defaults agree with each other: Rha 15 + Rch 1 + Rjc 20 = Rja 36, Tj = 2 × 36 + 35 =
		// 107, Th = 2 × 15 + 35 = 65, Tc = 65 + 2 × 1 = 67.
		mapBtn.put("Pd", new MyBtn("功率", R.id.diss_Pd, "W", 2.0));
		mapBtn.put("Rja", new MyBtn("Rth(j-a)", R.id.diss_Rja, "℃/W", 36.0));
		mapBtn.put("Ta", new MyBtn("T 环境", R.id.diss_Ta, "℃", 35.0));

		mapBtn.put("Th", new MyBtn("T 散热器", R.id.diss_Th, "℃", 65.0));
		mapBtn.put("Tc", new MyBtn("T 壳温", R.id.diss_Tc, "℃", 67.0));
		mapBtn.put("Tj", new MyBtn("T 结温", R.id.diss_Tj, "℃", 107.0));
		mapBtn.put("Rha", new MyBtn("Rth(h-a)", R.id.diss_Rha, "℃/W", 15.0));
		mapBtn.put("Rch", new MyBtn("Rth(c-h)", R.id.diss_Rch, "℃/W", 1.0));
		mapBtn.put("Rjc", new MyBtn("Rth(j-c)", R.id.diss_Rjc, "℃/W", 20.0));
		
		// Th and Tc are outputs only: they get no tag or click listener and stay disabled.
		Button btnTh = (Button) findViewById(mapBtn.get("Th").viewId);
		Button btnTc = (Button) findViewById(mapBtn.get("Tc").viewId);
		btnTh.setEnabled(false);
		btnTc.setEnabled(false);
		
		// The checkbox listener is attached before changeMode(1), so the setChecked call there
		// already reaches the listener.
		setCheckBox();
		
		changeMode(1);
		getResult();
	}

	private void getResult() {
		Double tmp;
		if (mode == 1) {
			// In variable mode Rja is rebuilt from its three parts before any target is solved, so
			// a directly set Rja would be replaced here.
			tmp = mapBtn.get("Rha").value + mapBtn.get("Rch").value + mapBtn.get("Rjc").value;
			mapBtn.get("Rja").setValue(tmp);
		}
		if (targetItem == "Tj") {
			tmp = mapBtn.get("Pd").value * mapBtn.get("Rja").value + mapBtn.get("Ta").value;
			mapBtn.get("Tj").setValue(tmp);
		}
		if (targetItem == "Rja") {
			// Switching to fixed mode first keeps later calls from overwriting the solved Rja with
			// the sum. Example: Tj 107, Ta 35, Pd 2 gives (107 − 35) / 2 = 36.
			changeMode(0);
			tmp = (mapBtn.get("Tj").value - mapBtn.get("Ta").value) / mapBtn.get("Pd").value;
			if (tmp > 0) {
				mapBtn.get("Rja").setValue(tmp);
			} else {
				// A result of zero or below, as when Tj is not above Ta, keeps the old value and
				// only shows a toast.
				Toast.makeText(
						this, mapBtn.get(targetItem).title + "必须大于0 " + mapBtn.get(targetItem).normalUnit,
						Toast.LENGTH_LONG).show();
			}
		}
		if (targetItem == "Pd") {
			// Example: Tj 107, Ta 35, Rja 36 gives (107 − 35) / 36 = 2 W.
			tmp = (mapBtn.get("Tj").value - mapBtn.get("Ta").value) / mapBtn.get("Rja").value;
			if (tmp > 0) {
				mapBtn.get("Pd").setValue(tmp);
			} else {
				Toast.makeText(
						this, mapBtn.get(targetItem).title + "必须大于0 " + mapBtn.get(targetItem).normalUnit,
						Toast.LENGTH_LONG).show();
			}
			
		}
		if (targetItem == "Ta") {
			// Ta is stored as computed, with no sign check, since ambient temperature may be
			// negative.
			tmp = mapBtn.get("Tj").value - mapBtn.get("Pd").value * mapBtn.get("Rja").value;
			mapBtn.get("Ta").setValue(tmp);
		}
		// Th and Tc are recomputed on every call from Pd, Rha, Rch and Ta, even in fixed mode
		// where their buttons are hidden.
		tmp = mapBtn.get("Pd").value * mapBtn.get("Rha").value + mapBtn.get("Ta").value;
		mapBtn.get("Th").setValue(tmp);
		tmp = tmp + mapBtn.get("Pd").value * mapBtn.get("Rch").value;
		mapBtn.get("Tc").setValue(tmp);
		showResult();
	}

	/**
	 * Redraws all nine buttons from mapBtn; call it after any value change.
	 */
	private void showResult() {
		setPd();
		setRja();
		setTa();

		setTh();
		setTc();
		setTj();
		setRha();
		setRch();
		setRjc();		
	}
	
	
	private void setPd() {
		MyBtn btn = mapBtn.get("Pd");
		setButtonText(btn);
	}

	private void setRja() {
		MyBtn btn = mapBtn.get("Rja");
		setButtonText(btn);
	}

	private void setTa() {
		MyBtn btn = mapBtn.get("Ta");
		setButtonText(btn);
	}

	private void setTh() {
		MyBtn btn = mapBtn.get("Th");
		setButtonText(btn);
	}

	private void setTc() {
		MyBtn btn = mapBtn.get("Tc");
		setButtonText(btn);
	}

	private void setTj() {
		MyBtn btn = mapBtn.get("Tj");
		setButtonText(btn);
	}

	private void setRha() {
		MyBtn btn = mapBtn.get("Rha");
		setButtonText(btn);
	}

	private void setRch() {
		MyBtn btn = mapBtn.get("Rch");
		setButtonText(btn);
	}

	private void setRjc() {
		MyBtn btn = mapBtn.get("Rjc");
		setButtonText(btn);
	}

	public void setButtonText(MyBtn btnInfo) {
		Button btn = (Button) findViewById(btnInfo.viewId);
		// Shows the title, an HTML line break, the formatted showValue and its unit.
		btn.setText(Html.fromHtml(btnInfo.title + "<br>"
				+ Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}	

	private void changeMode(Integer targetMode) {
		Button btnTh = (Button) findViewById(R.id.diss_Th);
		Button btnTc = (Button) findViewById(R.id.diss_Tc);
		Button btnRha = (Button) findViewById(R.id.diss_Rha);
		Button btnRch = (Button) findViewById(R.id.diss_Rch);
		Button btnRjc = (Button) findViewById(R.id.diss_Rjc);

		CheckBox diss_chkEnbaleAll = (CheckBox) findViewById(R.id.diss_chkEnbaleAll);
		if (targetMode == 0) {
			
			btnTh.setVisibility(View.INVISIBLE);
			btnTc.setVisibility(View.INVISIBLE);
			btnRha.setVisibility(View.INVISIBLE);
			btnRch.setVisibility(View.INVISIBLE);
			btnRjc.setVisibility(View.INVISIBLE);
			// setChecked fires the checkbox listener when the state changes, which calls
			// changeMode once more with the same mode before this call finishes.
			diss_chkEnbaleAll.setChecked(false);			
			mode = 0;
		} else {
			btnTh.setVisibility(View.VISIBLE);
			btnTc.setVisibility(View.VISIBLE);
			btnRha.setVisibility(View.VISIBLE);
			btnRch.setVisibility(View.VISIBLE);
			btnRjc.setVisibility(View.VISIBLE);
			Double tmp;
			// Entering variable mode rebuilds Rja from its parts and Tj from Rja, dropping any
			// directly entered Rja.
			tmp = mapBtn.get("Rha").value + mapBtn.get("Rch").value + mapBtn.get("Rjc").value;
			mapBtn.get("Rja").setValue(tmp);
			tmp = mapBtn.get("Pd").value * mapBtn.get("Rja").value + mapBtn.get("Ta").value;
			mapBtn.get("Tj").setValue(tmp);			
			diss_chkEnbaleAll.setChecked(true);			
			mode = 1;
		}
		
		showResult();
	}

	public void setCheckBox() {
		CheckBox diss_chkEnbaleAll = (CheckBox) findViewById(R.id.diss_chkEnbaleAll);
		diss_chkEnbaleAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					changeMode(1);
				} else {
					changeMode(0);
				}
			}

		});
	}	
	
	private void setButtonListener() {
		Button btnPd = (Button) findViewById(R.id.diss_Pd);
		Button btnRja = (Button) findViewById(R.id.diss_Rja);
		Button btnTa = (Button) findViewById(R.id.diss_Ta);
		Button btnRha = (Button) findViewById(R.id.diss_Rha);
		Button btnRch = (Button) findViewById(R.id.diss_Rch);
		Button btnRjc = (Button) findViewById(R.id.diss_Rjc);
		Button btnTj = (Button) findViewById(R.id.diss_Tj);
		
		dialog = new MyDialog(Calc_dissipaz.this, R.style.MyDialog);
		// Each tag holds the mapBtn key that the click handler reads back.
		btnPd.setTag("Pd");
		setBtnOnClick(btnPd);
		btnRja.setTag("Rja");
		setBtnOnClick(btnRja);
		btnTa.setTag("Ta");
		setBtnOnClick(btnTa);
		btnRha.setTag("Rha");
		setBtnOnClick(btnRha);
		btnRch.setTag("Rch");
		setBtnOnClick(btnRch);
		btnRjc.setTag("Rjc");
		setBtnOnClick(btnRjc);
		btnTj.setTag("Tj");
		setBtnOnClick(btnTj);

	}

	private void setBtnOnClick(Button btn) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputItem = (String) v.getTag();

				final MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;
				// Runs before the dialog opens, so tapping Rja switches to fixed mode even if the
				// dialog is then cancelled.
				setTargetItems();
				
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "",
						aryUnits);

				setDialogEditText(inputDouble, normalUnit);
				EditText dialog_EditText = (EditText) dialog
						.findViewById(R.id.dialog_EditText);
				// Only the ambient temperature may be negative
				if (inputItem.equals("Ta")){
					dialog_EditText.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_SIGNED
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);					
				}else{
					dialog_EditText.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);										
				}

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				// Preselects the spinner entry at the position stored on the MyBtn.
				dialog_Spinner.setSelection(btnInfo.unitPostion);

				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);
				// Listeners are attached again on every open, replacing those set for the previous
				// button.
				setDialogCancel(btnDdialogCancel);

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
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				EditText dialog_EditText = (EditText) dialog
						.findViewById(R.id.dialog_EditText);
				// Non-empty input made only of "-" and "." characters, such as "-", "." or "-.", is
				// replaced by "0.0" before parsing. Empty input is left for the empty check.
				if (!dialog_EditText.getText().toString().equals("") && dialog_EditText.getText().toString().replace("-","").replace(".","").equals("")){
					dialog_EditText.setText("0.0");
				}	
				if (dialog_EditText.getText().toString().equals("")) {
					Toast.makeText(Calc_dissipaz.this,mapBtn.get(inputItem).title + " 不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					if (dialog_EditText.getText().toString().equals(".")){
						dialog_EditText.setText("0.0");						
					}
					// Every quantity except Ta must be above 0; Ta accepts zero and negative
					// values.
					if (Double.valueOf(dialog_EditText.getText().toString()) > 0 || inputItem.equals("Ta")) {
						// The value is stored and shown before a target is chosen, so it is kept
						// even if the list is dismissed without a pick.
						setOutput();
						if (aryTargetItems.length > 1) {

							AlertDialog.Builder builer = new AlertDialog.Builder(Calc_dissipaz.this);
							builer.setTitle("是否进行计算？");

							String[] aryTargetTitles = new String[aryTargetItems.length];
							for (int i = 0; i < aryTargetItems.length; i++) {
								
								aryTargetTitles[i] = mapBtn.get(aryTargetItems[i]).title;
							}
							builer.setItems(aryTargetTitles, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int which) {

											targetItem = aryTargetItems[which];
											getResult();
										}

									});
							builer.show();
							// The input dialog closes at once; the calculation runs only when an
							// item in the list is picked.
							dialog.cancel();
						} else {
							// Inputs with a single target, such as Rha, Rch and Rjc with Tj, are
							// solved with no prompt.
							targetItem = aryTargetItems[0];
							getResult();
							dialog.cancel();
						}
					} else {
						Toast.makeText(Calc_dissipaz.this,mapBtn.get(inputItem).title + " 必须大于0",
								Toast.LENGTH_LONG).show();
					}
				}

			}

		});
	}

	/**
	 * A key not listed below leaves the previous array in place.
	 */
	private void setTargetItems() {
		if (inputItem.equals("Pd")){
			aryTargetItems = new String[] { "Rja", "Ta","Tj" };
		}
		if (inputItem.equals("Rja")){
			// A directly entered Rja needs fixed mode, because variable mode would replace it with
			// Rha + Rch + Rjc.
			changeMode(0);
			aryTargetItems = new String[] { "Pd", "Ta","Tj" };				
		}
		if (inputItem.equals("Ta")){
			aryTargetItems = new String[] { "Pd", "Rja","Tj" };
		}	
		if (inputItem.equals("Rha")){
			aryTargetItems = new String[] { "Tj"};
		}	
		if (inputItem.equals("Rch")){
			aryTargetItems = new String[] { "Tj" };				
		}
		if (inputItem.equals("Rjc")){
			aryTargetItems = new String[] { "Tj" };
		}
		if (inputItem.equals("Tj")){
			aryTargetItems = new String[] { "Pd", "Rja", "Ta" };
		}			
	}

	private void setDialogEditText(Double inputDouble, String normalUnit) {
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Double showDouble;
		// A non-zero value is converted for display by Units.transValue and rounded to 5 decimals;
		// zero is shown unchanged.
		if (inputDouble != 0) {
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		} else {
			showDouble = inputDouble;
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		// Selecting all the text lets the first keystroke replace the old value.
		dialog_EditText.selectAll();
	}

	public void setOutput() {

		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog
				.findViewById(R.id.dialog_Spinner);
		String inputUnit = dialog_Spinner.getSelectedItem().toString();

		// The spinner's unit is passed to setValue along with the parsed number.
		mapBtn.get(inputItem).setValue(
				Double.valueOf(dialog_EditText.getText().toString()), inputUnit);
		showResult();
	}

}
