/*
 * Exercises calculators 0 to 10 of the first home tab the way a user does: a value button opens a
 * dialog with an edit field and a unit spinner, Enter applies it, and screens that can solve for
 * more than one quantity then ask through an AlertDialog list which one to compute. The expected
 * strings are rounded results, so each test is a chain of worked numbers in which one step's
 * output feeds the next. Results reach the views through the main looper, so every helper idles
 * it; screens that search resistor series on a worker thread are waited on with settle.
 */
package com.milazo.hardwareassistant.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.milazo.hardwareassistant.Home;
import com.milazo.hardwareassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Calculators 1-11 of the home list, each opened from MainActivity and used through its value dialog. */
@RunWith(RobolectricTestRunner.class)
public class Calc1Test {

    @Test
    public void ohmsLaw() throws Exception {
        Calc_ohm a = open(0);
        // The initial exact R is 5 Ω, so the nearest standard 4.7 Ω is (4.7 − 5) / 5 = −6.0% off.
        assertEquals("R = 4.7 Ω(错误=-6.0%)", text(a, R.id.ohm_txtNearValue));
        // Zero is refused with a toast and nothing is recomputed.
        enter(a, R.id.ohm_V, "0", null);
        assertEquals("V 必须大于0", ShadowToast.getTextOfLatestToast());
        enter(a, R.id.ohm_V, "12", null);
        // At 12 V the defaults give R = 12 Ω and P = 12 W, a current of 1 A.
        assertEquals("R\n12 Ω", text(a, R.id.ohm_R));
        assertEquals("功率\n12 W", text(a, R.id.ohm_P));
        enter(a, R.id.ohm_R, "22", "MΩ");
        // 12 V across 22 MΩ is 545.455 nA, shown with an SI prefix.
        assertEquals("I\n545.455 nA", text(a, R.id.ohm_I));
        enter(a, R.id.ohm_P, "2", "W");
        choose(2); // I = P / V
        // 2 W / 12 V = 166.667 mA and 12 V / 166.667 mA = 72 Ω; the nearest series value 68 Ω is
        // (68 − 72) / 72 = −5.556% off.
        assertEquals("I\n166.667 mA", text(a, R.id.ohm_I));
        assertEquals("R\n72 Ω", text(a, R.id.ohm_R));
        assertEquals("R = 68 Ω(错误=-5.556%)", text(a, R.id.ohm_txtNearValue));
        a.findViewById(R.id.ohm_btnSetThis).performClick(); // R = 68 Ω, then I and P follow
        // 12 V / 68 Ω = 176.471 mA, and 12 V × 176.471 mA = 2.118 W.
        assertEquals("I\n176.471 mA", text(a, R.id.ohm_I));
        assertEquals("功率\n2.118 W", text(a, R.id.ohm_P));
    }

    @Test
    public void resistorColourCode() throws Exception {
        Calc_res a = open(1);
        assertEquals("10 Ω ±20%", text(a, R.id.res_txtRis));
        pick(a, R.id.grid_banda1, 0); // black is greyed out as a first digit
        // Digits 4 and 7 with multiplier position 3 give 47 kΩ; the tolerance keeps its default
        // ±20%.
        pick(a, R.id.grid_banda1, 4);
        pick(a, R.id.grid_banda2, 7);
        pick(a, R.id.grid_bandaMolt, 3);
        assertEquals("47 kΩ ±20%", text(a, R.id.res_txtRis));
        shadowOf(a).clickMenuItem(R.id.calc_res_menu_1);
        // After the first menu item, multiplier position 10 scales 47 down to 4.7 Ω and the
        // tolerance reads ±10%.
        pick(a, R.id.grid_bandaMolt, 10);
        assertEquals("4.7 Ω ±10%", text(a, R.id.res_txtRis));
        shadowOf(a).clickMenuItem(R.id.calc_res_menu_3);
        // The third menu item shows 47 Ω with a 10 ppm/K coefficient; the precision band is
        // checked by the drawable its background was built from.
        assertEquals("47 Ω ±10% 10 ppm/K", text(a, R.id.res_txtRis));
        assertEquals(R.drawable.res_b_blue, shadowOf(a.findViewById(R.id.res_img_bandaPrec).getBackground()).getCreatedFromResId());
    }

