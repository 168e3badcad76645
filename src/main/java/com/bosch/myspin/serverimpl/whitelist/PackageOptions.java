package com.bosch.myspin.serverimpl.whitelist;

import android.os.Bundle;

import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.List;

/**
 * Options of one whitelisted app, as the launcher sends them to the service.
 */
public final class PackageOptions {
    public boolean enabled;
    public boolean virtualApp;
    public boolean navigation;
    public boolean installed;
    public boolean skipValidation;
    public boolean htmlContainerApp;
    public List<VehicleDataContainer> vehicleData;
    public List<Integer> supportedKeyboards;
    public String description;
    public String company;
    public Integer sortOrder;
    public Bundle internalOptions;

    public PackageOptions(byte unused) {
    }
}
