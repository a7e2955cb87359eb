/*
 * Runs the mini-game shop screen, where the player buys or applies tap-to-reset, a player colour,
 * fast or slow velocity and extra lives. In paid builds every item is marked owned at creation and
 * no client is built. In free builds n() builds the client, and g() then marks owned items from
 * the "inapp" list and asks for details on five SKU ids. a(int, List<s>) stores those details and
 * shows prices, onClick either applies an owned item or starts a purchase with the stored details,
 * and b() handles purchase results. Choices persist in default SharedPreferences under
 * "PlayersColour", "velocity" and "extralife".
 */
package com.branobex.physicsapp.minigame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.branobex.physicsapp.tools.BackgroundSoundService;
import com.skydoves.colorpickerview.listeners.ColorListener;
import com.branobex.pro.physicsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.c;
import unnamed.d;
import unnamed.e;
import unnamed.f;
import unnamed.k;
import unnamed.l;
import unnamed.n;
import unnamed.o;
import unnamed.p;
import unnamed.q;
import unnamed.r;
import unnamed.s;
import unnamed.t;
import unnamed.LocaleHelper;
import unnamed.ArgbColor;
import unnamed.BillingUtils;
import unnamed.ColorPickerDialogBuilder;
import unnamed.ControlHost;
import unnamed.Helpers;
import unnamed.ValueListener;

public class Shop extends AppCompatActivity implements r, View.OnClickListener, t, n, ColorListener {
    /**
     * Only n() assigns this, so it stays null in paid builds; onClick checks for null before
     * touching it.
     */
    public c billingClient;
    public ImageButton tapToResetButton, buyExtraLifeButton, colourButton, fastButton, slowButton, normalButton;
    /**
     * Copy of the "extralife" preference; the consume listener re-reads the preference before
     * adding to it instead of trusting this field.
     */
    public int extraLifeCount;
    public SharedPreferences prefs;
    /**
     * Each stays null until a(int, List<s>) receives the entry with the matching productId;
     * onClick hands them to the purchase builder.
     */
    public s extraLifeDetails, tapToResetDetails, colourDetails, fastDetails, slowDetails;
    /**
     * Set from the owned list in g(), from purchase results in b(), or all at once in paid builds;
     * nothing in this class sets them back to false.
     */
    public boolean cannonBought, colourBought, fastBought, slowBought;
    public boolean isPaid;

    /** Consume-timeout listener, as ShopCommand reports to it. */
    public interface BillingCallback extends ControlHost {
        void onResult(int responseCode, String purchaseToken);
    }

    /** Consume-error listener, as ConsumeErrorRunnable reports to it. */
    public interface ConsumeListener extends ControlHost {
        void onConsumeResponse(int responseCode, String purchaseToken);
    }