    @Test
    public void smdCode() throws Exception {
        Calc_res_smd a = open(2);
        // The code field starts empty, so the screen warns and shows 0 Ω.
        assertEquals("请填写标记编码", ShadowToast.getTextOfLatestToast());
        assertEquals("0 Ω", text(a, R.id.res_smd_valore));
        // Three digits are two significant digits and a power of ten (47 × 10² = 4.7 kΩ), four are
        // three digits and a power (100 × 10² = 10 kΩ), and two digits are the value itself.
        for (String[] c : new String[][] { { "472", "4.7 kΩ" }, { "1002", "10 kΩ" }, { "47", "47 Ω" } }) {
            ((EditText) a.findViewById(R.id.res_smd_edit_code)).setText(c[0]);
            a.findViewById(R.id.Button01).performClick();
            assertEquals(c[1], text(a, R.id.res_smd_valore));
        }
        ((EditText) a.findViewById(R.id.res_smd_edit_code)).setText("4R7"); // a letter code is refused, not a crash
        // The refused code leaves the previous 47 Ω on screen.
        a.findViewById(R.id.Button01).performClick();
        assertEquals("标记编码只能是数字", ShadowToast.getTextOfLatestToast());
        assertEquals("47 Ω", text(a, R.id.res_smd_valore));
    }

    @Test
    public void inductorColourCode() throws Exception {
        Calc_ind a = open(3);
        assertEquals("10 μH ±20%", text(a, R.id.res_txtRis));
        // Values are in μH: digits 0 and 3, then position 11 as the 0.01 multiplier, give 3 × 0.01
        // μH = 30 nH; tolerance position 10 gives ±5%.
        pick(a, R.id.grid_banda1, 0);
        pick(a, R.id.grid_banda2, 3);
        pick(a, R.id.grid_banda3, 5); // green is no multiplier here
        pick(a, R.id.grid_banda3, 11);
        pick(a, R.id.grid_bandaTol, 10);
        assertEquals("30 nH ±5%", text(a, R.id.res_txtRis)); // black-orange-silver, no binary noise
    }

    @Test
    public void seriesAndParallelPairs() throws Exception {
        Calc_ser_par a = open(4);
        // The series search runs behind a progress dialog, so results are read only after settle.
        settle(a);
        assertEquals("R serie 1\n1.8 kΩ", text(a, R.id.sepa_Rs1));
        assertEquals("R paral 2\n30 kΩ", text(a, R.id.sepa_Rp2));
        // The default target of 10 kΩ is met exactly.
        assertEquals(" 计算结果: 10 kΩ(误差 = 0.0%)", text(a, R.id.sepa_txtTotP));
        select(a, R.id.spinSerie, 1); // E12
        settle(a);
        assertEquals("R paral 1\n12 kΩ", text(a, R.id.sepa_Rp1));
        // In E12 the best parallel pair reaches 10.2 kΩ, +2.0%.
        assertEquals(" 计算结果: 10.2 kΩ(误差 = 2.0%)", text(a, R.id.sepa_txtTotP));
        // An empty entry is refused with a toast that names the field.
        enter(a, R.id.sepa_Rs1, "", null);
        assertEquals("R serie 1 不能为空", ShadowToast.getTextOfLatestToast());
        enter(a, R.id.sepa_Rs1, "4.7", "kΩ");
        settle(a);
        // A new series resistor moves the target to 12.9 kΩ; E12's 12 kΩ is (12 − 12.9) / 12.9 =
        // −6.98% off, and the best pair reaches 13.015 kΩ, +0.89%.
        assertEquals("R\n12.9 kΩ", text(a, R.id.sepa_Rdes));
        assertEquals(" R = 12 kΩ(误差 =-6.98%)", text(a, R.id.sepa_txtNearValue));
        assertEquals(" 计算结果: 13.015 kΩ(误差 = 0.89%)", text(a, R.id.sepa_txtTotP));
        enter(a, R.id.sepa_Rp1, "27", "kΩ"); // R = 27 k ‖ 47 k
        settle(a);
        select(a, R.id.spinSerie, 0); // E6 has no 27: both pairs are searched again for that R
        // 27 k ‖ 47 k = 17.149 kΩ; in E6 the pair uses 22 kΩ and reaches 16.622 kΩ, (16.622 −
        // 17.149) / 17.149 = −3.07%.
        settle(a);
        assertEquals("R paral 1\n22 kΩ", text(a, R.id.sepa_Rp1));
        assertEquals(" 计算结果: 16.622 kΩ(误差 = -3.07%)", text(a, R.id.sepa_txtTotP));
    }

