/*
 * Tells which product this build is by looking its package name up in ProductWithBundleId on every
 * check. Nothing is cached.
 */
package com.calvodex.desktopcentral.Common.constants;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Data.Enums.ProductWithBundleId;

/**
 * Which product of the family this build is, told by its package name.
 */
public class BuildConfigConstants {

    /**
     * The lookup runs anew on each call, so every isX check does its own lookup and compares the
     * result with a single constant.
     */
    private static ProductWithBundleId product(Context context) {
        return ProductWithBundleId.getProductBundleInfoWithBundleId(context.getPackageName());
    }

    public static boolean isDC(Context context) {
        return product(context) == ProductWithBundleId.DC;
    }

    public static boolean isDCMSP(Context context) {
        return product(context) == ProductWithBundleId.DCMSP;
    }

    public static boolean isPMP(Context context) {
        return product(context) == ProductWithBundleId.PMP;
    }

    public static boolean isRAP(Context context) {
        return product(context) == ProductWithBundleId.RAP;
    }
}
