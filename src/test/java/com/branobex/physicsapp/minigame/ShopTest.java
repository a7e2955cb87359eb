/*
 * Checks the shop screen. Items added to the static set f.owned before the shop opens count as
 * bought. One test taps unowned items and expects a network-error toast, no stored speed, and a
 * standard speed that needs no purchase. The other marks the colour as owned, picks red in the
 * colour dialog, and checks the stored value and the description text.
 */
package com.branobex.physicsapp.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branobex.pro.physicsapp.R;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.f;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * f.owned is static and outlives each test. Emptying it after every test keeps the colour
     * owned in one test from showing as bought in the next.
     */
    @After
    public void ownNothing() {
        f.owned.clear();
    }

    /**
     * Drains the main looper after setup so startup work has run before a test reads the bought
     * flags.
     */
    Shop openShop() {
        Shop shop = Robolectric.buildActivity(Shop.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    @Test
    public void purchaseEndsUnboughtAndStandardSpeedIsFree() {
        Shop shop = openShop();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(shop);
        assertFalse(shop.colourBought);

        // The item is not owned, so the tap starts a purchase. In the test it ends with the
        // network-error toast, and the flag stays false.
        shop.findViewById(R.id.buy_tapToReset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shop.getString(R.string.general_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(shop.cannonBought);

        // Fast is not bought: a purchase starts and the speed stays.
        shop.findViewById(R.id.buy_1_25).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The unfinished purchase writes no speed at all, not even the default.
        assertFalse(prefs.contains("velocity"));
        // Standard speed is free: the tap stores "standard" at once, with no looper drain needed.
        shop.findViewById(R.id.buy_1).performClick();
        assertEquals("standard", prefs.getString("velocity", null));
    }

    @Test
    public void ownedColourIsPickedAndStored() throws Exception {
        f.owned.add("colour");
        Shop shop = openShop();
        assertTrue(shop.colourBought);

        shop.findViewById(R.id.buy_colour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = dialog.findViewById(com.skydoves.colorpickerview.R.id.colorPickerView);
        // The picker is moved to pure red, and the positive button confirms the choice.
        picker.selectByHsvColor(Color.RED);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The colour is stored as an #AARRGGBB string: alpha FF, red FF, green 00, blue 00.
        assertEquals("#FFFF0000", PreferenceManager.getDefaultSharedPreferences(shop).getString("PlayersColour", null));
        assertEquals(shop.getString(R.string.shop_current_colour, "#FFFF0000"),
                ((TextView) shop.findViewById(R.id.buy_current_colour_description)).getText().toString());
    }
}
