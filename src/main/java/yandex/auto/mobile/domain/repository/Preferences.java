/*
 * Stored settings kept as getter and setter pairs. The first-update whitelist flag drives the
 * splash error and navigation logic, next to the first-start flags, the car model and the
 * installed app count.
 */
package yandex.auto.mobile.domain.repository;

import yandex.auto.mobile.domain.model.Auto;

public interface Preferences {
    void setFirstUpdateWhiteList(boolean b);
    boolean getFirstUpdateWhiteList();
    void setNumberOfInstalledApps(int count);
    void setModel(Auto.Model model);
    Auto.Model getModel();
    boolean getNotFirstStart();
    void setNotFirstStart(boolean b);
    boolean getNotFirstStartPhoneScreen();
    void setNotFirstStartPhoneScreen(boolean b);
    boolean getNotFirstStartBluetoothScreen();
    void setNotFirstStartBluetoothScreen(boolean b);
}