    @Test
    public void resistorRatio() throws Exception {
        Calc_rratio a = open(5);
        assertEquals("单个: 10 kΩ ÷ 20 kΩ = 0.5", text(a, R.id.ratio_opz1));
        select(a, R.id.spinSerie, 1); // E12
        // Target 0.5: in E12, 33 k / 68 k = 0.485, (0.5 − 0.485) / 0.5 = 2.94% off.
        assertEquals("单个: 33 kΩ ÷ 68 kΩ = 0.485", text(a, R.id.ratio_opz1));
        assertEquals("2.94%", text(a, R.id.ratio_opz1Err));
        // A lone dot is refused like zero.
        enter(a, R.id.ratio_Ratio, ".", null);
        assertEquals("R1/R2 必须大于0", ShadowToast.getTextOfLatestToast());
        enter(a, R.id.ratio_Ratio, "3", null);
        assertEquals("R1\n100 kΩ", text(a, R.id.ratio_R1));
        // Ratio 3 sets R1 to 100 kΩ; the best single pair is 100 k / 33 k = 3.03.
        assertEquals("单个: 100 kΩ ÷ 33 kΩ = 3.03", text(a, R.id.ratio_opz1));
        a.findViewById(R.id.ratio_chkInv).performClick();
        // Inverting turns the ratio into 1/3 and swaps the pair: 33 k / 100 k = 0.33, (0.333 −
        // 0.33) / 0.333 = 1%.
        assertEquals("R1/R2\n0.333 ", text(a, R.id.ratio_Ratio));
        assertEquals("单个: 33 kΩ ÷ 100 kΩ = 0.33", text(a, R.id.ratio_opz1));
        assertEquals("1%", text(a, R.id.ratio_opz1Err));
    }

    @Test
    public void voltageDivider() throws Exception {
        Calc_partit a = open(6);
        settle(a);
        // Unloaded, 1.25 mW at 250 μA means 5 V across 20 kΩ split in half; the loaded 2.381 V and
        // 2.381² / 100 kΩ = 56.689 μW fit a 100 kΩ load.
        assertEquals("Vout\n2.381 V", text(a, R.id.part_Vout));
        assertEquals("Pout = 56.689 μW", text(a, R.id.part_Pout));
        a.findViewById(R.id.chkEnableRL).performClick(); // unloaded
        settle(a);
        assertEquals("Vout\n2.5 V", text(a, R.id.part_Vout));
        assertEquals("Ptot = 1.25 mW", text(a, R.id.part_Ptot));
        assertEquals("电流 = 250 μA", text(a, R.id.part_Itot));
        enter(a, R.id.part_Vout, "6", null);
        // 6 V is above the 5 V input and is refused.
        assertEquals("Vout 必须小于 Vin", ShadowToast.getTextOfLatestToast());
        enter(a, R.id.part_Vout, "3000", "mV"); // 3 V, below Vin once the unit is applied
        settle(a);
        // 5 V × 33 / (22 + 33) = 3 V exactly.
        assertEquals("R1\n22 kΩ", text(a, R.id.part_R1));
        assertEquals("R2\n33 kΩ", text(a, R.id.part_R2));
        a.findViewById(R.id.chkEnableRL).performClick(); // loaded again, Vout 3 V is solved with RL
        settle(a);
        assertEquals("R1\n33 kΩ", text(a, R.id.part_R1));
        assertEquals("R2\n100 kΩ", text(a, R.id.part_R2));
        // 100 k ‖ 100 k = 50 k, and 5 V × 50 / (33 + 50) = 3.012 V.
        assertEquals("Vout\n3.012 V", text(a, R.id.part_Vout));
    }

