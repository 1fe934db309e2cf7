/*
 * Runs an Android screen that links capacitive reactance, capacitance and frequency on one side,
 * and inductive reactance, inductance and frequency on the other, each kept in base units in
 * fields and shown on six buttons. Tapping a button loads the shared dialog with that quantity's
 * current value and unit list. On confirm, setOutput stores the new value and a list asks which
 * other quantity to recompute; getResult or getResultInMode2 does that before showResult redraws
 * every button. The resonance checkbox sets mode to 1, where both sides share one frequency and
 * one reactance and the reactance buttons are disabled.
 */
package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.Arith;
import com.milazo.hardwareassistant.lib.MyDialog;
import com.milazo.hardwareassistant.lib.Units;

public class Calc_Reattanza extends Calc_common {
	/**
	 * Index of the unit last used for each quantity in its Units.getUnits list; the dialog spinner
	 * opens on it, and setUnit updates it whenever that quantity's button is redrawn.
	 */
	private int XcUnitPosition = 0,
	            CUnitPosition = 0,
	            Hz1UnitPosition = 0,
	            
	            XlUnitPosition = 0,
		        LUnitPosition = 0,
		        Hz2UnitPosition = 0;	            

	/**
	 * Current values in base units: Xc and Xl in Ω, C in F, L in H, Hz1 and Hz2 the frequency of
	 * the capacitor and inductor side. The dialog accepts only input above 0, which keeps the
	 * divisions in the get methods off zero.
	 */
	private double Xc, C, Hz1,
				   Xl, L, Hz2;
	
	/**
	 * Rebuilt by setTargetItems on each button tap and shown as the choice list in setDialogEnter.
	 */
	private String[] aryTargetItems; //目标项选择

	/**
	 * inputItem holds the key of the quantity being edited ("Xc", "C", "Hz1", "Xl", "L" or "Hz2");
	 * targetItem holds the key to recompute, with "频率" already mapped to Hz1 or Hz2.
	 */
	private String inputItem,
				   targetItem;
	
	/**
	 * One dialog, created in setButtonListener and reused by all six buttons; its Enter and Cancel
	 * listeners are replaced on every tap.
	 */
	private Dialog dialog;
	
	/**
	 * Set only by the resonance checkbox; it picks the lists in setTargetItems and whether
	 * getResult or getResultInMode2 runs.
	 */
	private int mode = 0; // 0：常规， 1：谐振

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    ActionBar actionBar = getActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(true); 
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.show();
	    
