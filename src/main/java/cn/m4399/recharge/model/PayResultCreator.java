/*
 * Parcel creator for PayResult: it rebuilds a result through PayResult's parcel constructor and
 * makes arrays of the size asked for.
 */
package cn.m4399.recharge.model;

import android.os.Parcel;
import android.os.Parcelable;

class PayResultCreator implements Parcelable.Creator<PayResult> {
    @Override
    public PayResult createFromParcel(Parcel in) {
        return new PayResult(in);
    }

    @Override
    public PayResult[] newArray(int size) {
        return new PayResult[size];
    }
}