    @Test
    public void dividerWithFixedResistor() throws Exception {
        Calc_partit a = open(6);
        settle(a);
        select(a, R.id.part_spinner_fix, 2); // R2 fixed
        select(a, R.id.spinSerie, 2); // E24
        settle(a);
        enter(a, R.id.part_RL, "10", "kΩ");
        settle(a);
        enter(a, R.id.part_Vout, "2", null);
        settle(a);
        // With R2 and RL both 10 kΩ the lower leg is 5 kΩ; for 2 V out of 5 V, R1 = 5 kΩ × 3 / 2 =
        // 7.5 kΩ.
        assertEquals("R1\n7.5 kΩ", text(a, R.id.part_R1)); // 1.5 × (10 k ‖ 10 k)
        select(a, R.id.part_spinner_fix, 0);
        settle(a);
        // With neither resistor fixed, a ratio of 0.1 is met by 10 k and 100 k.
        enter(a, R.id.part_btnRratio, "0.1", null); // 1.0 : 10 is a pair of the series
        settle(a);
        assertEquals("R1\n10 kΩ", text(a, R.id.part_R1));
        assertEquals("R2\n100 kΩ", text(a, R.id.part_R2));
        select(a, R.id.part_spinner_fix, 1); // R1 fixed
        settle(a);
        // With R1 fixed at 10 kΩ, any R2 in parallel with the 10 kΩ load stays under 10 kΩ, so
        // Vout cannot pass 5 V × 10 / 20 = 2.5 V; the entry is refused and R2 keeps 100 kΩ.
        enter(a, R.id.part_Vout, "4", null); // R2 ‖ 10 kΩ would have to reach 40 kΩ
        settle(a);
        assertEquals("Vout 必须小于 2.5 V", ShadowToast.getTextOfLatestToast());
        assertEquals("R2\n100 kΩ", text(a, R.id.part_R2));
    }

    @Test
    public void ledResistor() throws Exception {
        Calc_led a = open(7);
        // The exact R drops 2.9 V at 10 mA, so P(R) = 29 mW.
        assertEquals("P(R) = 29 mW", text(a, R.id.led_Pr));
        a.findViewById(R.id.led_chkSerieRes).performClick();
        // Snapping R to 300 Ω lowers If to 2.9 V / 300 Ω = 9.667 mA, P(R) to 28.033 mW and the
        // diode's 2.1 V × 9.667 mA to 20.3 mW.
        assertEquals("R\n300 Ω", text(a, R.id.led_R));
        assertEquals("If 误差\n9.667 mA", text(a, R.id.led_If_eff));
        assertEquals("P(R) = 28.033 mW", text(a, R.id.led_Pr));
        assertEquals("P(二极管) = 20.3 mW", text(a, R.id.led_Pd));
        enter(a, R.id.led_NumLED, "3", null);
        // Three 2.1 V LEDs need 6.3 V, more than the 5 V that 2.9 V plus 2.1 V shows, so the count
        // stays at one.
        assertEquals("Vcc太小，不足以带动你设计的LED", ShadowToast.getTextOfLatestToast());
        enter(a, R.id.led_Vf, "1800", "mV"); // the headroom check takes the unit too
        assertEquals("Vf LED\n1.8 V", text(a, R.id.led_Vf));
        // 1.8 V leaves 3.2 V, and 3.2 V / 10 mA = 320 Ω snaps to 330 Ω.
        assertEquals("R\n330 Ω", text(a, R.id.led_R));
        enter(a, R.id.led_If, "5", "A");
        // 3.2 V / 5 A = 0.64 Ω.
        assertEquals("R\n620 mΩ", text(a, R.id.led_R)); // 0.64 Ω snaps within its own decade
        enter(a, R.id.led_R, "3", "kΩ");
        assertEquals("If LED\n1.067 mA", text(a, R.id.led_If)); // 3.2 V / 3 kΩ
        assertFalse(((CheckBox) a.findViewById(R.id.led_chkSerieRes)).isChecked()); // the exact R, so one tap snaps again
        select(a, R.id.led_spinLED, 11); // Super Blue 3.6 V 20 mA
        // 5 V − 3.6 V = 1.4 V, and 1.4 V / 20 mA = 70 Ω, shown exactly because the box is now
        // clear.
        assertEquals("R\n70 Ω", text(a, R.id.led_R));
    }

