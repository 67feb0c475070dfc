/*
 * Starts the MSA id SDK with itself as the listener. When the SDK calls onSupport, the supplier is
 * handed to the updater, which reads the ids from it.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the MSA service for the device ids and hands the supplier to the updater.
 */
public class OaidHelper implements IIdentifierListener {
    private final AppIdsUpdater updater;

    public interface AppIdsUpdater {
        void onIdsValid(IdSupplier idSupplier);
    }

    public OaidHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // With a null supplier or no updater nothing is forwarded, so a caller waiting on
        // onIdsValid gets no call.
        if (idSupplier != null && updater != null) {
            updater.onIdsValid(idSupplier);
        }
    }
}
