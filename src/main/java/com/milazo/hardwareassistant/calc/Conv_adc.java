/*
 * Converts between an ADC output code and its input voltage for a set bit resolution and voltage
 * range, and shows the step size, the number of levels and the voltage band one code covers. Each
 * quantity is a MyBtn in mapBtn, keyed by name and tied to a layout button by its view id.
 * Clicking a button opens one shared input dialog. Enter checks the text, stores it in that entry
 * and calls getResult, which recomputes everything from mapBtn and refreshes the text views and
 * every button. resetCalc must fill mapBtn before setButtonListener walks it, or no button gets a
 * listener.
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
import com.milazo.hardwareassistant.lib.MyBtn;
import com.milazo.hardwareassistant.lib.MyDialog;
import com.milazo.hardwareassistant.lib.Units;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class Conv_adc extends Calc_common {
    /**
     * Keys used here are RES_BIT, VOLT_MIN, VOLT_MAX, VAL_BIT and VAL_VOLT; values are in base
     * units (bit, V) and are read as value and drawn as showValue.
     */
    private Map<String, MyBtn> mapBtn = new HashMap<String, MyBtn>();
    /**
     * Key of the button last clicked; it stays empty until the first click, so the first getResult
     * takes the code-to-voltage branch.
     */
    private String inputItem = "";
    private String targetItem = "";
    private String[] aryTargetItems;
    private Dialog dialog;

    /**
     * Holds 2^bits, e.g. 1024 for 10 bits; the Enter handler also reads it to bound a typed ADC
     * value.
     */
    private Double QL = 0.0; // 量化等级 Quantization level
    private Double RV = 0.0; // 分辨率 Resolution voltage
    private Double V0 = 0.0; // 输入电压范围。最小
    private Double V1 = 0.0; // 输入电压范围。最大

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.show();

        setTitle("模拟数字转换器");
        // The layout must be set before resetCalc, because getResult ends in setOthers and
        // showResult, which look up views by id.
        setContentView(R.layout.conv_adc);
        resetCalc();
        setButtonListener();
    }

    // -------------------界面面初始化--------------------
    private void resetCalc() {

        // Defaults give 10 bits over 0–5 V with code 512, which getResult turns into 512 × 5/1024
        // = 2.5 V.
        mapBtn.put("RES_BIT", new MyBtn("分辨率", R.id.adc_btn_res_bit, "bit", 10.0));
        mapBtn.put("VOLT_MIN", new MyBtn("", R.id.adc_btn_volt_min, "V", 0.0));
        mapBtn.put("VOLT_MAX", new MyBtn("", R.id.adc_btn_volt_max, "V", 5.0));

        mapBtn.put("VAL_BIT", new MyBtn("ADC值", R.id.adc_btn_val_bit, "", 512.0));
        mapBtn.put("VAL_VOLT", new MyBtn("电平值", R.id.adc_btn_val_volt, "V", 2.5));

        getResult();
    }

    // -------------------具体计算-------------------------
    private void getResult() {

        Double tmp;
        // A bit count of b gives 2^b levels, numbered 0 to 2^b − 1.
        QL = Math.pow(2.0, mapBtn.get("RES_BIT").value);

        // ADC值比量化等级大时
        if (mapBtn.get("VAL_BIT").value >= QL) {
            // A code can reach at most QL − 1, so a code that is too large for a newly lowered
            // resolution is pulled down before any voltage is derived from it.
            mapBtn.get("VAL_BIT").setValue(QL - 1.0);
        }

        // The step rounds to zero at 25 places when there are very many bits (87 and up for 5 V).
        // Returning here leaves RV and the displayed results at their previous values.
        tmp = Arith.div(mapBtn.get("VOLT_MAX").value - mapBtn.get("VOLT_MIN").value, QL, 25);
        if (tmp == 0) {
            Toast.makeText(this, "分辨率必须大于0", Toast.LENGTH_SHORT).show();
            return;
        }
        RV = tmp;

        if (inputItem.equals("VAL_VOLT")) { // 输入是电压值

            // Turns the voltage into a fractional code, e.g. 1.0 V at 10 bits over 0–5 V gives 1.0
            // / 0.0048828125 = 204.8.
            tmp = Arith.div(mapBtn.get("VAL_VOLT").value - mapBtn.get("VOLT_MIN").value, RV, 25);

            // 电平值比量化等级大或等于时
            if (tmp >= QL) {
                // The voltage lies at or above the top level, so the top code is used, and its
                // voltage is written back so the voltage button shows the highest value that can
                // be reached.
                tmp = QL - 1;
                mapBtn.get("VAL_BIT").setValue(tmp);
                tmp = Arith.mul(mapBtn.get("VAL_BIT").value, RV) + mapBtn.get("VOLT_MIN").value;
                mapBtn.get("VAL_VOLT").setValue(tmp);
                Toast.makeText(getApplicationContext(), "电平值最大不得超过 " + Units.getShowStr(tmp, 3, "V"),
                        Toast.LENGTH_LONG).show();
            } else { // 低于最小电压时为0
                // Negative codes from voltages below VOLT_MIN become 0, and floor picks the level
                // the voltage falls in: 204.8 becomes 204, whose band starts at 204 × 0.0048828125
                // = 0.99609375 V. Here only the code button is updated.
                tmp = Math.floor(Math.max(tmp, 0));
                mapBtn.get("VAL_BIT").setValue(tmp);
                tmp = Arith.mul(tmp, RV) + mapBtn.get("VOLT_MIN").value;
            }

        } else { // 输入是数字值
            // Code-to-voltage direction: voltage = code × step + VOLT_MIN, the lower edge of that
            // code's band.
            tmp = Arith.mul(mapBtn.get("VAL_BIT").value, RV) + mapBtn.get("VOLT_MIN").value;
            mapBtn.get("VAL_VOLT").setValue(tmp);
        }
        // V0 and V1 bound the voltage band of the chosen code, one step wide.
        V0 = tmp;
        V1 = V0 + RV;
        setOthers();
        showResult();
    }

    private void showResult() {

        // HashMap order is not fixed, but each button is redrawn on its own, so the order does not
        // matter.
        Iterator<Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();

        while (iter.hasNext()) {
            Entry<String, MyBtn> entry = iter.next();
            setValue(entry.getKey());
        }
    }

    private void setValue(String key) {
        MyBtn btn = mapBtn.get(key);
        setButtonText(btn);
    }

    // 设置按键内容
    public void setButtonText(MyBtn btnInfo) {
        Button btn = (Button) findViewById(btnInfo.viewId);
        // The two voltage-range buttons have empty titles and show only value and unit; the others
        // put the title on a line of its own through an HTML break.
        if (btnInfo.title.equals("")) {
            btn.setText(Html.fromHtml(Arith.doubleTrans(btnInfo.showValue) + " " + btnInfo.unit));
        } else {
            btn.setText(Html.fromHtml(btnInfo.title + "<br>" + Arith.doubleTrans(btnInfo.showValue) + " "
                    + btnInfo.unit));
        }
    }

    // ------------------- 为各个编辑框设置监听事件 ---------------
    private void setButtonListener() {
        // One dialog is made here and reused by every button; each click fills it again with that
        // button's title, units and value.
        dialog = new MyDialog(this, R.style.MyDialog);

        Iterator<Entry<String, MyBtn>> iter = mapBtn.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, MyBtn> entry = iter.next();
            String key = entry.getKey();
            MyBtn value = entry.getValue();

            Button btnTmp = (Button) findViewById(value.viewId);
            // The map key is stored as the view tag so the shared click handler can tell which
            // entry was clicked.
            btnTmp.setTag(key);

            setBtnOnClick(btnTmp);
        }
    }

    // 点击编辑事件
    private void setBtnOnClick(Button btn) {

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputItem = (String) v.getTag();
                MyBtn btnInfo = mapBtn.get(inputItem);
                String normalUnit = btnInfo.normalUnit;
                String[] aryUnits = Units.getUnits(normalUnit);

                Double inputDouble = btnInfo.value;
                setTargetItems();

                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // The dialog is shown before its fields are set, and the spinner starts on the
                // unit the entry last used.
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

    // 点击dialog取消按键时事件
    private void setDialogCancel(Button btnCancel) {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    // 点击dialog确定按键时事件-输入在 EditText 内
    private void setDialogEnter(Button btnDialogEnter) {
        btnDialogEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
                Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);

                // 没有输入
                if (dialog_EditText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), mapBtn.get(inputItem).title + " 不能为空", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // 只有一个 .
                if (dialog_EditText.getText().toString().equals(".")) {
                    // A lone dot would not parse as a number, so it becomes 0.0.
                    dialog_EditText.setText("0.0");
                }

                String inputItemName = mapBtn.get(inputItem).title;
                if (inputItem.equals("VOLT_MIN")) {
                    inputItemName = "最小电压";
                }
                if (inputItem.equals("VOLT_MAX")) {
                    inputItemName = "最大电压";
                }

                if (inputItem.equals("RES_BIT")) {
                    inputItemName = "分辨率";
                    // The 1024 limit keeps 2^bits below the largest double; the check reads the
                    // raw text and ignores the chosen unit.
                    if (Double.valueOf(dialog_EditText.getText().toString()) >= 1024) {
                        Toast.makeText(getApplicationContext(), inputItemName + " 必须小于1024bit", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                }

                if (dialog_EditText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), inputItemName + " 必须大于0", Toast.LENGTH_LONG).show();

                } else if (inputItemName.equals("ADC值") && Double.valueOf(dialog_EditText.getText().toString()) >= QL) {
                    Toast.makeText(getApplicationContext(), inputItemName + " 必须是 小于 " + QL, Toast.LENGTH_LONG).show();

                } else if (dialog_EditText.getText().toString().equals("")
                        || Double.valueOf(dialog_EditText.getText().toString()) <= 0 && inputItem.equals("RES_BIT")) {
                    Toast.makeText(getApplicationContext(), inputItemName + " 必须大于0", Toast.LENGTH_LONG).show();

                } else if (Double.valueOf(dialog_EditText.getText().toString()) < 0 && inputItem.equals("VAL_BIT")) {
                    Toast.makeText(getApplicationContext(), inputItemName + " 不能小于0", Toast.LENGTH_LONG).show();

                } else if (inputItem.equals("VOLT_MIN") && Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText()
                        .toString()), dialog_Spinner.getSelectedItem().toString(), "V") >= mapBtn.get("VOLT_MAX").value
                        || inputItem.equals("VOLT_MAX") && Units.getValueOfNormal(Double.valueOf(dialog_EditText.getText()
                        .toString()), dialog_Spinner.getSelectedItem().toString(), "V") <= mapBtn.get("VOLT_MIN").value) {
                    Toast.makeText(getApplicationContext(), "最大电压 必须大于 最小电压", Toast.LENGTH_LONG).show();

                } else {
                    // The new value is stored and the buttons are redrawn before getResult
                    // recomputes the outputs.
                    setOutput();
                    // ----------------选择要计算的量--------------------------------
                    if (aryTargetItems.length > 1) {
                        AlertDialog.Builder builer = new AlertDialog.Builder(Conv_adc.this);

                        builer.setTitle("是否进行计算？");

                        String[] aryTargetTitles = new String[aryTargetItems.length];
                        for (int i = 0; i < aryTargetItems.length; i++) {
                            aryTargetTitles[i] = mapBtn.get(aryTargetItems[i]).title;
                        }

                        // 显示列表
                        builer.setItems(aryTargetTitles, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The choice goes into targetItem, but the result is computed from
                                // inputItem.
                                targetItem = aryTargetItems[which];
                                getResult();
                            }
                        });
                        builer.show();
                        dialog.cancel();
                    } else {// 没有可选项
                        targetItem = aryTargetItems[0];
                        getResult();
                        dialog.cancel();
                    }

                }
            }
        });

    }

    // 设置要计算的量
    private void setTargetItems() {

        aryTargetItems = new String[] { "" };

    }

    // ---------------设置dialog里的输入框的输入内容-------------------
    private void setDialogEditText(final Double inputDouble, String normalUnit) {
        EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);
        Double showDouble = inputDouble;
        // A zero is shown as it is; other values go through Units.transValue and are rounded to
        // five places for editing.
        if (inputDouble != 0) {
            showDouble = Arith.round(Units.transValue(inputDouble, normalUnit).value, 5);
        }
        dialog_EditText.setText(String.valueOf(showDouble));
        // Selecting all the text lets a new entry replace the old one without clearing it first.
        dialog_EditText.selectAll();
    }

    // ------------------更新输入值到 mapBtn-------------------
    public void setOutput() {

        EditText dialog_EditText = (EditText) dialog.findViewById(R.id.dialog_EditText);

        Spinner dialog_Spinner = (Spinner) dialog.findViewById(R.id.dialog_Spinner);
        String inputUnit = dialog_Spinner.getSelectedItem().toString();

        // The typed number is stored together with the unit chosen in the spinner, and that
        // entry's setValue works out the base value.
        mapBtn.get(inputItem).setValue(Double.valueOf(dialog_EditText.getText().toString()), inputUnit);

        showResult();
    }

    private void setOthers() {

        TextView adc_txt_res_volt = (TextView) findViewById(R.id.adc_txt_res_volt);
        TextView adc_txt_quantiz_level = (TextView) findViewById(R.id.adc_txt_quantiz_level);
        TextView adc_txt_vin_range = (TextView) findViewById(R.id.adc_txt_vin_range);

        // Units.getShowStr formats to three significant places with a unit prefix, so 0.0048828125
        // V shows at millivolt scale.
        adc_txt_res_volt.setText("分辨率 = " + Units.getShowStr(RV, 3, "V"));
        adc_txt_quantiz_level.setText("量化等级 = " + Units.getShowStr(QL, 3, ""));
        adc_txt_vin_range.setText("输入电压范围 = " + Units.getShowStr(V0, 3, "V") + " - " + Units.getShowStr(V1, 3, "V"));

    }

}
