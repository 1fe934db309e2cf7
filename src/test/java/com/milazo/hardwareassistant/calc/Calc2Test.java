/*
 * Exercises calculators 11 to 21 of the first home tab, all opened from one MainActivity started
 * before each test, through the same value dialog and solve-for chooser the other calculator tests
 * use. Each test reads the defaults, enters values, picks what to compute when asked, and checks
 * the toast of a refused entry. text folds line breaks into spaces and trims, so every expected
 * string is one line. Unlike the other calculator tests, enter and choose do not idle the looper,
 * so the assertions after them read what the click itself set.
 */
package com.milazo.hardwareassistant.calc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.milazo.hardwareassistant.Home;
import com.milazo.hardwareassistant.MainActivity;
import com.milazo.hardwareassistant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Calculators 12-22 of the home list (滤波器 ... 频率转换器), each opened and used as a user does. */
@RunWith(RobolectricTestRunner.class)
public class Calc2Test {
    /**
     * Set in setUp, so each test opens its calculator from a fresh home screen.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        home = Home.start();
    }

    @Test
    public void filterCutOff() {
        Activity a = open(11);
        // 159.155 mHz is 1 / (2π × 1 s), so RC is 1 s; with C at 1 μF that makes R 1 Ω and the
        // cut-off 159.155 kHz.
        assertEquals("频率 159.155 mHz", text(a, R.id.filt_f));
        enter(a, R.id.filt_C, "1", "μF");
        choose(1); // 频率
        assertEquals("频率 159.155 kHz", text(a, R.id.filt_f));
        select(a, R.id.filt_spinFilt, 1); // LC
        assertEquals("频率 159.155 Hz", text(a, R.id.filt_f)); // from L = 1 H and C = 1 μF
        enter(a, R.id.filt_L, "1", "mH");
        choose(1);
        // 1 / (2π √(1 mH × 1 μF)) = 5.033 kHz.
        assertEquals("频率 5.033 kHz", text(a, R.id.filt_f));
        enter(a, R.id.filt_C, "0", null);
        assertEquals("C 必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void capacitorCharge() {
        Activity a = open(12);
        // The defaults fit I = (V / R) × e^(−t/RC) with t equal to RC: 2 A × e^−1 = 735.759 mA.
        assertEquals("I = 735.759 mA", text(a, R.id.charge_Iist));
        enter(a, R.id.charge_btnR, "10", null);
        // At 10 Ω the RC is 400 s, so C is 40 F; t follows RC, and 1 A at t = 0 means 10 V, giving
        // e^−1 A = 367.879 mA.
        assertEquals("RC常数 400 s", text(a, R.id.charge_btnRC));
        assertEquals("400 s", text(a, R.id.charge_btnT));
        assertEquals("I max (t=0) = 1 A", text(a, R.id.charge_Imax));
        assertEquals("I = 367.879 mA", text(a, R.id.charge_Iist));
        enter(a, R.id.charge_btnRC, "100", null);
        choose(1); // C = RC / R
        // C = 100 s / 10 Ω = 10 F, and Q = 10 F × 10 V × (1 − e^−1) = 63.212 C.
        assertEquals("C 10 F", text(a, R.id.charge_btnC));
        assertEquals("Q = 63.212 C", text(a, R.id.charge_Qist));
        enter(a, R.id.charge_btnR, ".", null);
        assertEquals("R的值必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coilDesign() {
        Activity a = open(13);
        // 78.54 mm² is π × 5² mm²; doubling the turns to 20 multiplies L by 4, to 3.948 μH.
        assertEquals("L 986.96 nH", text(a, R.id.ind_L));
        assertEquals("面积 = 78.54 mm²", text(a, R.id.ind_Area));
        enter(a, R.id.ind_n, "20", null);
        assertEquals("L 3.948 μH", text(a, R.id.ind_L));
        enter(a, R.id.ind_L, "1", null);
        choose(2); // 匝数
        // Solving back for 1 μH gives N = 10 × √(1000 / 986.96) ≈ 10.066.
        assertEquals("匝数 10.066", text(a, R.id.ind_n));
        enter(a, R.id.ind_n, "-1", null);
        assertEquals("匝数 必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batteryLife() {
        Activity a = open(14);
        assertEquals("I = 343 μA", text(a, R.id.consumo_Imedia));
        // 343 μA × 728.863 h is 250 mAh; 728.863 h splits into 30 days, 8 h, 51 min, 46 s with the
        // fraction of a second dropped.
        assertEquals("728.863 小时", text(a, R.id.consumo_BattLife));
        assertEquals("(30 日, 8 小时, 51 分, 46 秒)", text(a, R.id.consumo_BattLife_ext));
        enter(a, R.id.consumo_I, "20", null);
        assertEquals("I = 676.333 μA", text(a, R.id.consumo_Imedia));
        // 250 mAh / 676.333 μA = 369.64 h = 15 days, 9 h, 38 min, 24 s.
        assertEquals("369.64 小时", text(a, R.id.consumo_BattLife));
        assertEquals("(15 日, 9 小时, 38 分, 24 秒)", text(a, R.id.consumo_BattLife_ext));
        enter(a, R.id.consumo_T, "0", null);
        assertEquals("T 运行 必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heatSinkChain() {
        Activity a = open(15);
        assertEquals("T 结温 107 ℃", text(a, R.id.diss_Tj));
        enter(a, R.id.diss_Tj, "71", null);
        choose(0); // Pd = (Tj - Ta) / Rja
        // The later steps fit Ta 35 ℃ and Rja 36 ℃/W, so Pd = (71 − 35) / 36 = 1 W.
        assertEquals("功率 1 W", text(a, R.id.diss_Pd));
        enter(a, R.id.diss_Pd, "3", null);
        choose(1); // Ta = Tj - Pd·Rja
        // Ta = 71 − 3 × 36 = −37 ℃; the sink and case then sit 15 and 1 ℃/W higher: −37 + 45 = 8
        // ℃, 8 + 3 = 11 ℃.
        assertEquals("T 环境 -37 ℃", text(a, R.id.diss_Ta));
        assertEquals("T 散热器 8 ℃", text(a, R.id.diss_Th));
        assertEquals("T 壳温 11 ℃", text(a, R.id.diss_Tc));
        enter(a, R.id.diss_Pd, "0", null);
        assertEquals("功率 必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void powerDcAndAc() {
        Activity a = open(16);
        assertEquals("视在功率 1.001 kVA", text(a, R.id.pw_btn_S));
        enter(a, R.id.pw_btn_volt, "115", null);
        // 115 V × 4.35 A = 500.25 VA, and P = 500.25 × 0.70711 = 353.73 W.
        assertEquals("视在功率 500.25 VA", text(a, R.id.pw_btn_S));
        assertEquals("有源功率 353.73 W", text(a, R.id.pw_btn_P));
        enter(a, R.id.pw_btn_PF, "1", null);
        // A power factor of 1 is refused; it must stay below 1.
        assertEquals("功率因数 必须 < 1", ShadowToast.getTextOfLatestToast());
        select(a, R.id.pw_current_type, 2); // AC 3-相
        // Three-phase multiplies by √3: 500.25 × 1.732 = 866.458 VA; DC then gives P = V × I =
        // 500.25 W.
        assertEquals("视在功率 866.458 VA", text(a, R.id.pw_btn_S));
        select(a, R.id.pw_current_type, 0); // DC
        assertEquals("有源功率 500.25 W", text(a, R.id.pw_btn_P));
        select(a, R.id.pw_current_type, 1); // AC 1-相
        enter(a, R.id.pw_btn_S, "1000", "VA");
        choose(1); // 电流 = S / V; P and Q follow the new S at PF 0.70711
        assertEquals("有源功率 707.11 W", text(a, R.id.pw_btn_P));
        // P = 1000 × 0.70711 = 707.11 W, and Q = √(1000² − 707.11²) ≈ 707.104 VAR.
        assertEquals("无功功率 707.104 VAR", text(a, R.id.pw_btn_Q));
    }

    @Test
    public void pcbTrace() {
        Activity a = open(17);
        assertEquals("600.773 μm", text(a, R.id.pcb_txt_width_ext));
        // Equal figures in mΩ, mV and mW mean a 1 A default current.
        assertEquals("84.001 mΩ", text(a, R.id.pcb_txt_resist_ext));
        assertEquals("84.001 mV", text(a, R.id.pcb_txt_vdrop_ext));
        assertEquals("84.001 mW", text(a, R.id.pcb_txt_loss_ext));
        enter(a, R.id.pcb_btn_I, "2", null);
        assertEquals("1.563 mm", text(a, R.id.pcb_txt_width_ext));
        // 1.563 mm / 25.4 μm per mil = 61.531 mil, and the loss is 2² × 32.29 mΩ = 129.161 mW.
        assertEquals("61.531 mil", text(a, R.id.pcb_txt_width_ext_mils));
        assertEquals("32.29 mΩ", text(a, R.id.pcb_txt_resist_ext));
        assertEquals("129.161 mW", text(a, R.id.pcb_txt_loss_ext));
        enter(a, R.id.pcb_btn_I, "0", null);
        assertEquals("电流 必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cableVoltageDrop() {
        Activity a = open(18);
        assertEquals("861.272 mV", text(a, R.id.voltdrop_voltdrop));
        assertEquals("1624.304cmil (0.823 mm²)", text(a, R.id.voltdrop_cmil_mm));
        enter(a, R.id.voltdrop_btn_lenght, "20", null);
        // Doubling the length doubles the drop to 1.723 V; 14.35% and 10.277 V left fit a 12 V
        // source.
        assertEquals("1.723 V", text(a, R.id.voltdrop_voltdrop));
        assertEquals("(14.35%)", text(a, R.id.voltdrop_voltdrop_perc));
        assertEquals("10.277 V", text(a, R.id.voltdrop_voltend));
        select(a, R.id.voltdrop_material, 1); // 铝
        // Aluminium raises the drop to 3.355 V at the same size and length.
        assertEquals("3.355 V", text(a, R.id.voltdrop_voltdrop));
        enter(a, R.id.voltdrop_size, "0", null);
        assertEquals("规格 必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adcCodeAndVoltage() {
        Activity a = open(19);
        // 5 V / 1024 = 4.883 mV per code; code 512 covers 2.5 V to 2.505 V.
        assertEquals("分辨率 = 4.883 mV", text(a, R.id.adc_txt_res_volt));
        assertEquals("输入电压范围 = 2.5 V - 2.505 V", text(a, R.id.adc_txt_vin_range));
        enter(a, R.id.adc_btn_val_volt, "2.501", null);
        // 2.501 V lies in code 512's range.
        assertEquals("ADC值 512", text(a, R.id.adc_btn_val_bit));
        assertEquals("输入电压范围 = 2.5 V - 2.505 V", text(a, R.id.adc_txt_vin_range));
        enter(a, R.id.adc_btn_volt_min, "-5", null); // a minimum of 0 or below and code 0 are valid
        // The span becomes 10 V, so 10 / 1024 = 9.766 mV per code, and code 0 is −5 V.
        assertEquals("分辨率 = 9.766 mV", text(a, R.id.adc_txt_res_volt));
        enter(a, R.id.adc_btn_val_bit, "0", null);
        assertEquals("电平值 -5 V", text(a, R.id.adc_btn_val_volt));
        enter(a, R.id.adc_btn_volt_max, "-6", null); // a maximum below the minimum is not
        assertEquals("最大电压 必须大于 最小电压", ShadowToast.getTextOfLatestToast());
        // The refused maximum leaves 5 V in place.
        assertEquals("5 V", text(a, R.id.adc_btn_volt_max));
        enter(a, R.id.adc_btn_val_bit, "1024", null);
        // With 10 bits the codes run from 0 to 1023.
        assertEquals("ADC值 必须是 小于 1024.0", ShadowToast.getTextOfLatestToast());
        enter(a, R.id.adc_btn_res_bit, "1000", null);
        assertEquals("分辨率 1000 bit", text(a, R.id.adc_btn_res_bit));
        a.findViewById(R.id.adc_btn_res_bit).performClick(); // offered again in its only unit, bit
        // The reopened dialog shows the stored value as a double, 1000.0.
        assertEquals("1000.0", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_EditText)).getText().toString());
    }

    @Test
    public void decibels() {
        Activity a = open(20);
        assertEquals("分贝 20 dBm", text(a, R.id.db_btn_decibel));
        enter(a, R.id.db_btn_value, "1", "μW");
        // 1 μW is 10 × log10(0.001 mW) = −30 dBm; −0.5 dBm is 10^(−0.05) mW = 891.251 μW.
        assertEquals("分贝 -30 dBm", text(a, R.id.db_btn_decibel));
        enter(a, R.id.db_btn_decibel, "-0.5", null);
        assertEquals("分贝 -0.5 dBm", text(a, R.id.db_btn_decibel));
        assertEquals("功率 891.251 μW", text(a, R.id.db_btn_value));
        select(a, R.id.db_spinType, 2); // 电流: dBuA
        assertEquals("参考电平 1 μA", text(a, R.id.db_btn_ref));
        select(a, R.id.db_spinType, 4); // 声压
        select(a, R.id.db_spin_unit, 1); // dBSIL, a power quantity
        enter(a, R.id.db_btn_decibel, "20", null);
        // Power quantities use 10 × log10, so 20 dB is a gain of 100, not 10.
        assertEquals("增益系数 100", text(a, R.id.db_btn_gain));
        enter(a, R.id.db_btn_value, "0", null);
        assertEquals("功率 必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frequencyPeriodWavelength() {
        Activity a = open(21);
        assertEquals("波长 300 km", text(a, R.id.freq_btnWlen));
        enter(a, R.id.freq_btnFreq, "2", null);
        // 300 km at light speed means 1 kHz by default; 2 kHz gives a 500 μs period and a 150 km
        // wavelength.
        assertEquals("周期 500 μs", text(a, R.id.freq_btnPer));
        assertEquals("波长 150 km", text(a, R.id.freq_btnWlen));
        assertEquals("λ/2 = 75 km- λ/4 = 37.5 km- λ/8 = 18.75 km", text(a, R.id.freq_frazioni_lambda));
        enter(a, R.id.freq_btnWvel, "343", "m/s");
        // 343 m/s / 2 kHz = 171.5 mm; the water entry's 800 mm means 1600 m/s.
        assertEquals("波长 171.5 mm", text(a, R.id.freq_btnWlen));
        select(a, R.id.freq_spin_Wvel, 4); // 声音（水中）
        assertEquals("波长 800 mm", text(a, R.id.freq_btnWlen));
        enter(a, R.id.freq_btnFreq, "0", null);
        assertEquals("频率 必须大于0", ShadowToast.getTextOfLatestToast());
    }

    private Activity open(int index) {
        // Opens from the activity started in setUp, so every open goes through the same home
        // screen.
        return Home.open(home, R.id.tab1, R.id.content1_listview, index);
    }

    /** Taps a value button, types text in the value dialog (in the given unit, else the one offered) and presses Enter. */
    private static void enter(Activity a, int buttonId, String text, String unit) {
        a.findViewById(buttonId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The unit is chosen before the text is set; with null the dialog keeps the unit it
        // offers.
        if (unit != null) {
            Spinner units = (Spinner) d.findViewById(R.id.dialog_Spinner);
            for (int i = 0; i < units.getCount(); i++) {
                if (units.getItemAtPosition(i).equals(unit)) units.setSelection(i);
            }
        }
        ((EditText) d.findViewById(R.id.dialog_EditText)).setText(text);
        // Nothing idles the looper here, so the assertions that follow read only what the Enter
        // click set directly.
        d.findViewById(R.id.dialog_Enter).performClick();
    }

    /** Picks a row of the "是否进行计算？" chooser. */
    private static void choose(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    private static void select(Activity a, int spinnerId, int position) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        // A label and value on two lines become one line, so "频率\n5 kHz" compares as "频率 5 kHz".
        return ((TextView) a.findViewById(id)).getText().toString().replace('\n', ' ').trim();
    }
}