	    setTitle("电抗/谐振计算器");
        setContentView(R.layout.calc_reattanza);
        // resetCalc looks up the buttons to draw them, so it must follow setContentView;
        // setButtonListener creates the dialog that every later tap and setOutput rely on.
        resetCalc();
        setButtonListener();	
        setCheckBox();
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
	    switch (id) {
	    // The up arrow enabled above closes the screen.
	    case android.R.id.home:
	        finish();  
	        break;
	    }
		return super.onOptionsItemSelected(item);
	}

    /**
     * Cancel closes the dialog without storing the typed value.
     */
    private void setDialogCancle(Button btnCancel) {
	    btnCancel.setOnClickListener(new View.OnClickListener() {
            
        	public void onClick(View v) {
  	           dialog.cancel();
            }
        });    	
    }
    
    private void setDialogEnter(Button btnDialogEnter) {
	    btnDialogEnter.setOnClickListener(new View.OnClickListener() {
            
        	public void onClick(View v) {
        		EditText dialog_EditText = (EditText)dialog.findViewById(R.id.dialog_EditText);
  	    	   
        		// A lone "." would make Double.valueOf throw, so it becomes "0.0" and is then
        		// rejected by the check below.
        		if (dialog_EditText.getText().toString().equals(".")) {
  	    		   dialog_EditText.setText("0.0");
  	    	   }              
              
        		// The empty test comes first so Double.valueOf is never given an empty string.
        		if ( dialog_EditText.getText().toString().equals("") ||
  	    			 Double.valueOf(dialog_EditText.getText().toString()) <= 0 ) {
  	    		   Toast.makeText(Calc_Reattanza.this, inputItem + "的值必须大于0", Toast.LENGTH_LONG).show();
  	    	   } else {               
  	    		   // The value is stored and its button redrawn before a target is chosen, so
  	    		   // dismissing the list keeps the new input but recomputes nothing.
  	    		   setOutput();
  	    		    	    		   
  	    		   AlertDialog.Builder builer = new AlertDialog.Builder(Calc_Reattanza.this);
                   builer.setTitle("是否进行计算？");
                   builer.setItems(aryTargetItems, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialogInterface, int which) {
				           targetItem = aryTargetItems[which];
				           // The list shows "频率" for frequency; it is mapped to the input's own
				           // side, Xc or C giving Hz1 and any other input giving Hz2.
				           if (targetItem == "频率") {
				        	   if (inputItem.equals("Xc") || inputItem.equals("C")) {
				        		   targetItem = "Hz1";
				        	   } else {				                   			        	   
				        		   targetItem = "Hz2";
				        	   }
				           }
				           if (mode == 0) {
					           getResult();				        	   
				           } else {
				        	   getResultInMode2();
				           }
			           }
		           }); 
                   builer.show();

  	    		   // The input dialog closes once the choice list is shown; the list works only on
  	    		   // the fields.
  	    		   dialog.cancel();
  	    	   }
            }
        });    	
    }
   
	private void setButtonListener() {
		final Button btnXc = (Button) findViewById(R.id.reatt_cap_Xc);
		final Button btnC = (Button) findViewById(R.id.reatt_cap_C);
		final Button btnHz1 = (Button) findViewById(R.id.reatt_cap_f);
		final Button btnXl = (Button) findViewById(R.id.reatt_ind_Xl);
		final Button btnL = (Button) findViewById(R.id.reatt_ind_L);
		final Button btnHz2 = (Button) findViewById(R.id.reatt_ind_f);		

	    dialog = new MyDialog(this, R.style.MyDialog);

	    // The six handlers differ only in base unit, current value, key and saved unit position;
	    // the Enter and Cancel listeners read the key from inputItem, so it is set before anything
	    // else.
	    btnXc.setOnClickListener(new View.OnClickListener() {			  
        	
        	public void onClick(View v) {
              String normalUnit = "Ω";
  	          String[] aryUnits = Units.getUnits(normalUnit);
  	          Double inputDouble = Xc;
  	          inputItem = "Xc";

  	          // setTargetItems depends on inputItem, so it runs after the key is set.
  	          setTargetItems();

  	          dialog.setCanceledOnTouchOutside(true);
  	          dialog.show();
          
  	          MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "", aryUnits);

  	          setDialogEditText(inputDouble, normalUnit);
              
              Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
              // Restores the unit last shown for Xc, which is the unit setDialogEditText converted
              // the prefilled number to whenever setUnit found it in the list.
              dialog_Spinner.setSelection(XcUnitPosition);
              
              Button btnDdialogCancel = (Button)dialog.findViewById(R.id.dialog_Cancel);
              setDialogCancle(btnDdialogCancel);	  
              
              Button btnDialogEnter = (Button)dialog.findViewById(R.id.dialog_Enter);
              setDialogEnter(btnDialogEnter);
            
            }
          });
        
        btnC.setOnClickListener(new View.OnClickListener() {			  
            
            	public void onClick(View v) {
		
                  String normalUnit = "F";
      	          String[] aryUnits = Units.getUnits(normalUnit);
      	          Double inputDouble = C;
      	          inputItem = "C";
      	          
      	          setTargetItems();
      	          
      	          dialog.setCanceledOnTouchOutside(true);	    
      	          dialog.show();
              
      	          MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "", aryUnits);
      	          setDialogEditText(inputDouble, normalUnit);
                  
                  Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
                  dialog_Spinner.setSelection(CUnitPosition);
                  
                  Button btnDdialogCancel = (Button)dialog.findViewById(R.id.dialog_Cancel);
                  setDialogCancle(btnDdialogCancel);	  
                  
                  Button btnDialogEnter = (Button)dialog.findViewById(R.id.dialog_Enter);
                  setDialogEnter(btnDialogEnter);
            	}
          });

        btnHz1.setOnClickListener(new View.OnClickListener() {			  

           	public void onClick(View v) {
      		
                String normalUnit = "Hz";
    	        String[] aryUnits = Units.getUnits(normalUnit);	            
    	        Double inputDouble = Hz1;
	            inputItem = "Hz1";

	            setTargetItems();
	            
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            
                MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "", aryUnits);
                setDialogEditText(inputDouble, normalUnit);
                
                Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
                dialog_Spinner.setSelection(Hz1UnitPosition);
                
                Button btnDdialogCancel = (Button)dialog.findViewById(R.id.dialog_Cancel);
                setDialogCancle(btnDdialogCancel);	  
                
                Button btnDialogEnter = (Button)dialog.findViewById(R.id.dialog_Enter);
                setDialogEnter(btnDialogEnter);
            }
        });

        btnXl.setOnClickListener(new View.OnClickListener() {			  
           	
        	public void onClick(View v) {
		
              String normalUnit = "Ω";
      	      String[] aryUnits = Units.getUnits(normalUnit);
      	      Double inputDouble = Xl;
      	      inputItem = "Xl";
      	      
              setTargetItems();
              
              dialog.setCanceledOnTouchOutside(true);
              dialog.show();
          
              MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "", aryUnits);
              setDialogEditText(inputDouble, normalUnit);
              
              Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
              dialog_Spinner.setSelection(XlUnitPosition);

              Button btnDdialogCancel = (Button)dialog.findViewById(R.id.dialog_Cancel);
              setDialogCancle(btnDdialogCancel);	  
              
              Button btnDialogEnter = (Button)dialog.findViewById(R.id.dialog_Enter);
              setDialogEnter(btnDialogEnter);
		    }
        });
        
        btnL.setOnClickListener(new View.OnClickListener() {			  
           
        	public void onClick(View v) {
        	
                String normalUnit = "H";
      	        String[] aryUnits = Units.getUnits(normalUnit);
      	        Double inputDouble = L;
      	        inputItem = "L";
      	        
      	        setTargetItems();
      	        
                dialog.setCanceledOnTouchOutside(true);	    
                dialog.show();
            
                MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "", aryUnits);
                setDialogEditText(inputDouble, normalUnit);
                
                Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
                dialog_Spinner.setSelection(LUnitPosition);
                
                Button btnDdialogCancel = (Button)dialog.findViewById(R.id.dialog_Cancel);
                setDialogCancle(btnDdialogCancel);	  
                
                Button btnDialogEnter = (Button)dialog.findViewById(R.id.dialog_Enter);
                setDialogEnter(btnDialogEnter);
            }
        });

        // Hz2 feeds getXl, getL and getHz2; getResultInMode2 copies it to Hz1 when it is the
        // input.
        btnHz2.setOnClickListener(new View.OnClickListener() {			  
          
        	public void onClick(View v) {
			
              String normalUnit = "Hz";
      	      String[] aryUnits = Units.getUnits(normalUnit);
	          Double inputDouble = Hz2;
	          inputItem = "Hz2";
	      	      
              setTargetItems();
              
              dialog.setCanceledOnTouchOutside(true);
              dialog.show();
              
              MyDialog.setDialog(dialog, "请输入 " + inputItem + " 的值", "", aryUnits);
              setDialogEditText(inputDouble, normalUnit);
              
              Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
              dialog_Spinner.setSelection(Hz2UnitPosition);
              
              Button btnDdialogCancel = (Button)dialog.findViewById(R.id.dialog_Cancel);
              setDialogCancle(btnDdialogCancel);	  
              
              Button btnDialogEnter = (Button)dialog.findViewById(R.id.dialog_Enter);
              setDialogEnter(btnDialogEnter);
            }
        });        
	}

	/**
	 * Default values: C = 1 F at 100 Hz gives Xc = 1/(2π·100·1) ≈ 0.00159 Ω, and L = 1 H at 100 Hz
	 * gives Xl = 2π·100·1 ≈ 628.3 Ω.
	 */
	private void resetCalc() {
		C   = 1.0;		
		Hz1 = 100.0;
        getXc();
        
		L   = 1.0;
		Hz2 = 100.0;
		getXl();
		
		showResult();
	}
		
	/**
	 * Redraws all six buttons from the fields; each call also refreshes that quantity's saved unit
	 * position through setUnit.
	 */
	public void showResult() {
		setXc();
		setC();
		setHz1();
		
		setXl();
		setL();
		setHz2();
	}

	public void setXc() { 
		Button reatt_cap_Xc = (Button) findViewById(R.id.reatt_cap_Xc);
		setButtonText(reatt_cap_Xc, "Xc", Xc, "Ω");
	}
	
	public void setC() {
		Button reatt_cap_C = (Button) findViewById(R.id.reatt_cap_C);
		setButtonText(reatt_cap_C, "C", C, "F");
	}	

	public void setHz1() {
		Button reatt_cap_f = (Button) findViewById(R.id.reatt_cap_f);
		setButtonText(reatt_cap_f, "Hz1", Hz1, "Hz");
	}	
	
	public void setXl() { 
		Button reatt_ind_Xl = (Button) findViewById(R.id.reatt_ind_Xl);
		setButtonText(reatt_ind_Xl, "Xl", Xl, "Ω");
	}
	
	public void setL() {
		Button reatt_ind_L = (Button) findViewById(R.id.reatt_ind_L);
		setButtonText(reatt_ind_L, "L", L, "H");
	}	

	public void setHz2() {
		Button reatt_ind_f = (Button) findViewById(R.id.reatt_ind_f);
		setButtonText(reatt_ind_f, "Hz2", Hz2, "Hz");
	}	
	
	/**
	 * Xc = 1/(2πfC), computed as ((1/Hz1)/C)/(2π), with 25 passed to each Arith.div; for example f
	 * = 100 Hz and C = 1 µF give ≈ 1591.5 Ω.
	 */
	public void getXc () {
		double tmp = Arith.div(1, Hz1, 25);
		tmp = Arith.div(Arith.div(tmp, C, 25), 2 * Math.PI, 25);
		this.Xc = tmp;
	}

	/**
	 * C = 1/(2πf·Xc), the same formula solved for C; 1591.5 Ω at 100 Hz gives back ≈ 1 µF.
	 */
	public void getC () {
		double tmp = Arith.div(1, Hz1, 25);
		tmp = Arith.div(Arith.div(tmp, Xc, 25), 2 * Math.PI, 25);
		this.C = tmp;
	}

	/**
	 * f = 1/(2π·C·Xc); C = 1 µF and Xc = 1591.5 Ω give ≈ 100 Hz.
	 */
	public void getHz1 () {
		double tmp = Arith.div(1, C, 25);
		tmp = Arith.div(Arith.div(tmp, Xc, 25), 2 * Math.PI, 25);
		this.Hz1 = tmp;
	}

	/**
	 * Xl = 2πfL via Arith.mul; L = 10 mH at 1000 Hz gives ≈ 62.83 Ω.
	 */
	public void getXl () {
		this.Xl = Arith.mul(Arith.mul(L, Hz2), 2 * Math.PI);
	}

	/**
	 * L = Xl/(2πf); 62.83 Ω at 1000 Hz gives back ≈ 10 mH.
	 */
	public void getL () {
		this.L = Arith.div(Arith.div(Xl, Hz2, 25), 2 * Math.PI, 25);
	}

	/**
	 * f = Xl/(2πL); 62.83 Ω with 10 mH gives ≈ 1000 Hz.
	 */
	public void getHz2 () {
		this.Hz2 = Arith.div(Arith.div(Xl, L, 25), 2 * Math.PI, 25);
	}
	
	public void setButtonText(Button btn, String title, double value, String unit) {
		// Units.transValue returns the display number and unit for a base-unit value; positive
		// numbers are rounded to 3 decimals, others are shown as returned.
		Units.UnitValue unitValue = Units.transValue(value, unit);
		Double showValue;
		if (unitValue.value > 0) {
			showValue = Arith.round(unitValue.value, 3);
		} else {
			showValue = unitValue.value;
		}
		
		// Rounding can lift a number to 1000 or more; the rounded figure is then taken back to the
		// base unit and scaled again, so Units picks the display unit from that figure.
		if (showValue >= 1000) {
			value = Units.getValueOfNormal(showValue, unitValue.unit, unit);
			unitValue = Units.transValue(value, unit);
			showValue = Arith.round(unitValue.value, 3);
		}
		
		// setUnit gets the raw key before Hz1 or Hz2 is swapped for "频率", because it matches on
		// "Hz1" and "Hz2".
		setUnit(title, unitValue.unit);

        if (title.equals("Hz1") || title.equals("Hz2")) {
        	title = "频率";
        }
		
		// The "<br>" passed through Html.fromHtml puts the label and the value on two lines.
		btn.setText(Html.fromHtml(title + "<br>" + Arith.doubleTrans(showValue) + " " + unitValue.unit));
	}

	/**
	 * Only called after setDialogEnter has checked that the text parses to a number above 0; it
	 * converts that number from the spinner's unit to the base unit.
	 */
	public void setOutput() {
		EditText dialog_EditText = (EditText)dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
		int which = dialog_Spinner.getSelectedItemPosition();
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		if (inputItem == "Xc") {
			String normalUnit = "Ω";
			XcUnitPosition = which;
			Xc = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), inputUnit, normalUnit);
			// setXc runs setUnit, which overwrites the position just saved with the unit the
			// button ends up showing, when that unit is in the list.
			setXc();
		}
		if (inputItem == "C") {
			String normalUnit = "F";
			CUnitPosition = which;
			C = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), inputUnit, normalUnit);
			setC();
		}
		if (inputItem == "Hz1") {
			String normalUnit = "Hz";
			Hz1UnitPosition = which;
			Hz1 = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), inputUnit, normalUnit);
			setHz1();
		}
		if (inputItem == "Xl") {
			String normalUnit = "Ω";
			XlUnitPosition = which;
			Xl = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), inputUnit, normalUnit);
			setXl();
		}
		if (inputItem == "L") {
			String normalUnit = "H";
			LUnitPosition = which;
			L = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), inputUnit, normalUnit);
			setL();
		}
		if (inputItem == "Hz2") {
			String normalUnit = "Hz";
			Hz2UnitPosition = which;
			Hz2 = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), inputUnit, normalUnit);
			setHz2();
		}
	}
	
	/**
	 * In mode 0 the list holds the other two quantities of the same side; in mode 1 it holds the
	 * other side's component or the shared frequency, because a change there is balanced through
	 * Xc = Xl.
	 */
	public void setTargetItems() {
		if (mode == 0) {
			if (inputItem == "Xc") {
				aryTargetItems = new String[] {"C", "频率"};
			}
			if (inputItem == "C") {
				aryTargetItems = new String[] {"Xc", "频率"};
			}
			if (inputItem == "Hz1") {
				aryTargetItems = new String[] {"Xc", "C"};
			}
			if (inputItem == "Xl") {
				aryTargetItems = new String[] {"L", "频率"};
			}
			if (inputItem == "L") {
				aryTargetItems = new String[] {"Xl", "频率"};
			}
			if (inputItem == "Hz2") {
				aryTargetItems = new String[] {"Xl", "L"};
			}
		} else {
			if (inputItem == "Xc") {
				// The Xc and Xl buttons are disabled while mode is 1, so this list is not shown
				// for them.
				aryTargetItems = null;
			}
			if (inputItem == "C") {
				aryTargetItems = new String[] {"L", "频率"};
			}
			if (inputItem == "Hz1") {
				aryTargetItems = new String[] {"C", "L"};
			}

			if (inputItem == "Xl") {
				aryTargetItems = null;
			}
			if (inputItem == "L") {
				aryTargetItems = new String[] {"C", "频率"};
			}
			if (inputItem == "Hz2") {
				aryTargetItems = new String[] {"C", "L"};	
			}
		}
	}

	/**
	 * Finds the unit's index in the quantity's unit list; if the unit is absent or the title is
	 * not one of the six keys, no position changes.
	 */
	public void setUnit(String title, String unit) {
			String[] aryUnits = null;
			if (title.equals("Xc")) {
				String normalUnit = "Ω";
				aryUnits = Units.getUnits(normalUnit);
				for (int i = 0; i < aryUnits.length; i++) {
					if (aryUnits[i].equals(unit)) {
						XcUnitPosition = i;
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
			if (title.equals("Hz1")) {
				String normalUnit = "Hz";
				aryUnits = Units.getUnits(normalUnit);
				for (int i = 0; i < aryUnits.length; i++) {
					if (aryUnits[i].equals(unit)) {
						Hz1UnitPosition = i;
						break;
					}
				}
			}
			
			if (title.equals("Xl")) {
				String normalUnit = "Ω";
				aryUnits = Units.getUnits(normalUnit);
				for (int i = 0; i < aryUnits.length; i++) {
					if (aryUnits[i].equals(unit)) {
						XlUnitPosition = i;
						break;
					}
				}
			}			
			if (title.equals("L")) {
				String normalUnit = "H";
				aryUnits = Units.getUnits(normalUnit);
				for (int i = 0; i < aryUnits.length; i++) {
					if (aryUnits[i].equals(unit)) {
						LUnitPosition = i;
						break;
					}
				}
			}			
			if (title.equals("Hz2")) {
				String normalUnit = "Hz";
				aryUnits = Units.getUnits(normalUnit);
				for (int i = 0; i < aryUnits.length; i++) {
					if (aryUnits[i].equals(unit)) {
						Hz2UnitPosition = i;
						break;
					}
				}
			}	
	}
	
	
	public void setCheckBox() {
		 CheckBox reatt_chk_resonance = (CheckBox)findViewById(R.id.reatt_chk_resonance);
		 
		 reatt_chk_resonance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            	Button reatt_cap_Xc = (Button) findViewById(R.id.reatt_cap_Xc);
	            	Button reatt_ind_Xl = (Button) findViewById(R.id.reatt_ind_Xl);
	            	if(isChecked){
	            		// Entering resonance copies the capacitor side's reactance and frequency
	            		// to the inductor side and derives C and L from them, so Xc = Xl at one
	            		// frequency; with the defaults C stays 1 F and L becomes 0.00159/(2π·100)
	            		// ≈ 2.53 µH.
	            		Xl = Xc;
	            		Hz2 = Hz1;
            			getC();
            			getL();
            			showResult();
            			
		                reatt_cap_Xc.setEnabled(false);
		                reatt_ind_Xl.setEnabled(false);
		                mode = 1;
	            	} else{
	            		reatt_cap_Xc.setEnabled(true);
		                reatt_ind_Xl.setEnabled(true);
	            		mode = 0;
	            	}
	            }
	        });
	 }
	 
	 /**
	  * At most one key matches; that quantity is recomputed from the other two of its side, then
	  * every button is redrawn.
	  */
	 public void getResult() {
		 if (targetItem == "Xc") getXc();
		 if (targetItem == "C") getC();
		 if (targetItem == "Hz1") getHz1();
		 if (targetItem == "Xl") getXl();
		 if (targetItem == "L") getL();
		 if (targetItem == "Hz2") getHz2();
		 showResult();
	 }
	 
	 public void getResultInMode2() {
		 // A typed frequency is copied to the other side first, because getXc and getC read Hz1
		 // while getXl and getL read Hz2.
		 if (inputItem == "Hz1") Hz2 = Hz1;
		 if (inputItem == "Hz2") Hz1 = Hz2;
		 // C is derived from L: Xl = 2πfL, Xc is set equal, then C = 1/((2πf)²L); L = 1 H at 100
		 // Hz gives Xl ≈ 628.3 Ω and C ≈ 2.53 µF.
		 if (targetItem == "C") {
			 getXl();
			 Xc = Xl;
			 getC();
		 }
		 // Mirror of the branch above: Xc comes from C, Xl is set equal, then L = 1/((2πf)²C).
		 if (targetItem == "L") {
			 getXc();
			 Xl = Xc;
			 getL();
		 }
		 if (targetItem == "Hz2" || targetItem == "Hz1") {
			 // f = 1/(2π√(LC)); C = 1 µF and L = 1 mH give ≈ 5033 Hz, and both reactances
			 // recomputed at that frequency come out equal at about 31.6 Ω.
			 Hz1 = Math.sqrt(1.0 / C / L / (2 * Math.PI) / (2 * Math.PI));
			 Hz2 = Hz1;
			 
			 getXc();
			 getXl();
		 }
		 
		 showResult();
	 }
	 
	 /**
	  * Prefills the base value converted to the unit Units.transValue picks and rounded to 5
	  * decimals, so the number matches the unit setUnit saved for the spinner; 0 is written as is.
	  */
	 private void setDialogEditText(Double inputDouble, String normalUnit) {
		 EditText dialog_EditText = (EditText)dialog.findViewById(R.id.dialog_EditText);
	     Double showDouble;
	     if (inputDouble != 0.0) {
	    	 showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
	     } else {
	    	 showDouble = inputDouble;
	     }
		 dialog_EditText.setText(String.valueOf(showDouble));
		 // Selecting all text lets typing replace the old value at once.
		 dialog_EditText.selectAll();
	 }
}
