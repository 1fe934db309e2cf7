/*
 * Runs an Ohm's law calculator screen with four value buttons for current, voltage, resistance and
 * power, each described by a MyBtn in a shared map. Tapping a button opens a reusable input
 * dialog; on confirm the entered value is stored, a target quantity or formula is chosen, and
 * getResult recomputes the dependent values. Each recalculation ends in setR, which rounds the
 * resistance to the closest entry of the selected standard series and shows the relative error,
 * and in showResult, which redraws every button. The layout must be set before resetCalc runs,
 * because every step looks its views up by id.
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

public class Calc_ohm extends Calc_common
{
	/**
	 * Holds one entry per quantity under the keys "I", "V", "R" and "P"; getResult reads and
	 * writes all four, so each key must be present before any calculation.
	 */
	private Map<String, MyBtn>	mapBtn = new HashMap<String, MyBtn>();
	private String				inputItem = "";
	/**
	 * Either a single letter or one of the formula strings from setTargetItems; getResult compares
	 * it by exact text, so both places must match character for character.
	 */
	private String				targetItem = "";
	private String[]			aryTargetItems;
	private Dialog				dialog;
	/**
	 * Closest standard resistance found by the last setR call, reused by useRi.
	 */
	private Double				Ri;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// The content view must be set before resetCalc, which finds buttons and spinners by id,
		// and resetCalc must fill mapBtn before setButtonListener iterates it.
		super.onCreate( savedInstanceState );
		
		// set action bar
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setDisplayShowHomeEnabled( false );
		actionBar.show();
		
		setTitle( "欧姆定律计算器" );
		setContentView( R.layout.calc_ohm );
		
		resetCalc(); // init settings
		setButtonListener(); // button functions
		
	}
	
	/**
	 * Starts from I = 1 A and V = 5 V; with an empty target no formula branch runs, so only P is
	 * derived, giving 1 × 5 = 5 W.
	 */
	private void resetCalc()
	{
		// init values
		mapBtn.put( "I", new MyBtn( "I", R.id.ohm_I, "A", 1.0 ) );
		mapBtn.put( "V", new MyBtn( "V", R.id.ohm_V, "V", 5.0 ) );
		mapBtn.put( "R", new MyBtn( "R", R.id.ohm_R, "Ω", 5.0 ) );
		mapBtn.put( "P", new MyBtn( "功率", R.id.ohm_P, "W", 5.0 ) );
		
		setOthers();
		
		setSpinner();
		
		getResult(); // cal
		
	}
	
	private void getResult()
	{
		Double tmp;
		// Only the branch whose text equals targetItem runs; for the power formulas the first line
		// computes one quantity and the second derives the third from Ohm's law, e.g. P = 10 and I
		// = 2 give R = 10 / 4 = 2.5 and V = 2 × 2.5 = 5.
		if ( targetItem.equals( "R" ) )
		{// target:R = V / I
			tmp = Arith.div( mapBtn.get( "V" ).value, mapBtn.get( "I" ).value );
			mapBtn.get( "R" ).setValue( tmp );
			
		}
		
		if ( targetItem.equals( "I" ) )
		{// target:I = V / R
			tmp = Arith.div( mapBtn.get( "V" ).value, mapBtn.get( "R" ).value );
			mapBtn.get( "I" ).setValue( tmp );
			
		}
		
		if ( targetItem.equals( "V" ) )
		{// target:V = I * R
			tmp = Arith.mul( mapBtn.get( "I" ).value, mapBtn.get( "R" ).value );
			mapBtn.get( "V" ).setValue( tmp );
			
		}
		
		if ( targetItem.equals( "R = P / I\u00b2" ) )
		{// R = P / I²
			tmp = Arith.div( mapBtn.get( "P" ).value, Math.pow( mapBtn.get( "I" ).value, 2 ), 25 );
			mapBtn.get( "R" ).setValue( tmp );
			
			tmp = Arith.mul( mapBtn.get( "I" ).value, mapBtn.get( "R" ).value );
			mapBtn.get( "V" ).setValue( tmp );
			
		}
		
		if ( targetItem.equals( "R = V\u00b2 / P" ) )
		{// R = V² / P
			tmp = Arith.div( Math.pow( mapBtn.get( "V" ).value, 2 ), mapBtn.get( "P" ).value, 25 );
			mapBtn.get( "R" ).setValue( tmp );
			
			tmp = Arith.div( mapBtn.get( "V" ).value, mapBtn.get( "R" ).value );
			mapBtn.get( "I" ).setValue( tmp );
			
		}
		
		if ( targetItem.equals( "I = P / V" ) )
		{// I = P / V
			tmp = Arith.div( mapBtn.get( "P" ).value, mapBtn.get( "V" ).value );
			mapBtn.get( "I" ).setValue( tmp );
			
			tmp = Arith.div( mapBtn.get( "V" ).value, mapBtn.get( "I" ).value );
			mapBtn.get( "R" ).setValue( tmp );
			
		}
		
		if ( targetItem.equals( "I = \u221A(P / R)" ) )
		{// I = √(P / R)
			tmp = Math.sqrt( Arith.div( mapBtn.get( "P" ).value, mapBtn.get( "R" ).value ) );
			mapBtn.get( "I" ).setValue( tmp );
			
			tmp = Arith.mul( mapBtn.get( "I" ).value, mapBtn.get( "R" ).value );
			mapBtn.get( "V" ).setValue( tmp );
			
		}
		
		if ( targetItem.equals( "V = P/I" ) )
		{// V = P/I
			tmp = Arith.div( mapBtn.get( "P" ).value, mapBtn.get( "I" ).value, 25 );
			mapBtn.get( "V" ).setValue( tmp );
			
			tmp = Arith.div( mapBtn.get( "V" ).value, mapBtn.get( "I" ).value );
			mapBtn.get( "R" ).setValue( tmp );
			
		}
		
		if ( targetItem.equals( "V = \u221A(P \u00D7 R)" ) )
		{// V = √(P × R)
			tmp = Math.sqrt( Arith.mul( mapBtn.get( "P" ).value, mapBtn.get( "R" ).value ) );
			mapBtn.get( "V" ).setValue( tmp );
			
			tmp = Arith.div( mapBtn.get( "V" ).value, mapBtn.get( "R" ).value );
			mapBtn.get( "I" ).setValue( tmp );
			
		}
		
		// Skipped when P was the entered value so the user's power is kept; otherwise entering I =
		// 2 with V = 5 gives R = 2.5 and then P = 10.
		if ( !inputItem.equals( "P" ) )
		{// P = I * V
			tmp = Arith.mul( mapBtn.get( "I" ).value, mapBtn.get( "V" ).value );
			mapBtn.get( "P" ).setValue( tmp );
		}
		
		setR();
		
		showResult();
	}
	
	/**
	 * HashMap order does not matter here because each button is redrawn independently from its own
	 * entry.
	 */
	private void showResult()
	{
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		
		while ( iter.hasNext() )
		{
			Map.Entry<String, MyBtn> entry = iter.next();
			
			setValue( entry.getKey() );
		}
	}
	
	private void setValue( String key )
	{
		MyBtn btn = mapBtn.get( key );
		setButtonText( btn );
		
	}
	
	public void setButtonText( MyBtn btn_info )
	{
		// Html.fromHtml makes the br tag render as a line break, putting the title above the
		// formatted value and unit.
		Button btn = (Button) findViewById( btn_info.viewId );
		
		btn.setText( Html.fromHtml(
				btn_info.title + "<br>" + Arith.doubleTrans( btn_info.showValue ) + " " + btn_info.unit ) );
		
	}
	
	private void setButtonListener()
	{
		// One dialog instance is created and reused; its Enter and Cancel listeners are reassigned
		// on every button tap.
		dialog = new MyDialog( Calc_ohm.this, R.style.MyDialog );
		
		// set button's listener
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		
		while ( iter.hasNext() )
		{
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();
			
			Button btnTmp = (Button) findViewById( value.viewId );
			
			// The map key stored as the tag lets one listener shape serve all four buttons and
			// tells onClick which entry to edit.
			btnTmp.setTag( key );
			
			setBtnOnClick( btnTmp );
			
		}
	}
	
	private void setBtnOnClick( Button btn )
	{
		btn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Set before setTargetItems, which chooses the possible targets from this key.
				inputItem = (String) v.getTag();
				
				MyBtn btnInfo = mapBtn.get( inputItem );
				
				String normalUnit = btnInfo.normalUnit;
				
				String[] aryUnits = Units.getUnits( normalUnit );
				Double inputDouble = btnInfo.value;
				
				setTargetItems();
				
				dialog.setCanceledOnTouchOutside( true );
				
				dialog.show();
				
				// set dialog
				MyDialog.setDialog( dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits );
				
				// editText
				setDialogEditText( inputDouble, normalUnit );
				
				// spinner
				Spinner dialog_Spinner = (Spinner) dialog.findViewById( R.id.dialog_Spinner );
				// The unit spinner is preset from the button's stored position, while the text
				// field gets the value converted by Units.transValue.
				dialog_Spinner.setSelection( btnInfo.unitPostion );
				
				// cancel button
				Button btnDdialogCancel = (Button) dialog.findViewById( R.id.dialog_Cancel );
				setDialogCancel( btnDdialogCancel );
				
				// enter button
				Button btnDialogEnter = (Button) dialog.findViewById( R.id.dialog_Enter );
				setDialogEnter( btnDialogEnter );
				
			}
			
		} );
	}
	
	private void setDialogCancel( Button btnCancel )
	{
		btnCancel.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dialog.cancel();
			}
		} );
	}
	
	private void setDialogEnter( Button btnDialogEnter )
	{
		
		btnDialogEnter.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				EditText dialog_EditText = (EditText) dialog.findViewById( R.id.dialog_EditText );
				
				// An empty field keeps the dialog open and only shows a toast.
				if ( dialog_EditText.getText().toString().equals( "" ) )
				{
					Toast.makeText( Calc_ohm.this.getApplicationContext(),
							mapBtn.get( inputItem ).title + " 不能为空", Toast.LENGTH_LONG ).show();
					
				} else
				{
					// A lone dot becomes 0.0, which the following check then rejects as not
					// greater than zero.
					if ( dialog_EditText.getText().toString().equals( "." ) )
					{
						dialog_EditText.setText( "0.0" );
					}
					
					if ( dialog_EditText.getText().toString().equals( "" )
							|| Double.valueOf( dialog_EditText.getText().toString() ) <= 0 )
					{
						Toast.makeText( Calc_ohm.this.getApplicationContext(),
								mapBtn.get( inputItem ).title + " 必须大于0", Toast.LENGTH_LONG ).show();
						
					} else
					{
						setOutput();
						
						// Only power input yields several formulas, so the user picks one from a
						// list; the value is already stored by setOutput, and nothing is
						// recomputed until a formula is tapped.
						if ( aryTargetItems.length > 1 )
						{
							AlertDialog.Builder builer = new AlertDialog.Builder( Calc_ohm.this );
							builer.setTitle( "是否进行计算？" );
							
							builer.setItems( aryTargetItems, new DialogInterface.OnClickListener()
							{
								
								@Override
								public void onClick( DialogInterface dialogInterface, int which )
								{
									
									// The list index maps directly to the formula text that
									// getResult matches.
									targetItem = aryTargetItems[which];
									
									getResult(); // cal
								}
							} );
							
							builer.show();
							// Closes the input dialog while the formula list stays open.
							dialog.cancel();
						} else
						{
							targetItem = aryTargetItems[0];
							getResult(); // cal
							dialog.cancel();
						}
						
					}
					
				}
				
			}
		} );
		
	}
	
	private void setTargetItems()
	{
		if ( inputItem.equals( "I" ) )
		{
			aryTargetItems = new String[]
			{ "R" };
			
		} else if ( inputItem.equals( "V" ) )
		{
			aryTargetItems = new String[]
			{ "R" };
		}
		
		else if ( inputItem.equals( "R" ) )
		{
			aryTargetItems = new String[]
			{ "I" };
		} else if ( inputItem.equals( "P" ) )
		{
			aryTargetItems = new String[]
			{ "R = P / I\u00b2", "R = V\u00b2 / P", "I = P / V", "I = \u221A(P / R)", "V = P/I", "V = \u221A(P \u00D7 R)" };
		} else
		{ // nothing
			aryTargetItems = new String[]
			{ "" };
		}
	}
	
	private void setDialogEditText( Double inputDouble, String normalUnit )
	{
		
		EditText dialog_EditText = (EditText) dialog.findViewById( R.id.dialog_EditText );
		
		Double showDouble;
		
		// Zero is shown as is; any other value is converted to a display unit and rounded to 5
		// decimal places.
		if ( inputDouble != 0 )
		{// input not 0
		
			showDouble = Units.transValue( inputDouble, normalUnit ).value;
			showDouble = Arith.round( showDouble, 5 );
		} else
			showDouble = inputDouble;
		
		dialog_EditText.setText( String.valueOf( showDouble ) );
		
		// Selecting the whole text lets the first keystroke replace the old value.
		dialog_EditText.selectAll();
	}
	
	public void setOutput()
	{
		// EditText
		EditText dialog_EditText = (EditText) dialog.findViewById( R.id.dialog_EditText );
		Spinner dialog_Spinner = (Spinner) dialog.findViewById( R.id.dialog_Spinner );
		
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		
		// The number is passed together with the unit text chosen in the spinner, leaving
		// conversion to the MyBtn entry.
		mapBtn.get( inputItem ).setValue( Double.valueOf( dialog_EditText.getText().toString() ), inputUnit );
		
		showResult();
	}
	
	private void setSpinner()
	{
		Spinner spinSerie = (Spinner) findViewById( R.id.spinSerie );
		
		ArrayAdapter<String> adapter;
		adapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_dropdown_item, Serie.getSerie() );
		spinSerie.setAdapter( adapter );
		spinSerie.setSelection( 0, true );
		
		// 注册监听
		spinSerie.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected( AdapterView<?> parent, View view, int position, long id )
			{
				{
					// Marks the change as not a P entry, so the recalculation keeps the current
					// target and recomputes P and the nearest series value.
					inputItem = "spinSerie";
					getResult(); // cal
				}
			}
			
			@Override
			public void onNothingSelected( AdapterView<?> parent )
			{
			}
		} );
	}
	
	private void setR()
	{
		Double tmpRi = mapBtn.get( "R" ).value;
		// Negative means no candidate compared yet, so the first series entry is always accepted.
		Double minAbs = -1d;
		Double tmpAbs;
		Double tmpPow;
		
		Spinner spinSerie = (Spinner) findViewById( R.id.spinSerie );
		
		Double[] Rarea = Serie.getRAreaBySerie( spinSerie.getSelectedItemPosition() );
		
		// Splits R into a mantissa and a power of ten, e.g. R = 470 gives exponent 2 and mantissa
		// 4.7, which is then compared with the series entries.
		tmpPow = Math.log10( tmpRi );
		tmpPow = Math.floor( tmpPow );
		
		tmpRi = tmpRi / Math.pow( 10, tmpPow );
		
		for ( int i = 0; i < Rarea.length; i++ )
		{
			tmpAbs = Math.abs( tmpRi - Rarea[i] );
			
			// The loop stops at the first entry that is not closer than the previous best, so it
			// depends on the series being in ascending order.
			if ( minAbs < 0 || tmpAbs < minAbs )
			{
				minAbs = tmpAbs;
				Ri = Rarea[i] * Math.pow( 10, tmpPow );
			} else
			{
				break;
			}
		}
		
		String normalUnit = "Ω";
		
		TextView ohm_txtNearValue = (TextView) findViewById( R.id.ohm_txtNearValue );
		Units.UnitValue unitValue = Units.transValue( Ri, normalUnit );
		Double showValue = Arith.round( unitValue.value, 3 );
		
		Double errPercent;// error %
		
		// Values that round to below 0.001 at 3 places are rounded to 6 places instead so they do
		// not show as zero.
		if ( showValue < 0.001 )
		{
			showValue = Arith.round( unitValue.value, 6 );
		}
		
		// When rounding pushes the scaled value to 1000 or more, it is converted back through the
		// base unit and scaled again by Units.transValue.
		if ( showValue >= 1000 )
		{
			unitValue = Units.transValue( Units.getValueOfNormal( showValue, unitValue.unit, normalUnit ), normalUnit );
			showValue = Arith.round( unitValue.value, 3 );
			
		}
		
		// Relative error of the series value against the computed R, e.g. R = 5 and Ri = 5.1 give
		// (5.1 − 5) / 5 × 100 = 2.0 percent.
		errPercent = Arith.round(
				( Ri - mapBtn.get( "R" ).value ) / mapBtn.get( "R" ).value * 100, 3 );
		
		ohm_txtNearValue.setText(
				"R = " + Arith.doubleTrans( showValue ) + " " + unitValue.unit
						+ "(错误=" + errPercent
						+ "%)" );// relative error
		
	}
	
	private void setOthers()
	{
		Button ohm_btnSetThis = (Button) findViewById( R.id.ohm_btnSetThis );
		ohm_btnSetThis.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				useRi();
				
			}
		} );
		
	}
	
	/**
	 * Applies the series value as R, then recomputes I = V / R and, since inputItem is empty, P =
	 * I × V; for example V = 5 and Ri = 4.7 give I ≈ 1.064 A.
	 */
	private void useRi()
	{
		mapBtn.get( "R" ).setValue( Ri );
		inputItem = "";
		targetItem = "I";
		getResult();
	}
	
}