    /**
     * Passes the base context through LocaleHelper.wrap before the activity attaches it, so
     * resource lookups in this activity go through the wrapped context.
     */
    @Override public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.wrap(this);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates the layout, or the views would not
        // pick it up.
        setTheme(R.style.GameTheme);
        setContentView(R.layout.activity_shop);
        // Read first because updateExtraLifeButton and the paid/free branch below both depend on
        // it.
        isPaid = getResources().getBoolean(R.bool.isPaid);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.atom_smasher_title));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorGameTitle)));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Safe to run before the button lookups, since it finds its own views.
        updateExtraLifeButton();

        tapToResetButton = findViewById(R.id.buy_tapToReset);
        tapToResetButton.setOnClickListener(this);
        colourButton = findViewById(R.id.buy_colour);
        colourButton.setOnClickListener(this);
        fastButton = findViewById(R.id.buy_1_25);
        fastButton.setOnClickListener(this);
        slowButton = findViewById(R.id.buy_0_75);
        slowButton.setOnClickListener(this);
        normalButton = findViewById(R.id.buy_1);
        normalButton.setOnClickListener(this);

        // Falls back to a fixed green when no colour has been picked yet; the picker stores "#"
        // plus its hex value under this key.
        String playersColour = prefs.getString("PlayersColour", "#1b5e20");

        TextView descriptionView = findViewById(R.id.buy_colour_description);
        TextView currentColourView = findViewById(R.id.buy_current_colour_description);
        descriptionView.setText(getResources().getString(R.string.shop_colour));
        currentColourView.setText(getResources().getString(R.string.shop_current_colour, playersColour));
        LinearLayout layout = findViewById(R.id.layout_current_colour);
        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour it
        // can parse.
        layout.setBackgroundColor(Color.parseColor(playersColour));

        // Paid builds skip the client and mark four items owned; free builds leave every flag
        // false until g() reports owned purchases.
        if (isPaid) {
            cannonBought = fastBought = slowBought = colourBought = true;
            // Must run after the findViewById calls above, because it dereferences
            // tapToResetButton, colourButton, fastButton, slowButton and normalButton.
            refreshBoughtState();
        } else {
            n();
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Stops the background sound service whenever the shop leaves the foreground.
        stopService(new Intent(this, BackgroundSoundService.class));
    }

    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }



    /**
     * Builds the client through the c.a builder with this activity stored in field d, then passes
     * this activity to billingClient.a(n).
     */
    @Override public void n() {
        c.b builder = c.a((Context) this);
        builder.d = this;
        billingClient = builder.a();

        billingClient.a((n) this);
    }

    /**
     * Paid builds hide the whole extra-life row, so buyExtraLifeButton stays null there. Free
     * builds show the stored count, default 0, and attach the click listener. It is called again
     * after each successful consume to show the new count.
     */
    public final void updateExtraLifeButton() {
        if (isPaid) {
            (findViewById(R.id.extraLife_layout)).setVisibility(View.GONE);
        } else {
            TextView extraLifeText = findViewById(R.id.buy_extraLife_description);
            extraLifeCount = prefs.getInt("extralife", 0);
            extraLifeText.setText(getResources().getString(R.string.shop_extra_life, extraLifeCount));
            buyExtraLifeButton = findViewById(R.id.buy_extraLife);
            buyExtraLifeButton.setOnClickListener(this);
        }
    }


    /**
     * Free builds only act once the client exists and its a() check passes; otherwise the click is
     * ignored. Owned items are applied, and unowned ones start a purchase with their stored
     * details. In a free build whose client is still null, nothing happens at all.
     */
    @Override public void onClick(View view) {


        // Free version: use what was bought or start a purchase
        if (billingClient != null && !isPaid) {

            // only if the client is connected to google play
            if (!billingClient.a()) {
                return;
            }
            switch (view.getId()) {

                case R.id.buy_colour:
                    if(colourBought) {
                        // Both builds open the same picker. A colour is saved only when the
                        // positive button fires its callback, and cancel just dismisses the
                        // dialog.
                        ColorPickerDialogBuilder colourDialog = new ColorPickerDialogBuilder(this, 4);
                        colourDialog.setTitle(getResources().getString(R.string.shop_pick_colour));
                        colourDialog.setPositiveButtonWithCallback(getString(android.R.string.ok), new ValueListener() {
                            @Override public void onValueChanged(ArgbColor argbColor, boolean negNan) {
                                LinearLayout layout = findViewById(R.id.layout_current_colour);
                                layout.setBackgroundColor(argbColor.color);
                                // The "#" prefix gives onCreate's parseColor a leading hash when
                                // it reads the value back on the next visit.
                                String value = Helpers.newBuilder("#").append(argbColor.hex).toString();
                                ((TextView)findViewById(R.id.buy_current_colour_description)).setText(getResources().getString(R.string.shop_current_colour, value));
                                prefs.edit().putString("PlayersColour", Helpers.newBuilder("#").append(argbColor.hex).toString()).apply();
                            }
                        });
                        colourDialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        // Only hue and saturation can be chosen; alpha and brightness sliders are
                        // turned off.
                        colourDialog.alphaSlideBarEnabled = false;
                        colourDialog.brightnessSlideBarEnabled = false;
                        colourDialog.show();

                    }
                    else {
                        // Purchase path: wraps colourDetails in an o built by o.b, then hands it
                        // with this activity to billingClient.a.
                        o.b builder = o.a();
                        builder.a = colourDetails;
                        o settings = builder.a();
                        billingClient.a(this, settings);
                    }
                    break;

                case R.id.buy_1_25:
                    if (fastBought) {
                        // Writing the preference before refreshBoughtState makes the fast button
                        // show its selected image and resets the other two.
                        prefs.edit().putString("velocity", "fast").apply();
                        refreshBoughtState();
                    } else {
                        o.b builder = o.a();
                        builder.a = fastDetails;
                        o settings = builder.a();
                        billingClient.a(this, settings);
                    }
                    break;

                 // Standard speed is free in both builds, so no ownership check is made.
                 case R.id.buy_1:
                     prefs.edit().putString("velocity", "standard").apply();
                     refreshBoughtState();
                     break;

                case R.id.buy_0_75:
                    if (slowBought) {
                        prefs.edit().putString("velocity", "slow").apply();
                        refreshBoughtState();
                    } else {
                        o.b builder = o.a();
                        builder.a = slowDetails;
                        o settings = builder.a();
                        billingClient.a(this, settings);
                    }
                    break;

                // Has no owned check, so a click always starts a new purchase flow, even after
                // cannonBought is set.
                case R.id.buy_tapToReset: {
                    o.b builder = o.a();
                    builder.a = tapToResetDetails;
                    o settings = builder.a();
                    billingClient.a(this, settings);
                    break;
                }
                // Always starts a purchase, because b() consumes each extra_life purchase and it
                // can be bought again.
                case R.id.buy_extraLife: {
                    o.b builder = o.a();
                    builder.a = extraLifeDetails;
                    o settings = builder.a();
                    billingClient.a(this, settings);
                    break;
                }
            }

        }
        // Paid version: everything is unlocked
        else if (isPaid) {
            // Paid builds have no case for tap-to-reset or extra life, so those clicks do nothing
            // here.
            switch(view.getId()){

                case R.id.buy_colour:
                    ColorPickerDialogBuilder colourDialog = new ColorPickerDialogBuilder(this, 4);
                    colourDialog.setTitle(getResources().getString(R.string.shop_pick_colour));
                    colourDialog.setPositiveButtonWithCallback(getString(android.R.string.ok), new ValueListener() {
                        @Override public void onValueChanged(ArgbColor argbColor, boolean negNan) {
                            LinearLayout layout = findViewById(R.id.layout_current_colour);
                            layout.setBackgroundColor(argbColor.color);
                            String value = Helpers.newBuilder("#").append(argbColor.hex).toString();
                            ((TextView)findViewById(R.id.buy_current_colour_description)).setText(getResources().getString(R.string.shop_current_colour, value));
                            prefs.edit().putString("PlayersColour", Helpers.newBuilder("#").append(argbColor.hex).toString()).apply();

                        }
                    });
                    colourDialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    colourDialog.alphaSlideBarEnabled = false;
                    colourDialog.brightnessSlideBarEnabled = false;
                    colourDialog.show();

                    break;

                case R.id.buy_1_25:
                    prefs.edit().putString("velocity", "fast").apply();
                    refreshBoughtState();
                    break;

                case R.id.buy_1:
                    prefs.edit().putString("velocity", "standard").apply();
                    refreshBoughtState();
                    break;

                case R.id.buy_0_75:
                    prefs.edit().putString("velocity", "slow").apply();
                    refreshBoughtState();
                    break;

            }

        }

    }

    /**
     * Only code 0 with a non-null list is processed. Code 1 shows the user-cancelled message and
     * code 7 the already-owned message. Every other code, including 0 with a null list, shows the
     * network error.
     */
    @Override public void b(int i, @Nullable List<q> list) {
        if (i == 0 && list != null) {
            for (q purchase : list) {
                switch (purchase.a()) {
                    case "extra_life": {
                        // Consume the purchase so that extra lives can be bought again
                        JSONObject purchaseData = purchase.c;
                        // Reads "token" and falls back to "purchaseToken" when "token" is absent.
                        String purchaseToken = purchaseData.optString("token", purchaseData.optString("purchaseToken"));
                        p consumeListener = new p() {
                                    @Override public void a(int i, String s) {
                                        if (i == 0) {
                                            // Re-reads the stored count so the increment builds on
                                            // the persisted value. Example: a stored 2 becomes 5,
                                            // is saved, and the row shows 5.
                                            extraLifeCount = prefs.getInt("extralife", 0);
                                            extraLifeCount += 3;
                                            prefs.edit().putInt("extralife", extraLifeCount).apply();
                                            updateExtraLifeButton();
                                        } else {
                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.general_network_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };
                        f client = (f) billingClient;
                        if (!client.a()) {
                            // Reports -1 without contacting the client, which lands in the
                            // listener's else branch and shows the network error toast.
                            consumeListener.a(-1, null);
                        } else if (TextUtils.isEmpty(purchaseToken)) {
                            BillingUtils.logWarn("BillingClient", "Please provide a valid purchase token got from queryPurchases result.");
                            // An empty token is reported as 5, which the listener also turns into
                            // the network error toast.
                            consumeListener.a(5, purchaseToken);
                        } else {
                            // Otherwise hands the token and listener to the client in a d and an
                            // e, with a 30000L argument; the listener runs with the resulting
                            // code.
                            client.a(new d(client, purchaseToken, consumeListener), 30000L, new e(client, consumeListener, purchaseToken));
                        }
                        break;
                    }
                    case "tap_to_reset":
                        cannonBought = true;
                        break;
                    case "colour":
                        colourBought = true;
                        break;
                    case "velocity_fast":
                        fastBought = true;
                        // Unlike g(), a fresh velocity purchase also selects that speed straight
                        // away.
                        prefs.edit().putString("velocity", "fast").apply();
                        break;
                    case "velocity_slow":
                        slowBought = true;
                        prefs.edit().putString("velocity", "slow").apply();
                        break;
                    default:
                        break;
                }
                // Runs once per purchase in the list, so the buttons reflect each item as soon as
                // it is handled.
                refreshBoughtState();
            }
        } else if (i == 1) {
            Toast.makeText(this, getResources().getString(R.string.error_user_cancelled), Toast.LENGTH_SHORT).show();
        } else if (i == 7) {
            Toast.makeText(this, getResources().getString(R.string.error_already_owned), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.general_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Owned items get their bought image, and their price text becomes INVISIBLE, which keeps its
     * layout space. It only ever marks items, never unmarks them.
     */
    public final void refreshBoughtState() {
        if (cannonBought) {
            tapToResetButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_cannon_bought));
            TextView textView = findViewById(R.id.buy_tapToReset_text);
            textView.setVisibility(View.INVISIBLE);
        }
        if (colourBought) {
            colourButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_colour_bought));
            TextView textView = findViewById(R.id.buy_colour_text);
            textView.setVisibility(View.INVISIBLE);
        }
        if (fastBought) {
            TextView textView = findViewById(R.id.buy_1_25_text);
            textView.setVisibility(View.INVISIBLE);
        }
        if (slowBought) {
            TextView textView = findViewById(R.id.buy_0_75_text);
            textView.setVisibility(View.INVISIBLE);
        }

        // Exactly one speed button shows a selected image. A missing preference counts as
        // "standard", and an unknown value matches no case, which leaves all three images
        // unchanged.
        String velocity = prefs.getString("velocity", "standard");
        switch (velocity) {
            case "slow":
                normalButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_normal));
                slowButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_slow_bought));
                fastButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_fast));
                break;
            case "standard":
                normalButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_normal_bought));
                slowButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_slow));
                fastButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_fast));
                break;
            case "fast":
                normalButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_normal));
                slowButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_slow));
                fastButton.setImageDrawable(getResources().getDrawable(R.drawable.shop_fast_bought));
                break;
        }
    }

    /**
     * Does nothing unless resultCode is 0. On 0 it marks owned items from the client's "inapp"
     * list, then asks for details on five SKU ids.
     */
    @Override public void g(int
                                                     resultCode) {
        if (resultCode == 0) {
            List<q> purchases = billingClient.a("inapp").a;
            if (purchases != null) {
                // go through the purchases and mark the items that are bought
                for (q purchase : purchases) {

                    // Only sets ownership flags; unlike b(), it does not change the selected
                    // velocity.
                    switch (purchase.a()) {
                        default:
                            break;
                        case "tap_to_reset":
                            cannonBought = true;
                            break;
                        case "colour":
                            colourBought = true;
                            break;
                        case "velocity_fast":
                            fastBought = true;
                            break;
                        case "velocity_slow":
                            slowBought = true;
                            break;
                    }
                }
                // Refresh the buttons of the bought items
                refreshBoughtState();
            }
            // Gather SKUs and ask for details
            List<String> skuIds = new ArrayList<>();
            skuIds.add("extra_life");
            skuIds.add("tap_to_reset");
            skuIds.add("velocity_slow");
            skuIds.add("velocity_fast");
            skuIds.add("colour");
            // The request is made with this ArrayList copy of the five ids.
            ArrayList<String> moreSkuIds = new ArrayList<>(skuIds);
            f client = (f) billingClient;
            if (!client.a()) {
                // Calls this activity's own a(-1, null), which ignores any non-zero code. Prices
                // then keep their layout text and every details field stays null.
                a(-1, null);
            } else if (TextUtils.isEmpty("inapp")) {
                BillingUtils.logWarn("BillingClient", "Please fix the input params. SKU type can't be empty.");
                a(5, null);
            } else {
                // Sends the "inapp" type, the id list and this activity to the client in a k and
                // an l, with a 30000L argument.
                client.a(new k(client, "inapp", moreSkuIds, this), 30000L, new l(client, this));
            }
        }
    }

    @Override public void onColorSelected(int
                                                 colour, boolean b) {
        // Only previews the colour on the current-colour row; nothing is written to preferences
        // here.
        LinearLayout layout = findViewById(R.id.layout_current_colour);
        layout.setBackgroundColor(colour);
    }

    /**
     * Ignores non-zero codes and null lists. For each returned entry it reads "productId" and
     * "price" from the JSON, puts the price on that item's text and keeps the entry for later
     * purchases. Ids outside the five known ones are skipped.
     */
    @Override public void a(int responseCode, List<s> skuDetails) {
        if (responseCode == 0 && skuDetails != null) {
            for (s details : skuDetails) {
                String sku = details.b.optString("productId");
                String price = details.b.optString("price");
                if ("extra_life".equals(sku)) {
                    TextView price_text = findViewById(R.id.buy_extraLife_text);
                    price_text.setText(price);
                    extraLifeDetails = details;
                }
                if ("tap_to_reset".equals(sku)) {
                    TextView priceText = findViewById(R.id.buy_tapToReset_text);
                    priceText.setText(price);
                    tapToResetDetails = details;
                }
                if ("colour".equals(sku)) {
                    TextView price_text = findViewById(R.id.buy_colour_text);
                    price_text.setText(price);
                    colourDetails = details;
                }
                if ("velocity_fast".equals(sku)) {
                    TextView price_text = findViewById(R.id.buy_1_25_text);
                    price_text.setText(price);
                    fastDetails = details;
                }
                if ("velocity_slow".equals(sku)) {
                    TextView price_text = findViewById(R.id.buy_0_75_text);
                    price_text.setText(price);
                    slowDetails = details;
                }
            }
            // Runs once after the loop to reapply the owned images and the velocity selection on
            // top of the new price texts.
            refreshBoughtState();
        }
    }
}
