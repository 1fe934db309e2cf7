/*
 * Computes the voltage drop along a wire run from four button inputs (gauge, length, supply
 * voltage, load current) and four spinners (material, gauge unit, supply type, length mode). The
 * inputs live in mapBtn under the keys S, L, V and I. Tapping a button opens one shared dialog.
 * Confirming it stores the value, then getResult recomputes cross-section, drop and diameter, and
 * setOthers and showResult write them to the screen. Any spinner change also calls getResult.
 * onCreate must run resetCalc before setButtonListener, because the listener setup walks mapBtn
 * and needs its four entries.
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
import com.milazo.hardwareassistant.lib.Units;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every handler shares the fields below: the input map, the dialog, the key being edited, and the
 * last S, Vd and D, which getResult writes and setOthers reads.
 */
public class Calc_volt_drop extends Calc_common
{
	/**
	 * resetCalc fills it with the keys "S", "L", "V" and "I" and overwrites the same keys on each
	 * call, so it holds these four entries once onCreate has run. getResult reads each entry's
	 * value, and the button code uses title, unit, showValue and viewId.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	
	private Dialog dialog;
	/**
	 * Key of the button whose dialog is open; it is set on tap and read by the Enter handler to
	 * know which entry to update.
	 */
	private String inputItem;
	private String targetItem = "";
	private String[] aryTargetItems;
	/**
	 * S is in mm² after getResult converts the gauge input, and D below is in mm; S, Vd and D are
	 * null until getResult first runs.
	 */
	private Double S; //导线截面积
	private Double Vd; //电压降
	private Double D; //导线直径
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);  //显示ActionBar的返回键
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.show();        
		setTitle("材料电压降计算器");
		setContentView(R.layout.calc_volt_drop);
		// resetCalc also builds the spinners and runs the first calculation, so the result views
		// are filled before any input.
		resetCalc();
		setButtonListener();
	}
	
	//初始化计算结果(下面为默认值)
	private void resetCalc()
	{
		// Defaults are 18 AWG, 10 m, 12 V and 2 A. With copper, DC and distance to load these give
		// about 0.823 mm², a drop of 0.861 V (7.18%), 11.14 V at the load and a 1.024 mm diameter.
		mapBtn.put("S", new MyBtn("规格", R.id.voltdrop_size, "", 18.0)); // AWG
		mapBtn.put("L", new MyBtn("长度", R.id.voltdrop_btn_lenght, "m", 10.0));
		mapBtn.put("V", new MyBtn("电压", R.id.voltdrop_btn_volt, "V", 12.0));
		mapBtn.put("I", new MyBtn("负载", R.id.voltdrop_btn_amp, "A", 2.0));
		
		setSpinner();
		getResult();
	}
	
	//获取计算结果
	private void getResult()
	{
		// The three arrays are indexed by spinner positions. Material gives copper or aluminium,
		// and length mode gives K: 2 for distance to load, since current goes out and back, and 1
		// when the whole wire length is entered. The last array is indexed by supply type. Each
		// array's length must match its spinner's item count, or the index throws
		// ArrayIndexOutOfBoundsException.
		Double[] aryCl = {0.0177219, 0.0345119}; // 铜、铝
		Double[] aryK = {2.0, 1.0};//往返
		Double[] aryV = {1.0, 1.0, Math.sqrt(3)/2, 0.5}; //DC,AC1,AC3-3,AC3-4
		
		Spinner voltdrop_material = (Spinner) findViewById(R.id.voltdrop_material);
		Spinner voltdrop_awg = (Spinner) findViewById(R.id.voltdrop_awg);
		Spinner voltdrop_volt_type = (Spinner) findViewById(R.id.voltdrop_volt_type);
		Spinner voltdrop_spin_lenght = (Spinner) findViewById(R.id.voltdrop_spin_lenght);

		// Converts the gauge to mm² by unit. Kcmil is multiplied by 0.507. For mm(r) the input is
		// treated as a radius, so 1 mm gives about 3.14 mm². An mm² value is used as is. AWG goes
		// through the formula below, where 18 gives about 0.823 mm².
		switch(voltdrop_awg.getSelectedItemPosition()) //0=AWG、1=Kcmil、2=mm(r)、3=mm(sq)
		{
			case 1: //Kcmil单位时
				S = Arith.mul(mapBtn.get("S").value, 0.507);
				break;
			case 2: //mm(r)
				S = Arith.mul(mapBtn.get("S").value * mapBtn.get("S").value, Math.PI);
				break;
			case 3: //mm(sq)
				S = mapBtn.get("S").value;
				break;
			default: //AWG, S(mm²)=(5*92^((36-AWG)/39))^2/1973.5
				S = Arith.div(Math.pow(5 * Math.pow(92, (36 - mapBtn.get("S").value)/39), 2), 1973.5, 25);
		}

		// Drop = supply factor × material constant × K × length × current ÷ cross-section; with
		// the defaults 1.0 × 0.0177219 × 2 × 10 × 2 = 0.7089, and ÷ 0.823 gives about 0.861 V.
		Double tmp = Arith.mul(aryV[voltdrop_volt_type.getSelectedItemPosition()], aryCl[voltdrop_material.getSelectedItemPosition()]);
		tmp = Arith.mul(tmp, aryK[voltdrop_spin_lenght.getSelectedItemPosition()]);
		tmp = Arith.mul(tmp, mapBtn.get("L").value);
		tmp = Arith.mul(tmp, mapBtn.get("I").value);
		tmp = Arith.div(tmp, S, 25);
		
		//电压降计算完毕，如果计算结果大于电压，则电压降产生的电压 = 电源电压
		Vd = tmp; 
		// Capping at the supply voltage keeps the load voltage in setOthers from going negative
		// and the percentage at no more than 100%.
		if (Vd > mapBtn.get("V").value)
		{
			Vd = mapBtn.get("V").value;
		}
		
		// Diameter of a round conductor with area S, d = 2√(S/π); 0.823 mm² gives about 1.024 mm.
		D = 2 * Math.sqrt(Arith.div(S, Math.PI, 25)); //mm
		
		// setOthers must run after S, Vd and D are assigned above, since it reads all three.
		setOthers();
		showResult();
	}
	
	//显示计算结果
	private void showResult()
	{
		// Rewrites every input button from its entry; HashMap order doesn't matter because each
		// button is set on its own.
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, MyBtn> entry = iter.next();
			setValue(entry.getKey());
		}
	}
	
	//显示项目结果
	private void setValue(String key)
	{
		MyBtn btn = mapBtn.get(key);
		setButtonText(btn);
	}	
	
	//设置按钮的数据
	public void setButtonText(MyBtn btnInfo)
	{
		Button btn = (Button) findViewById(btnInfo.viewId);
		// The gauge button is picked out by its title and shows only value and unit, without the
		// title line the other buttons get.
		if(!btnInfo.title.equals("规格")) 
		{
			btn.setText(Html.fromHtml(btnInfo.title + "<br>" + Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
		}
		else
		{
			btn.setText(Html.fromHtml(Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));			
		}
	}
	
	//设置按钮点击事件
	private void setButtonListener()
	{
		// One dialog is made here and reused for all four buttons; each tap reshows it and
		// reattaches its Cancel and Enter listeners.
		dialog = new MyDialog(this, R.style.MyDialog);    
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) 
		{
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();
			Button btnTmp = (Button) findViewById(value.viewId);
			// The map key is stored as the view tag so the shared click listener can tell which
			// entry was tapped.
			btnTmp.setTag(key);
			setBtnOnClick(btnTmp);
		}		
	}
	
	//设置单个button的onClick事件
	private void setBtnOnClick(Button btn)
	{
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// inputItem stays set until the next tap, so Enter always updates the entry of the
				// most recently tapped button.
				inputItem = (String) v.getTag();
				MyBtn btnInfo = mapBtn.get(inputItem);
				
				String normalUnit = btnInfo.normalUnit; 
				
				String[] aryUnits = Units.getUnits(normalUnit);
				
				Double inputDouble = btnInfo.value ;
				
				setTargetItems();	
				
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				
				// The dialog's views are looked up after show() and setDialog, and its unit
				// spinner is moved to the entry's stored unit position.
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits);
				
				setDialogEditText(inputDouble, normalUnit);
				
				Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
				dialog_Spinner.setSelection(btnInfo.unitPostion);
				
				Button btnDdialogCancel = (Button) dialog.findViewById(R.id.dialog_Cancel);
				setDialogCancel(btnDdialogCancel);
				
				Button btnDialogEnter = (Button) dialog.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}
		});
	}
	
	private void setDialogCancel(Button btnCancel)
	{
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.cancel();
			}			
		});		
	}

	//对dialog的enter按钮进行事件处理
	private void setDialogEnter(Button btnDialogEnter)
	{
		btnDialogEnter.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
				// Empty text only warns and leaves the dialog open; a lone "." becomes "0.0" and
				// then fails the greater-than-zero check, so zero and negatives never reach
				// setOutput.
				if(dialog_EditText.getText().toString().equals(""))
				{
					 Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 不能为空",  Toast.LENGTH_LONG).show();
				} 
				else
				{
					if(dialog_EditText.getText().toString().equals(".")) dialog_EditText.setText("0.0");
					if(dialog_EditText.getText().toString().equals("") || Double.valueOf(dialog_EditText.getText().toString()) <= 0)
					{
						Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 必须大于0",  Toast.LENGTH_LONG).show();
					}
					else
					{
						// setOutput stores the value and refreshes the buttons; the result views
						// change only when getResult runs below.
						setOutput();
						
						// setTargetItems always builds a one-element array, so the else branch
						// runs, recalculating and then closing the dialog.
						if(aryTargetItems.length > 1)
						{
							//弹出对话框提示选择
							AlertDialog.Builder builer = new AlertDialog.Builder(Calc_volt_drop.this); 
							builer.setTitle("是否进行计算？"); 
						
							String[] aryTargetTitles = new String[aryTargetItems.length];
							for(int i=0; i<aryTargetItems.length; i++)
							{
								aryTargetTitles[i] = mapBtn.get(aryTargetItems[i]).title;
							}
							
							builer.setItems(aryTargetTitles, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialogInterface, int which)
								{
									targetItem = aryTargetItems[which];
									getResult();									
								}
							});
							builer.show();
							dialog.cancel();
						}
						else
						{
							targetItem = aryTargetItems[0];
							getResult();
							dialog.cancel();
						}
					}
				}
			}
		});
		
	}
	
	private void setTargetItems()
	{
		// Always a single empty key; more than one entry would make the Enter handler show a list
		// to choose from.
		aryTargetItems = new String[]{""};
	}
	
	//设置dialog中的EditText
	private void setDialogEditText(Double inputDouble, String normalUnit)
	{
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Double showDouble = inputDouble;
		// Zero is shown unconverted; other values go through Units.transValue with the entry's
		// normal unit and are rounded to 5 decimals.
		if(inputDouble != 0)
		{
			//转换为当前单位的数值显示
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		}		
		dialog_EditText.setText(String.valueOf(showDouble));
		// Selecting all lets typing replace the old value at once.
		dialog_EditText.selectAll();
		
	}	
	
	//用于输出使用：对象转换
	public void setOutput()
	{
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
		// The unit is the text of the selected dialog spinner item, passed with the number to the
		// entry's setValue.
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		
		//mapBtn赋值inputDouble
		mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()), inputUnit);
		//显示result
		showResult();
	}
	
	//设置各个spinner
	public void setSpinner()
	{
		//0-铜、1-铝
		final String[] spin_items = { "铜", "铝"};
		Spinner voltdrop_material = (Spinner) findViewById(R.id.voltdrop_material);

        ArrayAdapter<String> adapter = new ArrayAdapter<String> (
        		this,android.R.layout.simple_spinner_dropdown_item, spin_items);
        voltdrop_material.setAdapter(adapter);
        // Position 0 of each spinner picks the first factor in getResult's arrays: copper, AWG, DC
        // and distance to load.
        voltdrop_material.setSelection(0, true);
        voltdrop_material.setOnItemSelectedListener(
        	new AdapterView.OnItemSelectedListener() {
        		public void onNothingSelected(AdapterView<?> parent)
        		{
        		}
        		// Any spinner change recomputes the results from the current inputs.
        		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        		{
        			getResult();
        		}
        	});
        //--------------------------
		//0=AWG、1=Kcmil、2=mm(r)、3=mm(sq)
		final String[] spin_items1 = { "AWG", "Kcmil", "mm(r)", "mm²"};
		Spinner voltdrop_awg = (Spinner) findViewById(R.id.voltdrop_awg);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String> (
        		this,android.R.layout.simple_spinner_dropdown_item, spin_items1);
        voltdrop_awg.setAdapter(adapter1);
        voltdrop_awg.setSelection(0, true);
        voltdrop_awg.setOnItemSelectedListener(
        	new AdapterView.OnItemSelectedListener() {
        		public void onNothingSelected(AdapterView<?> parent)
        		{
        		}
        		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        		{
        			getResult();
        		}
        	});        
        //--------------------------
        //0=DC、1=AC相、2=AC3线、3=AC4线
		final String[] spin_items2 = { "DC", "AC1-相","AC3-相3-线","AC3-相4-线" };
		Spinner voltdrop_volt_type = (Spinner) findViewById(R.id.voltdrop_volt_type);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String> (
        		this,android.R.layout.simple_spinner_dropdown_item, spin_items2);
        voltdrop_volt_type.setAdapter(adapter2);
        voltdrop_volt_type.setSelection(0, true);
        voltdrop_volt_type.setOnItemSelectedListener(
        	new AdapterView.OnItemSelectedListener() {
        		public void onNothingSelected(AdapterView<?> parent)
        		{
        		}
        		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        		{
        			getResult();
        		}
        	});
        //--------------------------
        //0=到负载的距离(往返), 1=线长
		final String[] spin_items3 = { "到负载的距离", "线长"};
		Spinner voltdrop_spin_lenght = (Spinner) findViewById(R.id.voltdrop_spin_lenght);

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String> (
        		this,android.R.layout.simple_spinner_dropdown_item, spin_items3);
        voltdrop_spin_lenght.setAdapter(adapter3);
        voltdrop_spin_lenght.setSelection(0, true);
        voltdrop_spin_lenght.setOnItemSelectedListener(
        	new AdapterView.OnItemSelectedListener() {
        		public void onNothingSelected(AdapterView<?> parent)
        		{
        		}
        		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        		{
        			getResult();
        		}
        	});
	}
		
	/**
	 * 显示电压降、负载电压、导体规格和导体直径
	 */	
	private void setOthers()
	{
		//电压降
		TextView voltdrop_voltdrop = (TextView) findViewById(R.id.voltdrop_voltdrop);
		//电压降 百分比
		TextView voltdrop_voltdrop_perc = (TextView) findViewById(R.id.voltdrop_voltdrop_perc);
		//负载电压
		TextView voltdrop_voltend = (TextView) findViewById(R.id.voltdrop_voltend);
		//导体规格
		TextView voltdrop_cmil_mm = (TextView) findViewById(R.id.voltdrop_cmil_mm);
		//导体直径
		TextView voltdrop_diametro_value = (TextView) findViewById(R.id.voltdrop_diametro_value);

		//显示导线压降结果
		voltdrop_voltdrop.setText(Units.getShowStr(Vd, 3, "V"));
		
		// Drop as a percentage of supply voltage, rounded to 2 places; with the defaults 0.861 ×
		// 100 ÷ 12 ≈ 7.18%.
		Double tmp = Arith.div(100 * Vd, mapBtn.get("V").value, 25);
		tmp = Arith.round(tmp, 2);
		voltdrop_voltdrop_perc.setText("(" + tmp + "%)");		
		
		//显示负载电压结果
		voltdrop_voltend.setText(Units.getShowStr(mapBtn.get("V").value-Vd, 3, "V"));

		//显示规格
		tmp = Arith.mul(S, 1973.5);
		// Circular mils are S × 1973.5, the same constant as the AWG formula's divisor, so 0.823
		// mm² shows as about 1624 cmil.
		voltdrop_cmil_mm.setText(Arith.doubleTrans(Arith.round(tmp, 3)) + "cmil" + " (" + Arith.doubleTrans(Arith.round(S, 3)) + " mm²)");
		
		//直径
		tmp = Arith.div(D, 25.4, 25);
		// Inches are D ÷ 25.4, so the default 1.024 mm shows as about 0.040 inch.
		voltdrop_diametro_value.setText(Arith.doubleTrans(Arith.round(tmp, 3)) + " inch," + Arith.doubleTrans(Arith.round(D, 3)) + "mm");
	}
}
