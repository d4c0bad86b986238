// Stand-in for the PayPal SDK's PaymentConfirmation: the parcelable proof of a payment that the PayPal screen hands back (nothing here makes one: no payment is ever made).
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentConfirmation implements Parcelable {
    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel source) { return new PaymentConfirmation(); }

        @Override
        public PaymentConfirmation[] newArray(int size) { return new PaymentConfirmation[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}
}
