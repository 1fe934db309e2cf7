/*
 * Computes the copper trace width a PCB needs for a given current and allowed temperature rise,
 * for the chosen copper weight and inner or outer layer. It then derives that trace's resistance,
 * voltage drop and power loss over the entered length. The four inputs live in mapBtn. Tapping one
 * opens a shared dialog, and Enter stores the new value and reruns getResult. Changing either
 * spinner also reruns it. resetCalc must fill mapBtn before setButtonListener walks it, or no
 * button gets a handler.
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

public class Calc_pcb_trace extends Calc_common
{
	/**
	 * Keys are "I", "L", "T" and "TRise". getResult reads them by these exact names, and each
	 * button's tag holds its key.
	 */
	private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
	/**
	 * Set by a button click before the dialog opens, and read by the dialog's Enter handler to
	 * know which entry to update.
	 */
	private String inputItem;	// 当前按钮
	private String targetItem = "";
	private String[] aryTargetItems;
	/**
	 * Array positions are read back in getResult: 0→17.5 μm, 1→35 μm, 2→70 μm, 3→105 μm, so the
	 * order must match that switch.
	 */
	private String[] spinThick_items = new String[] { "0.5 oz (17.5 μm)", "1 oz (35 μm)", "2 oz (70 μm)", "3 oz (105 μm)" };
	/**
	 * Position 0 (external) gives K = 0.048 in getResult, and any other position gives 0.024.
	 */
	private String[] spinLayer_items = new String[] { "外部 ( 空气中 )", "内部" };
	private Dialog dialog;
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		this.setTitle("PCB走线宽度计算器");
		setContentView(R.layout.calc_pcb_trace);	// 设置加载的布局文件

		// Runs before setButtonListener because that method iterates mapBtn, which resetCalc
		// fills.
		resetCalc();	// 初始化

		setButtonListener();
	}
	
	private void resetCalc()
	{
		// Adapters are set first so getResult has valid selected positions to read.
		setSpinner();
		
		mapBtn.put("I", new MyBtn("电流", R.id.pcb_btn_I, "A", 1.0));
		mapBtn.put("L", new MyBtn("线路长度", R.id.pcb_btn_Length, "m", 0.05));
		mapBtn.put("T", new MyBtn("环境温度", R.id.pcb_btn_Temp, "℃", 25.0));
		mapBtn.put("TRise", new MyBtn("允许温升", R.id.pcb_btn_TRise, "℃", 10.0));
		
		getResult();	// 首次计算
	}	
	
	/** 计算结果 */
	private void getResult()
	{
		if (!targetItem.equals(""))
		{
			targetItem = "";
		}

		// 内外层系数
		final Spinner pcb_spinner_layer = (Spinner) findViewById(R.id.pcb_spinner_layer);
		Double K;
		if (pcb_spinner_layer.getSelectedItemPosition() == 0)
		{	// 外部 (空气中)
			K = 0.048;
		}
		else
		{
			K = 0.024;
		}
		
		final Spinner pcb_spinner_thick = (Spinner) findViewById(R.id.pcb_spinner_thick);
		Double thick;
		switch (pcb_spinner_thick.getSelectedItemPosition())
		{
		case 1:	// 1 oz (35 μm)
			thick = 35e-6;
			break;
		case 2:	// 2 oz (70 μm)
			thick = 70e-6;
			break;
		case 3:	// 3 oz (105 μm)
			thick = 105e-6;
			break;
		default:	// 0.5 oz (17.5 μm)
			thick = 17.5e-6;
			break;
		}

		// 截面积 (mil^2) = (I / K / TRise^0.44) ^ (1 / 0.725)，换算为 m^2 后除以铜厚得到线宽
		Double tmp = mapBtn.get("I").value / K / Math.pow(mapBtn.get("TRise").value, 0.44);
		// The exponent is 1/0.725. 7.565^1.379 ≈ 16.30 mil², ×0.0254² ≈ 0.010516 mm², /1e6 gives
		// m², and ÷17.5e-6 gives ≈ 6.01e-4 m (0.601 mm).
		Double width_ext = (Math.pow(tmp, 1.379310344827586) * 0.0254 * 0.0254 / 1e6) / thick;	//  单位: m
		// Metres ×1e3 give mm and /0.0254 gives mil: 0.601 mm ≈ 23.7 mil.
		Double width_ext_mils = Arith.round(width_ext * 1e3 / 0.0254, 3);

		double T = mapBtn.get("T").value;
		double r20 = 0.017;	// 导体电阻率 (Ω·mm2/m)
		// Resistivity is raised by 0.0039 per ℃ above 25 at the copper temperature T + TRise. With
		// T = 25 and TRise = 10 it is 0.017 × 1.039 ≈ 0.017663.
		double r = r20 * (1 + 0.0039 * (mapBtn.get("TRise").value + T - 25));
		// width × thick × 1e6 is the cross-section in mm², matching Ω·mm²/m with L in metres. With
		// L = 0.05: 0.017663 × 0.05 / 0.010516 ≈ 0.084 Ω.
		Double resist_ext = (r * mapBtn.get("L").value) / (width_ext * thick * 1e6);	// 求电阻 r = pL/s (s 为 mm²)，单位: Ω
		Double vdrop_ext = mapBtn.get("I").value * resist_ext;
		Double loss_ext = mapBtn.get("I").value * vdrop_ext;
		
		showResult();
		
		// Values passed with changeUnit true get a unit prefix chosen by Units. The mil width is
		// shown unchanged.
		setEditText(R.id.pcb_txt_width_ext, width_ext, "m", true);
		setEditText(R.id.pcb_txt_width_ext_mils, width_ext_mils, "mil", false);
		setEditText(R.id.pcb_txt_resist_ext, resist_ext, "Ω", true);
		setEditText(R.id.pcb_txt_vdrop_ext, vdrop_ext, "V", true);
		setEditText(R.id.pcb_txt_loss_ext, loss_ext, "W", true);
	}

	private void showResult()
	{
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, MyBtn> entry = iter.next();
			setValue(entry.getKey());
		}
	}

	private void setValue(String key)
	{
		MyBtn btn = mapBtn.get(key);	// 获取按钮信息
		setButtonText(btn);	// 修改按钮文字
	}

	/** 修改按钮文字 */
	public void setButtonText(MyBtn btnInfo)
	{
		Button btn = (Button) findViewById(btnInfo.viewId);
		// The label is parsed as HTML, so any markup in the unit string is rendered.
		btn.setText(Html.fromHtml("" + Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
	}
	
	/** 设置监听事件 */
	private void setButtonListener()
	{
		// 对话框
		dialog = new MyDialog(this, R.style.MyDialog);

		// One dialog serves all buttons, and each click reconfigures it for the tapped entry.
		Iterator<Map.Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, MyBtn> entry = iter.next();
			String key = entry.getKey();
			MyBtn value = entry.getValue();
			Button btnTmp = (Button) findViewById(value.viewId);
			btnTmp.setTag(key);
			setBtnOnClick(btnTmp);
		}
	}

	private void setBtnOnClick(Button btn)
	{
		btn.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// The tag set in setButtonListener is the mapBtn key.
				inputItem = (String) v.getTag();
				MyBtn btnInfo = mapBtn.get(inputItem);
				String normalUnit = btnInfo.normalUnit;	// 常规单位
				String[] aryUnits = Units.getUnits(normalUnit);
				Double inputDouble = btnInfo.value;
				
				setTargetItems();
				
				dialog.setCanceledOnTouchOutside(true);

				// 显示对话框
				dialog.show();

				// 设置对话框
				MyDialog.setDialog(dialog, "请输入 " + btnInfo.title + " 的值", "", aryUnits);

				setDialogEditText(inputDouble, normalUnit);

				// 设置Spinner
				Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
				// Restores the unit the value was last entered in.
				dialog_Spinner.setSelection(btnInfo.unitPostion);

				// 取消按钮
				Button btnDdialogCancel = (Button) dialog.findViewById(R.id.dialog_Cancel);
				setDialogCancel(btnDdialogCancel);

				// 确定按钮事件
				Button btnDialogEnter = (Button) dialog.findViewById(R.id.dialog_Enter);
				setDialogEnter(btnDialogEnter);
			}
		});
	}

	private void setDialogCancel(Button btnCancel)
	{
		btnCancel.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
	}

	private void setDialogEnter(Button btnDialogEnter)
	{
		btnDialogEnter.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				final EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);

				// Empty input only shows a toast, and the dialog stays open.
				if (dialog_EditText.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(), ((mapBtn.get(inputItem)).title + " 不能为空"), Toast.LENGTH_LONG).show();
				}
				else
				{
					// A lone "." would make Double.valueOf throw. As "0.0" it is then refused by
					// the check below.
					if (dialog_EditText.getText().toString().equals("."))
					{	//	如果只输入一个点
						dialog_EditText.setText("0.0");
					}
					
					// Zero or negative values are refused. TRise = 0 would make tmp divide by zero
					// and give an infinite width.
					if (dialog_EditText.getText().toString().equals("") || Double.valueOf(dialog_EditText.getText().toString()) <= 0)
					{	// 参数不能小于等于0
						Toast.makeText(getApplicationContext(), ((mapBtn.get(inputItem)).title + " 必须大于0"), Toast.LENGTH_LONG).show();
					}
					else
					{
						// Stores the value in its chosen unit and refreshes the button labels
						// before recalculating.
						setOutput();

						// setTargetItems always leaves exactly one entry, so the else branch is
						// the one taken.
						if (aryTargetItems.length > 1)
						{
							AlertDialog.Builder builer = new AlertDialog.Builder(Calc_pcb_trace.this);
							builer.setTitle("是否进行计算？");
							
							String[] aryTargetTitles = new String[aryTargetItems.length];
							for (int i = 0; i < aryTargetItems.length; i++)
							{
								aryTargetTitles[i] = mapBtn.get(aryTargetItems[i]).title;
							}
							
							builer.setItems(aryTargetTitles, new DialogInterface.OnClickListener()
							{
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
							// getResult clears targetItem again at its start.
							targetItem = aryTargetItems[0];
							getResult();
							dialog.cancel();
						}
					}
				}
			}
		});
	}
	
	/** 可供计算的目标项目 */
	private void setTargetItems()
	{
		aryTargetItems = new String[] { "" };
	}

	private void setDialogEditText(Double inputDouble, String normalUnit)
	{
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);

		Double showDouble;
		// A zero value is shown as is. Any other value is converted to a display unit and rounded
		// to 5 places.
		if (inputDouble != 0)
		{
			showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
		}
		else
		{
			showDouble = inputDouble;
		}

		dialog_EditText.setText(String.valueOf(showDouble));
		dialog_EditText.selectAll();
	}

	/** 获取输入的参数值 */
	public void setOutput()
	{
		EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
		Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
		
		String inputUnit = dialog_Spinner.getSelectedItem().toString();	// 输入单位
		// The raw number and the unit label from the dialog spinner are handed to MyBtn, which
		// stores the value.
		mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()), inputUnit);
		
		showResult();
	}

	/** Spinner设置 */
	public void setSpinner()
	{
		// 铜厚
		Spinner pcb_spinner_thick = (Spinner) findViewById(R.id.pcb_spinner_thick);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinThick_items);
		pcb_spinner_thick.setAdapter(adapter);
		// Selects 0.5 oz as the starting thickness.
		pcb_spinner_thick.setSelection(0, true);

		pcb_spinner_thick.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				getResult();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		
		// 内外层
		final Spinner pcb_spinner_layer = (Spinner) findViewById(R.id.pcb_spinner_layer);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinLayer_items);
		pcb_spinner_layer.setAdapter(adapter1);
		pcb_spinner_layer.setSelection(0, true);

		pcb_spinner_layer.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				getResult();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	public void setEditText(Integer viewId, Double value, String unit, Boolean changeUnit)
	{
		TextView textView = (TextView) findViewById(viewId);
		
		Double showValue;
		String showUnit;
		if (changeUnit)
		{
			Units.UnitValue unitValue = Units.transValue(value, unit);	// 转换单位
	
			showValue = Arith.round(unitValue.value, 3);
			// After rounding to 3 places, a value that rounds to zero is shown as 0.0.
			if (showValue == 0)
			{
				showValue = 0.0;
			}
			else if (showValue < 0.001)
			{
				showValue = Arith.round(unitValue.value, 6);
			}
			else if (showValue >= 1000)
			{	// 如果为1k以上的，重置单位
				unitValue = Units.transValue(Units.getValueOfNormal(showValue, unitValue.unit, unit), unit);
				showValue = Arith.round(unitValue.value, 3);
			}
			showUnit = unitValue.unit;
		}
		else
		{
			showValue = value;
			showUnit = unit;
		}

		textView.setText(Html.fromHtml("" + Arith.doubleTrans(showValue) + " " + showUnit));
	}
}