    @Test
    public void lm317() throws Exception {
        Calc_lm317 a = open(8);
        assertEquals("R1\n1.6 kΩ", text(a, R.id.lm_R1));
        assertEquals("Vout\n2.497 V", text(a, R.id.lm_Vout));
        assertEquals("P(ic) = 2.503 W", text(a, R.id.lm_Pr));
        enter(a, R.id.lm_Vin, "2", null);
        // 2 V is below the 2.497 V output, so the entry is refused.
        assertEquals("Vin 必须大于Vout", ShadowToast.getTextOfLatestToast());
        enter(a, R.id.lm_Vout, "24", null);
        // The results fit Vout = 1.25 V × (1 + R2 / R1) + 50 μA × R2: 1.25 × (1 + 91 / 6.2) + 4.55
        // = 24.147 V.
        assertEquals("Vout\n24.147 V", text(a, R.id.lm_Vout));
        assertEquals("R2\n91 kΩ", text(a, R.id.lm_R2)); // with R1 6.2 kΩ; at 1 k to 10 k both, 14.25 V at most
        a.findViewById(R.id.lm_lockR1).performClick();
        enter(a, R.id.lm_R1, "240", "Ω");
        choose(1); // Vout
        enter(a, R.id.lm_Vout, "12", null);
        // Exact R2 = (12 − 1.25) / (1.25 / 240 + 50 μA) ≈ 2044 Ω, snapped to 2 kΩ; then 1.25 × (1
        // + 2000 / 240) + 0.1 = 11.767 V.
        assertEquals("R2\n2 kΩ", text(a, R.id.lm_R2)); // from the decade of the exact 2044 Ω
        assertEquals("Vout\n11.767 V", text(a, R.id.lm_Vout));
        enter(a, R.id.lm_R2, "22", "kΩ");
        choose(0); // R1
        // For 11.767 V with R2 at 22 kΩ, R1 = 1.25 × 22000 / (11.767 − 1.25 − 1.1) ≈ 2920 Ω.
        assertEquals("R1\n3 kΩ", text(a, R.id.lm_R1)); // from the decade of the exact 2920 Ω, not of 240 Ω
        select(a, R.id.lm_spinner, 1); // current regulator
        assertEquals("R\n1.3 Ω", text(a, R.id.lm_Ri));
        // 1.25 V / 1.3 Ω = 961.538 mA, plus 50 μA, gives 961.588 mA.
        assertEquals("Iout\n961.588 mA", text(a, R.id.lm_Iout));
        assertEquals("P(ic) = 1.202 W", text(a, R.id.lm_Pr));
    }

