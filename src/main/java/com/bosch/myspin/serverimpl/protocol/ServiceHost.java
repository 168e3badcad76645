package com.bosch.myspin.serverimpl.protocol;

import android.os.Bundle;

import com.bosch.myspin.serverimpl.connection.connector.ConnectorFactory;
import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;
import com.bosch.myspin.serverimpl.service.appinfo.InstallStatus;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface of the service host.
 */
public interface ServiceHost {
    /**
     * @return the extras Bundle from the current session
     */
    Bundle getExtras();

    /**
     * @return the connection underneath the current session
     */
    ConnectorFactory getConnection();

    /**
     * sends a command to the given target
     * @param target     the target to send the command to
     * @param packageName name of the package
     */
    void sendCommand(NavigationTarget target, String packageName);

    /**
     * sends a packet to the remote side.
     *
     * @param id the ID of the packet to be sent.
     * @param packet the pre-constructed packet to send out.
     */
    void sendData(int id, byte[] packet);

    /**
     * sends a current touch event.
     *
     * @param action current touch action
     * @param x the current x location of the touch
     * @param y the current y location of the touch
     */
    void sendTouchEvent(int action, int x, int y);

    /**
     * get a string for the touch state value integer
     *
     * @param state integer representing the TouchState value
     * @return string for the state int
     */
    String getStringForCode(int state);

    /**
     * This method send location data to the system the connection is associated with
     *
     * @param latitude the GPS latitude value
     * @param longitude the GPS longitude value
     * @param locationProvider the provider of the location data
     */
    void sendLocation(double latitude, double longitude, String locationProvider);

    /**
     * This method sends vehicle data to the system the connection is associated with
     *
     * @param vehicleDataContainers the vehicle data to send
     */
    void sendVehicleData(java.util.ArrayList<VehicleDataContainer> vehicleDataContainers);

    /**
     * sends a launch application event.
     *
     * @param packageName the package name used to identify the application to launch
     */
    void launchApp(String packageName);

    /**
     * sets the settings key with the given value
     * @param key the settings key
     * @param value the string presentation of the setting key's value
     */
    void putSetting(String key, String value);

    /**
     * Returns the int value for the given key.
     *
     * @param key the key of the value
     * @param defaultValue the value used if there is none for the key
     * @return the int value
     */
    int getInt(int key, int defaultValue);

    /**
     * @return {@code true} if connected else {@code false}
     */
    boolean isConnected();

    /**
     * Sets whether the current connector is active.
     */
    void setActive(final boolean active);

    /**
     * This method can be called to disconnect.
     */
    void disconnect();

    /**
     * writes a data packet to the remote.
     *
     * @param packet the packet to write
     * @param bytes the length of the packet
     */
    void writeBytes(byte[] packet, int bytes);

    /**
     * reports the installation status of an application identified by the provided package identifier
     * @param pkg application package identifier
     * @param status installation status
     */
    void reportInstallStatus(String pkg, InstallStatus status);

    /**
     * attempt to update the whitelist with the data given
     *
     * @param appwhitelists the list of allowed Apps
     * @param identifier the identifier of the segment
     */
    void updateWhitelist(List<PackageInfo> appwhitelists, String identifier);

    /**
     * report session state and display information
     * @param displayInfo display and session information
     * @param app package info containing app specifications
     */
    void updateDisplay(DisplayInfo displayInfo, PackageInfo app);

    /**
     * Update whether the display (screen) should be considered visible or not.
     * @param isVisible YES if the screen should be visible to the user
     */
    void setVisible(boolean isVisible);

    /**
     * Set the orientation of the session
     */
    void setOrientation(int orientation);

    /**
     * If set to {@code true} the display update is enabled, if it is set to {@code false} the updates are stopped.
     */
    void setEnabled(boolean enabled);

    /**
     * Sets whether the display is locked.
     */
    void setLocked(boolean locked);

    /**
     * Update the mode the remote device is in.
     * @param mode the mode of the remote device
     */
    void setMode(int mode);

    /**
     * handler to toggle IHU window focus for touch interaction
     */
    void setFocus(boolean focus);

    /**
     * Resets the session.
     */
    void reset();

    /**
     * Set Timeout
     * @param msSinceLastAlive time to be set
     */
    void setTimeout(int msSinceLastAlive);

    /**
     * Dispatches the given message.
     *
     * @param message the message to dispatch
     */
    void dispatchMessage(final TransitionObserver message);

}
