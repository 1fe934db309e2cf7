/*
 * Checks, without any screen flow, the helpers the jobs rest on: Arith's decimal arithmetic and
 * number-to-text conversion, Serie's resistor tables, and three BaseActivity helpers reached
 * through a built MainActivity (query strings, the session check on a reply, MD5 digests).
 */
package com.milazo.hardwareassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milazo.hardwareassistant.lib.Arith;
import com.milazo.hardwareassistant.lib.Serie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

/** The rules the jobs rest on: decimal arithmetic, resistor series, query strings, the course-session check, signatures. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void arithIsDecimalAndRoundsHalfUp() {
        // With plain doubles 0.1 + 0.2 is 0.30000000000000004, so an exact 0.3 under a zero delta
        // shows add works in decimal.
        assertEquals(0.3, Arith.add(0.1, 0.2), 0);
        assertEquals(47000, Arith.mul(4.7, 10000), 0);
        assertEquals(0.333, Arith.round(Arith.div(1, 3), 3), 0);
        // Rounding carries across digits (999.9996 becomes 1000.0), and -1.0005 going to -1.001
        // shows halves round away from zero.
        assertEquals(1000.0, Arith.round(999.9996, 3), 0);
        assertEquals(-1.001, Arith.round(-1.0005, 3), 0);
        // A trailing .0 is dropped, and small values come out in plain notation rather than the
        // 4.57E-4 that Double.toString gives.
        assertEquals("5", Arith.doubleTrans(5.0));
        assertEquals("0.000457", Arith.doubleTrans(4.57E-4));
        try {
            Arith.div(1, 0);
            fail("division by zero");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void seriesAreAscendingDecadesFromOne() {
        // Every table starts at 1.0, rises strictly and stays within one decade; table 0 ends on
        // 10.0.
        assertEquals("E24", Serie.getSerie()[2]);
        for (int i = 0; i < Serie.getSerie().length; i++) {
            Double[] values = Serie.getRAreaBySerie(i);
            assertEquals(1.0, values[0], 0);
            for (int j = 1; j < values.length; j++) {
                assertTrue(values[j] > values[j - 1] && values[j] <= 10);
            }
        }
        assertArrayEquals(new Double[] { 1.0, 1.5, 2.2, 3.3, 4.7, 6.8, 10.0 }, Serie.getRAreaBySerie(0));
    }

    @Test
    public void requestHelpers() {
        BaseActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // With no parameters no question mark is added; entries join in insertion order, and
        // escaped values are not escaped again.
        assertEquals("http://h.example/list", a.urlFormat("http://h.example/list", params));
        params.put("q", "%E7%94%B5");
        params.put("p", 2);
        assertEquals("http://h.example/list?q=%E7%94%B5&p=2", a.urlFormat("http://h.example/list", params));

        // Only an explicit "false" fails; a paid session, a JSON array and text that is not JSON
        // all pass.
        assertFalse(a.checkLogin("{\"authentication\":\"false\"}"));
        assertTrue(a.checkLogin("{\"authentication\":\"true\",\"is_paid\":1}"));
        assertTrue(a.checkLogin("[{\"id\":\"1\"}]"));
        assertTrue(a.checkLogin("not json"));

        // md5 returns a 32-character lowercase hex digest; the second case depends on the bytes
        // md5 takes from non-ASCII text.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", a.md5("abc"));
        assertEquals("98960a730e0b0bc481b8b546042f29df", a.md5("电阻"));
    }
}
