/*
 * Sells a single in-app product that removes ads and records the purchase as a boolean in default
 * shared preferences; other screens, such as the playlist, read it through isAdRemoved. onCreate
 * shows either the purchase layout or the purchased layout, and only when the license string
 * resource is non-empty does it create the BillingClient and wire the buy button. BillingClient
 * reports back through listener callbacks: a purchase or restore of the product id sets the flag
 * and swaps the layouts, onActivityResult forwards results to it, and onDestroy releases it.
 */
package com.caldara.bilingue.actividades;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import biblia.bilingue.R;

import com.caldara.bilingue.common.BillingClient;
import com.caldara.bilingue.common.PurchaseInfo;

public class RemoveAdActivity extends AppCompatActivity implements BillingClient.BillingListener {

    private Button startBillingButton;
    LinearLayout billingLayout;
    LinearLayout purchasedLayout;
    private BillingClient billingClient;
    /**
     * The key shared by isAdRemoved and savePurchased. Every call shown passes true, so nothing
     * here clears the flag.
     */
    private static String purchasedPrefKey = "item_1_bought";
    private AlertDialog dialog;

    /**
     * Static, so any screen can check the flag without an instance; it reads false until a
     * purchase has been saved.
     */
    public static boolean isAdRemoved(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(purchasedPrefKey, false);
    }

    /**
     * Read from a string resource and compared with the product id in the purchase and restore
     * callbacks.
     */
    private String productId() {
        return this.getResources().getString(R.string.product_id);
    }


    @Override
    public void onPurchaseError(int errorCode, Throwable error) {
        Toast.makeText(this, "La subcripción ha falladol " + errorCode,
                Toast.LENGTH_LONG).show();
        Log.v("INFO", "Error");
    }

    @Override
    public void onProductPurchased(String pid, PurchaseInfo info) {
        // Only the matching product sets the flag; the log line below runs for any product id.
        if (pid.equals(productId())) {
            savePurchased(true, this);
            // apply updates the in-memory preferences at once, so this check already sees true.
            if (RemoveAdActivity.isAdRemoved(RemoveAdActivity.this)) {
                purchasedLayout.setVisibility(View.VISIBLE);
                billingLayout.setVisibility(View.GONE);
            }
            Toast.makeText(RemoveAdActivity.this, "Suscrito con éxito", Toast.LENGTH_SHORT).show();
        }
        Log.v("INFO", "Subcripción realizadad");
    }

    public void savePurchased(boolean purchased, Context context) {
        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit1 = pref1.edit();
        edit1.putBoolean((purchasedPrefKey), (purchased));
        edit1.apply();
    }

    public void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onPurchaseRestored() {
        // Asks BillingClient whether the product is owned. Only then is the flag saved and the
        // layouts swapped.
        if (billingClient.isPurchased(productId())) {
            savePurchased(true, this);
            if (RemoveAdActivity.isAdRemoved(this)) {
                purchasedLayout.setVisibility(View.VISIBLE);
                billingLayout.setVisibility(View.GONE);
            }
            Log.v("INFO", "Subcripción restaurada");
            Toast.makeText(this, "Subcripción adquirido con éxitod", Toast.LENGTH_LONG).show();
            if (dialog != null) {
                dialog.cancel();
            }
            Toast.makeText(this, "configuración restaurar, éxito de compra",
                    Toast.LENGTH_LONG).show();
        }
        Log.v("INFO", "Compra restaurada");
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to BillingClient so it can finish the purchase flow.
        billingClient.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblia_activity_remove_ad);

        TextView title = findViewById(R.id.name);
        title.setText("Subcripción - Biblia\uD83D\uDCD6");
        applyStatusBarColor(getResources().getColor(R.color.degradado2));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        billingLayout = findViewById(R.id.layoutBilling);
        purchasedLayout = findViewById(R.id.purchased);
        startBillingButton = findViewById(R.id.startBilling);

        if (RemoveAdActivity.isAdRemoved(this)) {
            purchasedLayout.setVisibility(View.VISIBLE);
            billingLayout.setVisibility(View.GONE);
        }

        String licence = this.getResources().getString(R.string.google_play_license);

        // Without a license, billingClient stays null and the buy button gets no listener;
        // onDestroy's null check covers this case.
        if (!(licence == null || licence.equals(""))) {
            billingClient = new BillingClient(this, licence, this);
            billingClient.initialize();
            startBillingButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    billingClient.purchase(RemoveAdActivity.this, productId());
                }
            });
            // Repeats the earlier layout swap for an owned product, adding a toast that says the
            // user is already subscribed.
            if (isAdRemoved(this)) {
                purchasedLayout.setVisibility(View.VISIBLE);
                billingLayout.setVisibility(View.GONE);
                Toast.makeText(this, "ya  está  suscrito", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the activity itself is torn down.
        if (billingClient != null) {
            billingClient.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the toolbar home arrow is handled here, and it acts like back.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
