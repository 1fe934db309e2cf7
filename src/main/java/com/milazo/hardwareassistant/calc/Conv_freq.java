/*
 * Converts between a wave's frequency, period, speed and wavelength, showing each as a tappable
 * button and the half, quarter and eighth wavelength as text. All four quantities live in mapBtn
 * in base units, and inputItem records which one the user last changed. Tapping a button opens the
 * shared dialog with the value in its display unit. Confirming a positive value stores it and
 * calls getResult, which derives the other quantities from the changed one and redraws every
 * button. The wave-speed spinner writes preset speeds into WV and recomputes the same way.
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

public class Conv_freq extends Calc_common  {
	//输出项对应的标题;界面按钮ID;单位
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>(); 
	
	/**
	 * A single dialog is built in setButtonListener and reused for every button, so the Enter
	 * handler reads its edit text and unit spinner for whichever quantity inputItem names.
	 */
	private Dialog dialog;
	/**
	 * Key of the quantity last entered. While it is empty, getResult only rederives WL and the
	 * wavelength fractions.
	 */
	private String inputItem ="";
	private String targetItem = "";
	private String[] aryTargetItems; //可以计算的目标输出项

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true); 
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		
		setTitle("频率转换器");
		// The layout must be set before resetCalc and setButtonListener, because both look views
		// up by id. setButtonListener also needs mapBtn already filled to find the buttons.
		setContentView(R.layout.conv_freq);
		
		// 计算
		resetCalc();
		
		// 绑定按钮事件
		setButtonListener();
	}
	
	private void resetCalc(){
		// The starting values agree with each other: P = 1/1000 Hz = 0.001 s, and WL = 300000000
		// m/s × 0.001 s = 300000 m.
		mapBtn.put("F",new MyBtn("频率",R.id.freq_btnFreq,"Hz",1000.0));
		mapBtn.put("P",new MyBtn("周期",R.id.freq_btnPer,"s",0.001));
		mapBtn.put("WV",new MyBtn("波速",R.id.freq_btnWvel,"m/s",300000000.0));
		mapBtn.put("WL",new MyBtn("波长",R.id.freq_btnWlen,"m",300000.0));
		
		// getResult runs with an empty inputItem, so it takes the last branch and computes WL from
		// WV × P.
		setSpinner();
		getResult();
	}
	
	
	//计算结果
	private void getResult(){
		String lambdaText = "";
		// Each branch rederives only what depends on the changed quantity. WV itself is never
		// computed here; it comes only from the dialog or the spinner.
		if(inputItem.equals("WV")) {
			//波速发生变化时，切换波速下拉为自定义值
			Spinner freq_spin_Wvel = (Spinner) findViewById(R.id.freq_spin_Wvel);
			// A typed speed no longer matches a preset, so the spinner is moved to the custom
			// entry. F and P stay as they are, and WL is recomputed below.
			freq_spin_Wvel.setSelection(0, true);
			
		}
		else if(inputItem.equals("F")){
			//计算周期
			Double tmp = Arith.div(1.0, mapBtn.get("F").value,25);
			mapBtn.get("P").setValue(tmp);
			
		}
		else if(inputItem.equals("P")){
			//计算频率
			Double tmp =Arith.div(1.0,mapBtn.get("P").value);
			mapBtn.get("F").setValue(tmp);
		}
		else if(inputItem.equals("WL")){
			//波长发生变化时，计算频率
			Double tmp = Arith.div(mapBtn.get("WL").value, mapBtn.get("WV").value,25);
			mapBtn.get("P").setValue(tmp);
			tmp = Arith.div(1.0,mapBtn.get("P").value);
			mapBtn.get("F").setValue(tmp);
		}
		// A wavelength the user just typed is kept rather than overwritten by WV × P.
		if(!inputItem.equals("WL")){
			//计算波长
			Double tmp =Arith.mul(mapBtn.get("WV").value,mapBtn.get("P").value);
			mapBtn.get("WL").setValue(tmp);
		} 
		//计算频率的波长分帧
		Double tmp = mapBtn.get("WL").value/2;
		lambdaText += "λ/2 = " + Units.getShowStr(tmp,3,"m");
		
		tmp /= 2;
		lambdaText += "- λ/4 = " + Units.getShowStr(tmp,3,"m");
		
		tmp /= 2;
		lambdaText += "- λ/8 = " + Units.getShowStr(tmp,3,"m");
		
		TextView freq_frazioni_lambda = (TextView)findViewById(R.id.freq_frazioni_lambda);
		freq_frazioni_lambda.setText(lambdaText);
		
		// All four buttons are redrawn, not just the ones that changed.
		showResult();
	}
	
	
	//刷新界面参数
	private void showResult(){
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			setValue(entry.getKey());
		}
	}
	
	//刷新界面输出
	private void setValue(String key){
		MyBtn btn =mapBtn.get(key);
		setButtonText(btn);
	}

	//刷新界面输出按钮显示
	public  void  setButtonText(MyBtn btnInfo){
		Button btn = (Button) findViewById(btnInfo.viewId);
		// The button shows the title on one line, then the rounded display value and its unit on
		// the next.
		btn.setText(Html.fromHtml(btnInfo.title + "<br>" + Arith.doubleTrans(btnInfo.showValue)  + " " + btnInfo.unit));
		
	}
	
	//设置所有界面输出按钮动作
	private void setButtonListener(){
		dialog = new MyDialog(this, R.style.MyDialog);
		
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();
			
			Button btnTmp = (Button) findViewById(value.viewId);
			// The tag holds the mapBtn key, so the click handler can tell which quantity was
			// tapped.
			btnTmp.setTag(key);
			setBtnOnClick(btnTmp);
		}
	}
	
	
	private void setBtnOnClick(Button btn){
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// inputItem stays set after this click; the Enter handler and getResult both read
				// it later.
				inputItem = (String) v.getTag();
				//获取到点击元素
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;
				
				setTargetItems();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits);
				setDialogEditText(inputDouble,normalUnit);

				Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);  
				// The unit spinner is preset to the quantity's display unit, so it matches the
				// number filled into the edit text.
				dialog_Spinner.setSelection(btnInfo.unitPostion);
				
				Button btnDdialogCancel = (Button)dialog.findViewById(R.id.dialog_Cancel);
				setDialogCancel(btnDdialogCancel);
				
				Button btnDialogEnter = (Button)dialog.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);		
			}
		});
	}
	
	private void setDialogCancel(Button btnCancel){
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override  
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	private void setDialogEnter(Button btnDialogEnter){
		btnDialogEnter.setOnClickListener(new View.OnClickListener() {
			@Override  
			public void onClick(View v) {
				
				EditText dialog_EditText = (EditText)dialog.findViewById(R.id.dialog_EditText);
				if(dialog_EditText.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title  + " 不能为空", Toast.LENGTH_LONG).show();
				}
				else{
					// A lone "." becomes 0.0 so Double.valueOf can parse it; the positivity check
					// below then rejects it.
					if(dialog_EditText.getText().toString().equals(".")){
						dialog_EditText.setText("0.0");
					}
					
					// Values must be above zero because getResult divides by F, P and WV.
					if(dialog_EditText.getText().toString().equals("") || Double.valueOf(dialog_EditText.getText().toString()) <= 0){
						Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 必须大于0", Toast.LENGTH_LONG).show();
					}
					else{
						//保存输入值并刷新界面
						setOutput();
						//根据可输出项运行计算
						if(aryTargetItems.length > 1){
							//如果可以输出的多项要选择一项
					    	AlertDialog.Builder builer = new AlertDialog.Builder(Conv_freq.this) ;
					    	builer.setTitle("是否进行计算？") ;
					    	String[] aryTargetTitles = new String[aryTargetItems.length];
							for(int i=0;i < aryTargetItems.length;i++){
								aryTargetTitles[i]=mapBtn.get(aryTargetItems[i]).title;
								
							}
							builer.setItems(aryTargetTitles,
					        new DialogInterface.OnClickListener() {
					          public void onClick(DialogInterface dialogInterface, 
					            int which) {
					            targetItem = aryTargetItems[which];
					            getResult();
					          }
					       }) ;
					    	
					    	builer.show();
					    	dialog.cancel(); 
						}else{
							// setTargetItems always produces exactly one entry, so this branch
							// runs with targetItem set to "" and getResult recomputing from
							// inputItem.
							targetItem = aryTargetItems[0];
							getResult();
							dialog.cancel(); 
						}
					}
				}
			}
		});		
	}
	
	//设置可输出的可能项目
	private void setTargetItems(){
		aryTargetItems = new String[]{""};
	}
	
	//设置选择对话框的输出值
	private void setDialogEditText(Double inputDouble,String normalUnit){
		EditText dialog_EditText = (EditText)dialog.findViewById(R.id.dialog_EditText);
		Double showDouble;
		// A zero value skips unit conversion and is shown as 0.0. Any other value is converted to
		// its display unit and rounded to 5 places.
		if(inputDouble != 0){
			showDouble = Arith.round(Units.transValue(inputDouble,normalUnit).value,5);
		}
		else{
			showDouble = inputDouble;
		}
		
		dialog_EditText.setText(showDouble+"");
		dialog_EditText.selectAll();
	}
	
	
	//将输入的单位值保存到mapBtn
	public void setOutput(){
		EditText dialog_EditText = (EditText)dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner)dialog.findViewById(R.id.dialog_Spinner);
		String inputUnit = dialog_Spinner.getSelectedItem().toString();
		
		// MyBtn converts the number from the chosen unit into the quantity's base unit before
		// storing it.
		mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()),inputUnit);
		showResult();	
	}
	
	public void setSpinner(){
		String[] spin_items = {"自定义","光（空气中）","光（水中）","声音（空气中）","声音（水中）"};
		Spinner freq_spin_Wvel = (Spinner) findViewById(R.id.freq_spin_Wvel);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spin_items);
		freq_spin_Wvel.setAdapter(adapter);
		// Index 1 is light in air, which matches the initial WV of 300000000 m/s.
		freq_spin_Wvel.setSelection(1, true);
		
		freq_spin_Wvel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// The speeds line up with spin_items by index. The entry at index 0 is never
				// applied.
				Double[] waveSpeeds={0.0,300000000.0,225000000.0,343.0,1600.0};
				if(position > 0){
					// Clearing inputItem matters. If it were left as WV, getResult would push the
					// spinner back to custom; if left as WL, it would recompute F and P instead of
					// the wavelength.
					inputItem ="";
					mapBtn.get("WV").setValue(waveSpeeds[position]);
				}
				// Choosing custom keeps the current WV but still refreshes the results.
				getResult();
			}
		});
	}
}
