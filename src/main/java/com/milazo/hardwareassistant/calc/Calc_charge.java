/*
 * Computes an RC capacitor charging curve on an Android screen. Six buttons hold the inputs RC, R,
 * V, C, T and t(RC), where t(RC) is T as a multiple of RC. Four text views show the starting
 * current, the final charge, and the current and charge at time T. Each button opens one shared
 * input dialog: Enter checks that the value is above zero, setOutput stores it in its base unit,
 * and getResult recomputes one linked input before showResult redraws every button and result.
 * Redrawing also records which unit each button shows, so the dialog spinner opens on that unit.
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
import com.milazo.hardwareassistant.lib.MyDialog;
import com.milazo.hardwareassistant.lib.Units;

public class Calc_charge extends Calc_common {
	/**
	 * One dialog instance serves all six buttons; each click refills it and binds its Cancel and
	 * Enter listeners again.
	 */
	private Dialog dialog;

	/**
	 * Label of the input being edited, set by the click handlers and read by setTargetItems,
	 * setOutput and the error toast. targetItem names the linked value that getResult recomputes.
	 */
	private String inputItem;
	private String targetItem;

	/**
	 * Inputs are held in base units (s, Ω, V, F). tRC counts RC time constants, so T = RC * tRC.
	 */
	private Double RC;
	private Double R1;
	private Double V;
	private Double C;
	private Double T;
	/**
	 * Derived results, rebuilt on every showResult and never typed in.
	 */
	private Double Imax;
	private Double Qmax;
	private Double I;
	private Double Q;
	private Double tRC;

	/**
	 * Index of each input's displayed unit in its unit list, used to preselect the dialog spinner.
	 * They stay null until the first redraw or setOutput fills them.
	 */
	private Integer RCUnitPosition;
	private Integer R1UnitPosition;
	private Integer VUnitPosition;
	private Integer CUnitPosition;
	private Integer TUnitPosition;
	private Integer tRCUnitPosition;

	/**
	 * Linked values offered after an input changes; a single entry is applied without asking.
	 */
	private String[] aryTargetItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		setTitle("电容充电计算器");

		setContentView(R.layout.calc_charge);
		// resetCalc draws the buttons, which fills the unit positions that the click handlers pass
		// to setSelection, so it has to run before any click.
		resetCalc();

		setButtonListener();
	}

	private void setButtonListener() {
		Button btnRC = (Button) findViewById(R.id.charge_btnRC);
		Button btnR1 = (Button) findViewById(R.id.charge_btnR);
		Button btnV = (Button) findViewById(R.id.charge_btnV);
		Button btnC = (Button) findViewById(R.id.charge_btnC);
		Button btnT = (Button) findViewById(R.id.charge_btnT);
		Button btntRC = (Button) findViewById(R.id.charge_btntRC);

		dialog = new MyDialog(this, R.style.MyDialog);

		btnRC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String normalUnit = "s";
				String[] aryUnits = Units.getUnits(normalUnit);

				double inputDouble = RC;
				inputItem = "RC";
				// The target list is fixed here from inputItem and read later by the Enter
				// handler.
				setTargetItems();

				dialog.setCanceledOnTouchOutside(true);

				dialog.show();

				MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "",
						aryUnits);

				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				// Opens the spinner on the unit the button currently shows.
				dialog_Spinner.setSelection(RCUnitPosition);

				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);

				setDialogCancel(btnDdialogCancel);

				Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);

				setDialogEnter(btnDialogEnter);
			}
		});

		btnR1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String normalUnit = "Ω";
				String[] aryUnits = Units.getUnits(normalUnit);

				double inputDouble = R1;
				// The label "R" must match the spelling used in setTargetItems and setOutput.
				inputItem = "R";
				setTargetItems();

				dialog.setCanceledOnTouchOutside(true);

				dialog.show();

				MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "",
						aryUnits);

				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				dialog_Spinner.setSelection(R1UnitPosition);

				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);

				setDialogCancel(btnDdialogCancel);

				Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);

				setDialogEnter(btnDialogEnter);

			}
		});

		btnV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String normalUnit = "V";
				String[] aryUnits = Units.getUnits(normalUnit);

				double inputDouble = V;
				inputItem = "V";
				setTargetItems();

				dialog.setCanceledOnTouchOutside(true);

				dialog.show();

				MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "",
						aryUnits);

				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				dialog_Spinner.setSelection(VUnitPosition);

				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);

				setDialogCancel(btnDdialogCancel);

				Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);

				setDialogEnter(btnDialogEnter);
			}
		});

		btnC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String normalUnit = "F";
				String[] aryUnits = Units.getUnits(normalUnit);

				double inputDouble = C;
				inputItem = "C";
				setTargetItems();

				dialog.setCanceledOnTouchOutside(true);

				dialog.show();

				MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "",
						aryUnits);

				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				dialog_Spinner.setSelection(CUnitPosition);

				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);

				setDialogCancel(btnDdialogCancel);

				Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);

				setDialogEnter(btnDialogEnter);
			}
		});

		btnT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String normalUnit = "s";
				String[] aryUnits = Units.getUnits(normalUnit);

				double inputDouble = T;
				inputItem = "T";
				setTargetItems();
				dialog.setCanceledOnTouchOutside(true);

				dialog.show();

				MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "",
						aryUnits);

				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				dialog_Spinner.setSelection(TUnitPosition);

				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);

				setDialogCancel(btnDdialogCancel);

				Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);

				setDialogEnter(btnDialogEnter);

			}
		});

		btntRC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// t(RC) is measured in multiples of RC, with its own unit list under the key "RC".
				String normalUnit = "RC";
				String[] aryUnits = Units.getUnits(normalUnit);

				double inputDouble = tRC;
				inputItem = "t(RC)";
				setTargetItems();
				dialog.setCanceledOnTouchOutside(true);

				dialog.show();

				MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "",
						aryUnits);

				setDialogEditText(inputDouble, normalUnit);

				Spinner dialog_Spinner = (Spinner) dialog
						.findViewById(R.id.dialog_Spinner);
				dialog_Spinner.setSelection(tRCUnitPosition);

				Button btnDdialogCancel = (Button) dialog
						.findViewById(R.id.dialog_Cancel);

				setDialogCancel(btnDdialogCancel);

				Button btnDialogEnter = (Button) dialog
						.findViewById(R.id.dialog_Enter);

				setDialogEnter(btnDialogEnter);
			}
		});
	}

	private void resetCalc() {
		// The defaults agree: R1 * C = 5 * 40 = 200 = RC, and T = RC * tRC = 200 * 1.
		RC = 200d;
		R1 = 5d; // default 5 ohm
		V = 10d; // default 10V
		C = 40d;
		T = 200d;
		tRC = 1d;

		showResult();
	}

	/**
	 * Scales the base-unit value to a display unit, writes title and value on two lines, and
	 * records the unit for the spinner.
	 */
	public void setButtonText(Button btn, String title, Double value,
			String unit) {
		Units.UnitValue unitValue = Units.transValue(value, unit);
		Double showValue;
		// Magnitudes of 0.001 or less skip rounding, because three decimals would turn them into
		// 0.
		if (Math.abs(unitValue.value) > 0.001) {
			showValue = Arith.round(unitValue.value, 3);
		} else {
			showValue = unitValue.value;
		}
		// Rounding can carry into four digits, for example 999.9996 becomes 1000. The rounded
		// value is turned back into the base unit and scaled again, so the display unit may
		// change, then rounded once more.
		if (showValue >= 1000) {
			unitValue = Units.transValue(
					Units.getValueOfNormal(showValue, unitValue.unit, unit),
					unit);
			showValue = Arith.round(unitValue.value, 3);
		}
		setUnit(title, unitValue.unit);
		btn.setText(Html.fromHtml(title + "<br>" + Arith.doubleTrans(showValue)
				+ " " + unitValue.unit));
	}

	/**
	 * With needTitle false, only the value and unit are drawn. setUnit still runs with the title,
	 * so T and t(RC) keep their spinner positions.
	 */
	public void setButtonText(Button btn, String title, Double value,
			String unit, Boolean needTitle) {
		if (needTitle) {
			setButtonText(btn, title, value, unit);
		} else {
			Units.UnitValue unitValue = Units.transValue(value, unit);
			Double showValue;
			if (Math.abs(unitValue.value) > 0.001) {
				showValue = Arith.round(unitValue.value, 3);
			} else {
				showValue = unitValue.value;
			}
			if (showValue >= 1000) {
				unitValue = Units
						.transValue(Units.getValueOfNormal(showValue,
								unitValue.unit, unit), unit);
				showValue = Arith.round(unitValue.value, 3);
			}
			setUnit(title, unitValue.unit);
			btn.setText(Html.fromHtml(Arith.doubleTrans(showValue) + " "
					+ unitValue.unit));
		}
	}

	/**
	 * Finds the displayed unit in the unit list of the quantity named by title and stores its
	 * index. Titles must match the ones passed by setRC through settRC; the RC button uses "RC常数".
	 * Result titles match no branch and change nothing, and a unit missing from the list leaves
	 * the old index.
	 */
	public void setUnit(String title, String unit) {
		String[] aryUnits;
		if (title.equals("RC常数")) {
			String normalUnit = "s";
			aryUnits = Units.getUnits(normalUnit);
			for (int i = 0; i < aryUnits.length; i++) {
				if (aryUnits[i].equals(unit)) {
					RCUnitPosition = i;
					break;
				}
			}
		}

		if (title.equals("R")) {
			String normalUnit = "Ω";
			aryUnits = Units.getUnits(normalUnit);
			for (int i = 0; i < aryUnits.length; i++) {
				if (aryUnits[i].equals(unit)) {
					R1UnitPosition = i;
					break;
				}
			}
		}
		if (title.equals("V")) {
			String normalUnit = "V";
			aryUnits = Units.getUnits(normalUnit);
			for (int i = 0; i < aryUnits.length; i++) {
				if (aryUnits[i].equals(unit)) {
					VUnitPosition = i;
					break;
				}
			}
		}
		if (title.equals("C")) {
			String normalUnit = "F";
			aryUnits = Units.getUnits(normalUnit);
			for (int i = 0; i < aryUnits.length; i++) {
				if (aryUnits[i].equals(unit)) {
					CUnitPosition = i;
					break;
				}
			}
		}
		if (title.equals("T")) {
			String normalUnit = "s";
			aryUnits = Units.getUnits(normalUnit);
			for (int i = 0; i < aryUnits.length; i++) {
				if (aryUnits[i].equals(unit)) {
					TUnitPosition = i;
					break;
				}
			}
		}
		if (title.equals("t(RC)")) {
			String normalUnit = "RC";
			aryUnits = Units.getUnits(normalUnit);
			for (int i = 0; i < aryUnits.length; i++) {
				if (aryUnits[i].equals(unit)) {
					tRCUnitPosition = i;
					break;
				}
			}
		}
	}

	/**
	 * Uses the same scaling and rounding as setButtonText. An empty title prints the value and
	 * unit alone.
	 */
	public void setTextViewText(TextView tv, String title, double value,
			String unit) {
		Units.UnitValue unitValue = Units.transValue(value, unit);
		Double showValue;
		if (Math.abs(unitValue.value) > 0.001) {
			showValue = Arith.round(unitValue.value, 3);
		} else {
			showValue = unitValue.value;
		}
		if (showValue >= 1000) {
			unitValue = Units.transValue(
					Units.getValueOfNormal(showValue, unitValue.unit, unit),
					unit);
			showValue = Arith.round(unitValue.value, 3);
		}
		setUnit(title, unitValue.unit);
		if (title.equals("")) {
			tv.setText(Html.fromHtml(Arith.doubleTrans(showValue) + " "
					+ unitValue.unit));
		} else {
			tv.setText(Html.fromHtml(title + " " + Arith.doubleTrans(showValue)
					+ " " + unitValue.unit));
		}
	}

	private void setRC() {
		Button btnRC = (Button) findViewById(R.id.charge_btnRC);

		setButtonText(btnRC, "RC常数", RC, "s");
	}

	private void setR1() {
		Button btnR1 = (Button) findViewById(R.id.charge_btnR);
		setButtonText(btnR1, "R", R1, "Ω");
	}

	private void setV() {
		Button btnV = (Button) findViewById(R.id.charge_btnV);
		setButtonText(btnV, "V", V, "V");
	}

	private void setC() {
		Button btnC = (Button) findViewById(R.id.charge_btnC);
		setButtonText(btnC, "C", C, "F");
	}

	private void setT() {
		Button btnT = (Button) findViewById(R.id.charge_btnT);
		setButtonText(btnT, "T", T, "s", false);
	}

	private void settRC() {
		Button btntRC = (Button) findViewById(R.id.charge_btntRC);
		setButtonText(btntRC, "t(RC)", tRC, "RC", false);
	}

	private void setImax() {
		// Starting current V / R1 at t = 0; the defaults give 10 / 5 = 2 A.
		Imax = Arith.div(V, R1, 25); // 25 decimal places

		TextView tvImax = (TextView) findViewById(R.id.charge_Imax);
		setTextViewText(tvImax, "I max (t=0) =", Imax, "A");
	}

	private void setQmax() {
		// Final charge V * C; the defaults give 10 * 40 = 400 C.
		Qmax = Arith.mul(V, C);
		TextView tvQmax = (TextView) findViewById(R.id.charge_Qmax);
		setTextViewText(tvQmax, "Q max (t→∞) =", Qmax, "C");
	}

	private void setI() {
		double temp;
		temp = R1 * C;
		temp = Math.pow(Math.E, -Arith.div(T, temp, 25));
		// I = Imax * e^(-T/(R1*C)). This reads the stored Imax, so setImax must run first. The
		// defaults give 2 * e^-1 ≈ 0.736 A.
		I = Arith.mul(Imax, temp);

		TextView tvI = (TextView) findViewById(R.id.charge_Iist);
		setTextViewText(tvI, "I =", I, "A");
	}

	private void setQ() {
		double temp;
		temp = R1 * C;
		temp = 1 - Math.pow(Math.E, -Arith.div(T, temp, 25));

		// Q = C * V * (1 - e^(-T/(R1*C))); the defaults give 400 * 0.632 ≈ 252.8 C.
		Q = C * V * temp;

		TextView tvQ = (TextView) findViewById(R.id.charge_Qist);
		setTextViewText(tvQ, "Q =", Q, "C");
	}

	/**
	 * Inputs are drawn before results, and setImax must precede setI.
	 */
	private void showResult() {
		setRC();
		setR1();
		setV();
		setC();
		setT();
		settRC();

		setImax();
		setQmax();
		setI();
		setQ();
	}

	/**
	 * Compares by reference, which matches only because the click handlers assign inputItem from
	 * string literals. V has no linked value: its empty target matches no branch in getResult,
	 * which then only redraws.
	 */
	public void setTargetItems() {
		if (inputItem == "RC") {
			aryTargetItems = new String[] { "R", "C" };
		}
		if (inputItem == "R") {
			aryTargetItems = new String[] { "RC" };
		}
		if (inputItem == "V") {
			aryTargetItems = new String[] { "" };
		}
		if (inputItem == "C") {
			aryTargetItems = new String[] { "RC" };
		}
		if (inputItem == "T") {
			aryTargetItems = new String[] { "t(RC)" };
		}
		if (inputItem == "t(RC)") {
			aryTargetItems = new String[] { "T" };
		}
	}

	/**
	 * A nonzero value is scaled to a display unit and rounded to five decimals; zero is shown
	 * unchanged. selectAll lets the first keystroke replace the old value.
	 */
	private void setDialogEditText(Double inputDouble, String normalUnit) {
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Double showDouble;
		if (inputDouble != 0) {
			Units.UnitValue unitValue = Units.transValue(inputDouble, normalUnit);
			showDouble = Arith.round(unitValue.value, 5);
		} else {
			showDouble = inputDouble;
		}

		dialog_EditText.setText(String.valueOf(showDouble));
		dialog_EditText.selectAll();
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
				EditText dialog_EditText = (EditText) dialog
						.findViewById(R.id.dialog_EditText);
				// A lone dot becomes 0.0, so it parses and is then rejected by the check below.
				if (dialog_EditText.getText().toString().equals(".")) {
					dialog_EditText.setText("0.0");
				}
				// The empty test comes first so Double.valueOf never sees an empty string. Zero or
				// negative input shows a toast and leaves the dialog open.
				if (dialog_EditText.getText().toString().equals("")
						|| Double.valueOf(dialog_EditText.getText().toString()) <= 0) {
					Toast.makeText(Calc_charge.this,
							inputItem + "的值必须大于0", Toast.LENGTH_LONG).show();
				} else {
					// The input is stored before a target is chosen, so getResult works from the
					// new value.
					setOutput();

					// Only RC has two targets: R = RC / C or C = RC / R1. The input dialog closes
					// at once, and dismissing the chooser keeps the new RC without recomputing R
					// or C.
					if (aryTargetItems.length > 1) {
						AlertDialog.Builder builer = new AlertDialog.Builder(
								Calc_charge.this);

						builer.setTitle("是否进行计算？");

						builer.setItems(aryTargetItems,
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
					} else {
						targetItem = aryTargetItems[0];
						getResult();
						dialog.cancel();
					}
				}
			}
		});
	}

	public void setOutput() {
		EditText dialog_EditText = (EditText) dialog
				.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog
				.findViewById(R.id.dialog_Spinner);

		// The spinner label is the unit the typed number is in; it is converted to the base unit
		// below.
		int which = dialog_Spinner.getSelectedItemPosition();
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		if (inputItem.equals("RC")) {
			String normalUnit = "s";
			RCUnitPosition = which;
			RC = Units.getValueOfNormal(
					Double.valueOf(dialog_EditText.getText().toString()),
					inputUnit, normalUnit);
			// A new RC keeps T at the same multiple of RC, so T follows RC, and T and the results are
			// redrawn with RC even if the chooser is dismissed.
			T = Arith.mul(RC, tRC);
			showResult();
		}

		if (inputItem.equals("R")) {
			String normalUnit = "Ω";
			R1UnitPosition = which;
			R1 = Units.getValueOfNormal(
					Double.valueOf(dialog_EditText.getText().toString()),
					inputUnit, normalUnit);
			// Only this button is redrawn here; getResult calls showResult afterwards for the
			// rest.
			setR1();
		}
		if (inputItem.equals("V")) {
			String normalUnit = "V";
			VUnitPosition = which;
			V = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText()
					.toString()), inputUnit, normalUnit);
			setV();
		}
		if (inputItem.equals("C")) {
			String normalUnit = "F";
			CUnitPosition = which;
			C = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText()
					.toString()), inputUnit, normalUnit);
			setC();
		}
		if (inputItem.equals("T")) {
			String normalUnit = "s";
			TUnitPosition = which;
			T = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText()
					.toString()), inputUnit, normalUnit);
			setT();
		}
		if (inputItem.equals("t(RC)")) {
			String normalUnit = "RC";
			tRCUnitPosition = which;
			tRC = Units.getValueOfNormal(Double.valueOf(dialog_EditText
					.getText().toString()), inputUnit, normalUnit);
			settRC();
		}
	}

	/**
	 * Recomputes the one linked value named by targetItem from the stored values, then redraws
	 * everything. Example: R = 10 Ω with C = 40 F gives RC = 400 s, and T becomes 400 * tRC so it
	 * stays the same multiple of RC. Entering T = 300 s with RC = 200 s gives tRC = 1.5.
	 */
	public void getResult() {
		if (targetItem.equals("RC")) {
			RC = Arith.mul(R1, C);
			T = Arith.mul(RC, tRC);
		}
		if (targetItem.equals("R")) {
			R1 = Arith.div(RC, C, 25);
		}
		if (targetItem.equals("C")) {
			C = Arith.div(RC, R1, 25);
		}
		if (targetItem.equals("T")) {
			T = Arith.mul(RC, tRC);
		}
		if (targetItem.equals("t(RC)")) {
			tRC = Arith.div(T, RC, 25);
		}

		showResult();
	}
}
