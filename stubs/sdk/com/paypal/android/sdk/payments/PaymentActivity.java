// Stand-in for the PayPal SDK's PaymentActivity: there is no PayPal account behind it, so the screen closes at once as cancelled (no payment, no confirmation).
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
