/*
 * Computes the series resistor for a chain of LEDs from supply voltage, forward voltage, forward
 * current and LED count, or the current a given resistor lets through, and can snap the resistor
 * to a standard series. Each quantity is a MyBtn in mapBtn. Tapping a button opens the shared
 * dialog; Enter validates the input, stores it through setOutput, picks targetItem and calls
 * getResult. getResult recomputes R or If, then setOthers updates the power readouts and
 * showResult repaints every button. The fields mode and exactR are shared by getResult, changeMode
 * and the checkbox listener, and exactR must hold the unsnapped resistance before changeMode runs.
 */
package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class Calc_led extends Calc_common {
	
	/**
	 * Keyed "Vcc", "R", "Vf", "If" and "NumLED"; every calculation reads these keys, and
	 * setButtonListener attaches one listener per entry, so the map must be filled first.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	
	/**
	 * Key of the button whose dialog is open, set on click and read by the Enter handler.
	 */
	private String inputItem;
	/**
	 * Chooses what getResult computes: "R" derives R from If, anything else derives If from
	 * exactR. Starting empty, the first getResult sets R to 290 and If to (5 - 2.1 × 1) / 290 =
	 * 0.01 A.
	 */
	private String targetItem = "";
	private Dialog dialog;
	private String[] aryTargetItems;
	
	/**
	 * 0 uses the exact resistance; 1 shows R snapped to the selected series.
	 */
	private int mode = 0;
	/**
	 * Unsnapped resistance in ohms; its default matches the default inputs.
	 */
	private Double exactR = 290d;
	private Double If_eff = 0d;
	
	/**
	 * Last accepted LED spinner position, restored when a choice is rejected.
	 */
	private int VfPosition = 0;
	private ArrayList<VfItem> VfItems = new ArrayList<VfItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.show();
        
		setTitle("LED的电阻值计算器");
		
		setContentView(R.layout.calc_led);
		
		// Runs after setContentView because getResult looks up views, and before
		// setButtonListener, which walks mapBtn.
		resetCalc();
		
		setButtonListener();

	}

	private void resetCalc(){
		
		mapBtn.put("Vcc",  new MyBtn("Vcc", R.id.led_Vcc, "V", 5d));
		mapBtn.put("R",    new MyBtn("R",   R.id.led_R, "Ω", exactR));
		mapBtn.put("Vf", new MyBtn("Vf LED", R.id.led_Vf, "V", 2.1d));
		mapBtn.put("If", new MyBtn("If LED", R.id.led_If, "A", 0.01d));

		mapBtn.put("NumLED",  new MyBtn("", R.id.led_NumLED, "", 1d));
		
		setSpinner();
		
		getResult();
	}
	
	/**
	 * Uses R = (Vcc − Vf × NumLED) / If, or the same relation solved for If.
	 */
	private void getResult(){
		// In mode 1 the exact resistance is kept in exactR and the button shows the series value.
		// If_eff is the current that the snapped R really gives.
		if(mode == 1){
			Double tmp;
			if(targetItem.equals("R")){
				tmp = Arith.mul(mapBtn.get("Vf").value, mapBtn.get("NumLED").value);
				tmp = Arith.div(Arith.sub(mapBtn.get("Vcc").value, tmp), mapBtn.get("If").value);
				// exactR must be stored before changeMode, which snaps from exactR.
				exactR = tmp;
				mapBtn.get("R").setValue(tmp);
				changeMode();
			}else{
				// changeMode snaps from the old exactR, and If is then derived from exactR rather
				// than from the snapped R.
				changeMode();
				tmp = Arith.mul(mapBtn.get("Vf").value, mapBtn.get("NumLED").value);
				tmp = Arith.div(Arith.sub(mapBtn.get("Vcc").value, tmp), exactR);
				mapBtn.get("If").setValue(tmp);
			}
			
			tmp = Arith.mul(mapBtn.get("Vf").value, mapBtn.get("NumLED").value);
			// If_eff is the current the snapped R really passes; if the series gave 300 Ω for 2.9
			// V of headroom, If_eff would be 2.9 / 300 ≈ 0.00967 A.
			If_eff = Arith.div(Arith.sub(mapBtn.get("Vcc").value, tmp), mapBtn.get("R").value);
			
		}else{
			
			if(targetItem.equals("R")){
				Double tmp = Arith.mul(mapBtn.get("Vf").value, mapBtn.get("NumLED").value);
				tmp = Arith.div(Arith.sub(mapBtn.get("Vcc").value, tmp), mapBtn.get("If").value);
				mapBtn.get("R").setValue(tmp);
			}else{
				// Resetting R to exactR drops any earlier snapping before If is derived from it.
				mapBtn.get("R").setValue(exactR);
				Double tmp = Arith.mul(mapBtn.get("Vf").value, mapBtn.get("NumLED").value);
				tmp = Arith.div(Arith.sub(mapBtn.get("Vcc").value, tmp), mapBtn.get("R").value);
				mapBtn.get("If").setValue(tmp);
			}
		}
		
		// setOthers runs before showResult and also re-attaches the checkbox listener.
		setOthers();
		
		showResult();
	}
	
	private void showResult(){
        Iterator<Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, MyBtn> entry = iter.next();
            setValue(entry.getKey());     
        } 	
	}
	
	private void setValue(String key){
		MyBtn btn = mapBtn.get(key);
		setButtonText(btn);
	}
	
	/**
	 * An empty title, as for NumLED, shows only value and unit; otherwise the title sits on its
	 * own line through the HTML break, which is why Html.fromHtml is used.
	 */
	public void setButtonText(MyBtn btnInfo){
		Button btn = (Button)findViewById(btnInfo.viewId);
		if(btnInfo.title.equals("")){
			btn.setText(Html.fromHtml(Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
		}else{
			btn.setText(Html.fromHtml(btnInfo.title + "<br>" + Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
		}
	}
	
	private void setButtonListener(){
		
		// One dialog serves every button; each click replaces the Enter and Cancel listeners on
		// it.
		dialog = new MyDialog(this, R.style.MyDialog);

        Iterator<Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, MyBtn> entry = iter.next();
            String key = entry.getKey();
            MyBtn value = entry.getValue();
            
            Button btnTmp = (Button)findViewById(value.viewId);
            // The tag holds the map key, so the shared click listener can tell which quantity was
            // tapped.
            btnTmp.setTag(key);
            setBtnOnClick(btnTmp);
        } 
        
	}

	private void setBtnOnClick(Button btn){
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				inputItem = (String) v.getTag();
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;
				
				// Must run before Enter, which reads aryTargetItems.
				setTargetItems();
				
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits);

				setDialogEditText(inputDouble, normalUnit);
				Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
				// Restores the unit the value was last entered in.
				dialog_Spinner.setSelection(btnInfo.unitPostion);
				
				Button btnDdialogCancel = (Button)dialog.findViewById(R.id.dialog_Cancel);
				setDialogCancel(btnDdialogCancel);
				
				Button btnDialogEnter = (Button)dialog.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}
		});
	}
	
	private void setDialogCancel(Button btnCancel){
		btnCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}


	/**
	 * Checks run in order: empty text, then "." (turned into 0.0, which then fails), then
	 * non-positive, then whether the supply can drive the chain. Only after all pass does
	 * setOutput store the value, so a rejected entry leaves the old inputs unchanged.
	 */
	private void setDialogEnter(Button btnDialogEnter){
		btnDialogEnter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				EditText dialog_EditText = (EditText)dialog.findViewById(R.id.dialog_EditText);
				if(dialog_EditText.getText().toString().equals("")){
			        Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 不能为空", Toast.LENGTH_LONG).show();
				}else{
				    if(dialog_EditText.getText().toString().equals(".")){
				        dialog_EditText.setText("0.0");
				    }

					if(dialog_EditText.getText().toString().equals("") || Double.valueOf(dialog_EditText.getText().toString()) <= 0){
				        Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 必须大于0", Toast.LENGTH_LONG).show();
				    }else{
						Double Vf    = mapBtn.get("Vf").value;
						Double Vcc   = mapBtn.get("Vcc").value;
						Double NumLED = mapBtn.get("NumLED").value;
						
				    	// Typing R leaves series mode and stores the value in ohms. If the box was
				    	// checked, unchecking it fires its listener, which runs getResult once
				    	// more before the new value is stored.
				    	if(inputItem.equals("R")){
				    		mode = 0;
				    		exactR = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), ((Spinner)dialog.findViewById(R.id.dialog_Spinner)).getSelectedItem().toString(), "Ω");
				    		((CheckBox) findViewById(R.id.led_chkSerieRes)).setChecked(false);
				    	}
				    	
						if(inputItem.equals("Vf")){
							Vf = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), ((Spinner)dialog.findViewById(R.id.dialog_Spinner)).getSelectedItem().toString(), "V");
						}
						// A hand-typed Vf or If no longer matches a preset, so the LED spinner
						// goes back to the "-" entry, which its listener ignores.
						if(inputItem.equals("Vf") || inputItem.equals("If")){
							Spinner spinLED = (Spinner) findViewById(R.id.led_spinLED);
							spinLED.setSelection(0, true);
						}
						if(inputItem.equals("Vcc")){
							Vcc = Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText().toString()), ((Spinner)dialog.findViewById(R.id.dialog_Spinner)).getSelectedItem().toString(), "V");
						}	
						if(inputItem.equals("NumLED")){
							NumLED = Double.valueOf(dialog_EditText.getText().toString());
						}	
						
						// Candidate values, including the typed one, are checked before anything
						// is stored; for example Vcc 5 V, Vf 2.1 V and 3 LEDs leave −1.3 V and are
						// rejected.
						Double tmp = Arith.mul(Vf, NumLED);
						if(Arith.sub(Vcc, tmp) <= 0){
					        Toast.makeText(getApplicationContext(), "Vcc太小，不足以带动你设计的LED", Toast.LENGTH_LONG).show();
						}else{
							if(dialog_EditText.getText().toString().equals("") || Double.valueOf(dialog_EditText.getText().toString()) <= 0){
						        Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 必须大于0", Toast.LENGTH_LONG).show();
						    }else{
								setOutput();
								
								// With several targets a chooser picks which quantity getResult
								// computes; with one, it is computed at once.
								if(aryTargetItems.length > 1){
									AlertDialog.Builder builer = new AlertDialog.Builder(Calc_led.this);				      
								    builer.setTitle("是否进行计算？");
								    String[] aryTargetTitles = new String[aryTargetItems.length];
								    for(int i=0; i<aryTargetItems.length; i++){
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
								}else{
									targetItem = aryTargetItems[0];
									getResult();
									
							        dialog.cancel();	
								}
						    }
						}
				    }
				}
			}
		});
	}	
	
	/**
	 * Typing R recomputes If; typing any other quantity recomputes R.
	 */
	private void setTargetItems(){
		if(inputItem.equals("R")){
			aryTargetItems = new String[]{"If"};
		}else {
			aryTargetItems = new String[]{"R"};
		}
	}
	
	/**
	 * A non-zero value is converted by Units.transValue to its display unit and rounded to 5
	 * decimals; zero is shown as is.
	 */
	private void setDialogEditText(Double inputDouble, String normalUnit){
		EditText dialog_EditText = (EditText)dialog.findViewById(R.id.dialog_EditText);
		Double showDouble =  inputDouble;
		if(inputDouble != 0){
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		}
		dialog_EditText.setText(String.valueOf(showDouble));
		dialog_EditText.selectAll();
	}
	
	/**
	 * Stores the typed value converted from the chosen unit and repaints; it runs before getResult
	 * so the calculation sees the new input.
	 */
	public void setOutput(){
		EditText dialog_EditText = (EditText)dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()), inputUnit);
		showResult();
	}
	
	/**
	 * Entry 0 of the LED list is the "-" placeholder, skipped by the listener. A preset is
	 * accepted only if Vcc − Vf × NumLED stays positive; Super Blue at 3.6 V with Vcc 5 V and 2
	 * LEDs gives −2.2 and is reverted to VfPosition. An accepted preset copies Vf and If and
	 * recomputes R.
	 */
	public void setSpinner(){
		setVfItems();
	    Spinner led_spinLED = (Spinner)findViewById(R.id.led_spinLED);
	    String[] spinLedItems = new String[VfItems.size()];
	    for(int i=0; i<spinLedItems.length; i++){
	    	spinLedItems[i] = VfItems.get(i).name;
	    }
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,spinLedItems);
	     led_spinLED.setAdapter(adapter);
	     // Selected before the listener is attached, so it triggers no calculation.
	     led_spinLED.setSelection(0, true);
	     led_spinLED.setOnItemSelectedListener(new OnItemSelectedListener() {
	      public void onNothingSelected(AdapterView<?> parent){}
	      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	    	  if(position > 0){
	    		    Double Vcc = mapBtn.get("Vcc").value;
	    		    Double NumLED = mapBtn.get("NumLED").value;
	    		    Double Vf = VfItems.get(position).Vf;
	    		    Double tmp = Vcc - Vf * NumLED;
	    		    if(tmp <= 0){
		    	    	Toast.makeText(getApplicationContext(), "Vcc太小，不足以带动你设计的LED", Toast.LENGTH_LONG).show();
		    	    	parent.setSelection(VfPosition);
	    		    }else{
	    		    	VfPosition = position;
	    		    	mapBtn.get("Vf").setValue(VfItems.get(position).Vf);
	    		    	mapBtn.get("If").setValue(VfItems.get(position).If);
	    		    	
	    		    	targetItem = "R";
	    				getResult();
	    		    }	    
	    	  }
	      }
	     });
	     	    
        Spinner spinSerie = (Spinner)findViewById(R.id.led_spinSerie);
        String[] serieItems = Serie.getSerie();
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,serieItems);
        spinSerie.setAdapter(adapter1);
        // The series starts at position 2; changeMode passes this index to Serie.getRAreaBySerie.
        // Changing it reruns getResult, which snaps again only in mode 1.
        spinSerie.setSelection(2, true);
        spinSerie.setOnItemSelectedListener(new OnItemSelectedListener() {
	      public void onNothingSelected(AdapterView<?> parent){}
		  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			  getResult();
		  }
        });
	}
	
	/**
	 * Entry 0 is the placeholder with zero values; list order defines the spinner positions that
	 * VfItems.get(position) relies on.
	 */
	private void setVfItems(){
		VfItem vfTmp = new VfItem();	
		vfTmp.name = "-";
		vfTmp.Vf = 0d;
		vfTmp.If = 0d;
		VfItems.add(vfTmp);
				
		vfTmp = new VfItem();
		vfTmp.name = "Infrared 940nm (1.5V 50mA)";
		vfTmp.Vf = 1.5d;
		vfTmp.If = 0.05d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Red Standard (1.7V 10mA)";
		vfTmp.Vf = 1.7d;
		vfTmp.If = 0.01d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Red Low current (1.7V 2mA)";
		vfTmp.Vf = 1.7d;
		vfTmp.If = 0.002d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Infrared 880nm (1.7V 50mA)";
		vfTmp.Vf = 1.7d;
		vfTmp.If = 0.05d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Red Super bright (1.85V 20mA)";
		vfTmp.Vf = 1.85d;
		vfTmp.If = 0.02d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Red Bright (2.0V 10mA)";
		vfTmp.Vf = 2d;
		vfTmp.If = 0.01d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Yellow Standard (2.1V 10mA)";
		vfTmp.Vf = 2.1d;
		vfTmp.If = 0.01d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Orange Standard (2.1V 10mA)";
		vfTmp.Vf = 2.1d;
		vfTmp.If = 0.01d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Green Standard (2.2V 10mA)";
		vfTmp.Vf = 2.2d;
		vfTmp.If = 0.01d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Blue Green (3.2V 20mA)";
		vfTmp.Vf = 3.2d;
		vfTmp.If = 0.02d;
		VfItems.add(vfTmp);
		
		vfTmp = new VfItem();
		vfTmp.name = "Super Blue (3.6V 20mA)";
		vfTmp.Vf = 3.6d;
		vfTmp.If = 0.02d;
		VfItems.add(vfTmp);
	}
	/**
	 * One LED preset: its spinner label, forward voltage in volts and forward current in amperes.
	 */
	public final class VfItem {
	  String name;
	  Double Vf;
	  Double If;
	}	
	

	/**
	 * In mode 1 the powers use If_eff, the current through the snapped R; otherwise they use the
	 * If button. P(R) = I² × R and P(LED) = Vf × I, per LED since Vf is not multiplied by NumLED.
	 * With I 0.01 A, R 290 Ω and Vf 2.1 V this gives 0.029 W and 0.021 W.
	 */
	private void setOthers(){
		TextView led_If_eff = (TextView)findViewById(R.id.led_If_eff);
		Double I1;
		Units.UnitValue unitValue;
		if(mode == 1){
			I1 = If_eff;
			unitValue = Units.transValue(If_eff, "A");
			led_If_eff.setText(Html.fromHtml("If 误差<br>" + Arith.doubleTrans(Arith.round(unitValue.value, 3)) + " " + unitValue.unit));
		}else{
			I1 = mapBtn.get("If").value;
			led_If_eff.setText("");
		}
		
		TextView led_Pr = (TextView)findViewById(R.id.led_Pr);
		unitValue = Units.transValue(Arith.mul(Math.pow(I1, 2), mapBtn.get("R").value), "W");
		led_Pr.setText("P(R) = " + Arith.doubleTrans(Arith.round(unitValue.value, 3)) + " " + unitValue.unit);
		
		TextView led_Pd = (TextView)findViewById(R.id.led_Pd);
		unitValue = Units.transValue(Arith.mul(mapBtn.get("Vf").value, I1), "W");
		led_Pd.setText("P(二极管) = " + Arith.doubleTrans(Arith.round(unitValue.value, 3)) + " " + unitValue.unit);
		
        CheckBox led_chkSerieRes = (CheckBox) findViewById(R.id.led_chkSerieRes);
        // Re-attached on every call, replacing the previous listener; toggling sets mode and
        // recomputes with the current targetItem.
        led_chkSerieRes.setOnCheckedChangeListener(new OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	if(isChecked){
            		mode = 1;
            	}else{
            		mode = 0;
            	}
            	getResult();
			}
		});		
		
	}
	
	/**
	 * Snaps exactR to the nearest value of the selected series, working on the mantissa. Example:
	 * exactR 290 gives log10 2.46, exponent 2, mantissa 2.9, and the nearest series value is scaled
	 * back by 100.
	 */
	private void changeMode(){
        CheckBox led_chkSerieRes = (CheckBox) findViewById(R.id.led_chkSerieRes);
        if(mode == 1){
            led_chkSerieRes.setChecked(true);
            
        	Double minR, minTmp = -1d;
        	Spinner spinSerie = (Spinner) findViewById(R.id.led_spinSerie);
        	// The series spinner index selects which table of mantissas Serie supplies.
        	int position = spinSerie.getSelectedItemPosition();
        	Double[] Rarea = Serie.getRAreaBySerie(position);

        	Double tmp = Math.log10(exactR);
        	int log10;
        	// floor, so a value below 1 Ω gets a negative exponent and a mantissa in [1, 10).
        	log10 = (int)Math.floor(tmp);

        	tmp = exactR / Math.pow(10, log10);
        	minR = tmp;
        	// The loop stops as soon as the distance stops shrinking, which picks the nearest
        	// entry when Rarea is in ascending order; on a tie the earlier, lower value is kept.
        	for(int i=0; i<Rarea.length; i++){        		
        		Double absTmp = Math.abs(tmp - Rarea[i]);
        		if(minTmp < 0 || absTmp < minTmp){
        			minTmp = absTmp;
        			minR = Rarea[i];
        		}else{
        			break;
        		}
        	}
        	// Scales the chosen mantissa back by the exponent, so a mantissa of 2.9 with exponent
        	// 2 becomes 290 Ω.
        	mapBtn.get("R").setValue(minR * Math.pow(10, log10));
        	
        }else{
        	// Leaving series mode restores the unsnapped resistance.
        	led_chkSerieRes.setChecked(false);
        	if(exactR != null)
        		mapBtn.get("R").setValue(exactR);
        }
        
        showResult();    
	}
}
