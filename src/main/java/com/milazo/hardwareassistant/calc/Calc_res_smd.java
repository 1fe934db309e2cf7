package com.milazo.hardwareassistant.calc;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.Arith;
import com.milazo.hardwareassistant.lib.Units;

public class Calc_res_smd extends Calc_common
{
	private Double Ri = 0.0;	// 阻值
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		this.setTitle("贴片电阻代码");
		setContentView(R.layout.calc_res_smd);	// 设置加载的布局文件

		resetCalc();	// 初始化
		
		setButtonListener();
	}
	
	private void resetCalc()
	{
		// 默认焦点设置
		findViewById(R.id.TextView02).requestFocus();
		
		getResult();
	}

	private void setButtonListener()
	{
		Button Button01 = (Button) findViewById(R.id.Button01);
		Button01.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				getResult();
			}
		});
	}
	
	private void getResult()
	{
		final EditText res_smd_edit_code = (EditText) findViewById(R.id.res_smd_edit_code);
		String textValue = res_smd_edit_code.getText().toString();
		
		// Empty input leaves Ri unchanged, so the previous result (0 Ω at start) is shown again.
		if (textValue.equals(""))
		{
			Toast.makeText(this, "请填写标记编码", Toast.LENGTH_LONG).show();
		}
		else try
		{
			if (textValue.length() > 2)
			{	// 3位以上标记: 末位为10的幂次
				// Every character must be a digit for Integer.valueOf to parse it; any other code
				// is refused below. The last digit is the power of ten: "472" is 47 × 10² = 4700 Ω.
				int tmp = Integer.valueOf(textValue.substring(0, textValue.length() - 1));
				Ri = tmp * Math.pow(10, Integer.valueOf(textValue.substring(textValue.length() - 1, textValue.length())));
			}
			else
			{	// 1-2位标记
				// One or two digits are read as plain ohms, so "47" is 47 Ω.
				int tmp = Integer.valueOf(textValue);
				Ri = Double.valueOf(tmp);
			}
		}
		catch (NumberFormatException e)
		{	// A code with a letter (4R7, 01C) is not read; Ri and the shown result stay as they were.
			Toast.makeText(this, "标记编码只能是数字", Toast.LENGTH_LONG).show();
		}
		
		showResult();
	}
	
	private void showResult()
	{
		final TextView res_smd_valore = (TextView) findViewById(R.id.res_smd_valore);
		Units.UnitValue unitValue = Units.transValue(Ri, "Ω");
		res_smd_valore.setText("" + Arith.doubleTrans(unitValue.value) + " " + unitValue.unit);
	}
}
