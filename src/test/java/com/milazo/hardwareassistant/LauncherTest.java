/*
 * Starts the home activity through Home.start and checks it in a Robolectric runtime with native
 * graphics. The four lists must hold 22, 3, 5 and 3 rows. The whole window must render to a
 * non-empty PNG. A tap on a row in each of the first three tabs must start the screen of the
 * expected type.
 */
package com.milazo.hardwareassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.hardwareassistant.calc.Calc_ohm;
import com.milazo.hardwareassistant.more.More_d5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: MainActivity from the launcher entry, its four lists, and a tap on each kind of row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void homeScreenListsEveryScreenAndIsDrawn() throws Exception {
        MainActivity home = Home.start();
        // Each count is the adapter size. printList also reads every row's label view, so a row
        // layout without that id fails with a NullPointerException before any count is compared.
        assertEquals(22, printList(home, R.id.content1_listview, R.id.toollist_text));
        assertEquals(3, printList(home, R.id.content2, R.id.toollist_text));
        // The third list uses its own row layout, so its label has a different id.
        assertEquals(5, printList(home, R.id.content3, R.id.findlistitem_text));
        assertEquals(3, printList(home, R.id.content4_listview, R.id.toollist_text));

        View decor = home.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; a zero width or height would make
        // createBitmap throw, so this also proves the window was laid out.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The path is relative, so the file lands in a target folder under the working directory;
        // if that folder is missing, FileOutputStream throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen drawn to " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        MainActivity home = Home.start();
        // Home.open gets a tab, the list on that tab and a row position, and only the type of its
        // result is checked.
        assertTrue(Home.open(home, R.id.tab1, R.id.content1_listview, 0) instanceof Calc_ohm);
        assertTrue(Home.open(home, R.id.tab2, R.id.content2, 1) instanceof PinDefinitionsActivity);
        assertTrue(Home.open(home, R.id.tab3, R.id.content3, 2) instanceof More_d5);
    }

    private static int printList(MainActivity home, int listId, int textId) {
        ListView list = (ListView) home.findViewById(listId);
        System.out.println(home.getResources().getResourceEntryName(listId) + ":");
        // getView is called with no convertView, so every row is inflated afresh, including rows a
        // ListView would not have laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(textId)).getText());
        }
        return list.getAdapter().getCount();
    }
}