    @Test
    public void ne555() throws Exception {
        Calc_ne555 a = open(9);
        assertEquals("频率\n99.987 Hz", text(a, R.id.ne_freq));
        assertEquals("最接近的标准值：\nR1 = 1 kΩ - R2 = 1 kΩ", text(a, R.id.ne_nearvalue));
        enter(a, R.id.ne_duty, "40", null);
        // In this mode a duty of 50 or less is refused.
        assertEquals("占空比 必须大于50", ShadowToast.getTextOfLatestToast());
        enter(a, R.id.ne_C1, "1", "μF");
        choose(1); // 频率, 空占比
        assertEquals("频率\n479.938 Hz", text(a, R.id.ne_freq));
        select(a, R.id.ne_spinNE, 1); // duty below 50 %
        // The below-50 mode pins the duty at 50%.
        assertEquals("占空比\n50 %", text(a, R.id.ne_duty));
        enter(a, R.id.ne_freq, "1000", null); // R1, R2 from f and the 50 % duty
        // With 1 μF, R1 + R2 = 1 / (ln 2 × 1000 Hz × 1 μF) = 1442.695 Ω, split equally for 50%
        // duty.
        assertEquals("R1\n721.348 Ω", text(a, R.id.ne_R1));
        assertEquals("最接近的标准值：\nR1 = 750 Ω - R2 = 750 Ω", text(a, R.id.ne_nearvalue));
        select(a, R.id.ne_spinNE, 2); // monostable
        // T = 1.1 × 721.348 Ω × 1 μF = 793.482 μs.
        assertEquals("脉冲时间\n793.482 μs", text(a, R.id.ne_T));
    }

    @Test
    public void reactanceAndResonance() throws Exception {
        Calc_Reattanza a = open(10);
        // The defaults fit 100 Hz, 1 F and 1 H: 1 / (2π × 100 × 1) = 1.592 mΩ, 2π × 100 × 1 =
        // 628.319 Ω.
        assertEquals("Xc\n1.592 mΩ", text(a, R.id.reatt_cap_Xc));
        assertEquals("Xl\n628.319 Ω", text(a, R.id.reatt_ind_Xl));
        enter(a, R.id.reatt_cap_C, "0", null);
        assertEquals("C的值必须大于0", ShadowToast.getTextOfLatestToast());
        enter(a, R.id.reatt_cap_C, "1", "μF");
        choose(0); // Xc
        // 1 / (2π × 100 Hz × 1 μF) = 1.592 kΩ.
        assertEquals("Xc\n1.592 kΩ", text(a, R.id.reatt_cap_Xc));
        a.findViewById(R.id.reatt_chk_resonance).performClick();
        enter(a, R.id.reatt_ind_L, "1", "mH");
        choose(1); // 频率
        // In resonance both panes show 1 / (2π √(1 mH × 1 μF)) = 5.033 kHz.
        assertEquals("频率\n5.033 kHz", text(a, R.id.reatt_cap_f));
        assertEquals("频率\n5.033 kHz", text(a, R.id.reatt_ind_f));
    }

    private static <T extends Activity> T open(int position) throws Exception {
        T a = Home.open(Home.start(), R.id.tab1, R.id.content1_listview, position);
        // Idling lets the screen's first computation post before the defaults are read.
        idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a value button, types the value (in the named unit of the dialog's list, if given) and confirms. */
    private static void enter(Activity a, int button, String value, String unit) {
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_EditText)).setText(value);
        Spinner units = (Spinner) d.findViewById(R.id.dialog_Spinner);
        // With unit null the loop never runs and the dialog's preselected unit stays; with
        // duplicate names the last match wins.
        for (int i = 0; unit != null && i < units.getCount(); i++) {
            if (unit.equals(units.getItemAtPosition(i))) units.setSelection(i);
        }
        d.findViewById(R.id.dialog_Enter).performClick();
        // The 100 ms idle lets the result and any toast post before the assertions.
        idle();
    }

    /** Picks an entry of the "是否进行计算？" list. */
    private static void choose(int item) {
        // Acts on the latest AlertDialog, so it must directly follow the enter that raised the
        // chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void pick(Activity a, int grid, int position) {
        AdapterView<?> g = (AdapterView<?>) a.findViewById(grid);
        // performItemClick is given the laid-out child, so only positions the grid has laid out
        // can be picked.
        g.performItemClick(g.getChildAt(position), position, position);
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** Waits for the worker thread of the screens that show a progress dialog while they search. */
    private static void settle(Calc_common a) throws Exception {
        // The search hides m_Dialog when done; the sleep gives the worker's posted results time to
        // queue, and idle then runs them.
        Home.await(() -> !a.m_Dialog.isShowing());
        Thread.sleep(100);
        idle();
    }

    private static void idle() {
        // idleFor advances virtual time, so runnables posted with delays up to 100 ms also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
