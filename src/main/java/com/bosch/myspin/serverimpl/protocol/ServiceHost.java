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
     * @return the client data Bundle from the current session
     */
    Bundle getExtras();

    /**
     * @return the connection underneath the current session
     */
    ConnectorFactory getConnection();

    /**
     * starts a navigation to the given target
     * @param target     the target to navigate to
     * @param info       the text delivered to the client
     */
    void initiateNavigation(NavigationTarget target, String info);

    /**
     * sends OEM data to the remote side.
     *
     * @param dataType the type of the data
     * @param data the data to send out.
     */
    void sendOemData(int dataType, byte[] data);

    /**
     * sends an audio focus request.
     *
     * @param requestId the id of the request
     * @param source where the audio focus should be set to
     * @param channel the channel to be focussed
     */
    void sendAudioFocusRequest(int requestId, int source, int channel);

    /**
     * get a string for the event type value integer
     *
     * @param eventType integer representing the event type
     * @return string for the event type
     */
    String getEventTypeString(int eventType);

    /**
     * This method starts a navigation to the given coordinates
     *
     * @param longitude the GPS longitude value
     * @param latitude the GPS latitude value
     * @param info the text delivered to the client
     */
    void initiateNavigation(double longitude, double latitude, String info);

    /**
     * This method sends the vehicle data filter to the system the connection is associated with
     *
     * @param vehicleDataContainers the vehicle data to receive
     */
    void sendVehicleDataFilter(ArrayList<VehicleDataContainer> vehicleDataContainers);

    /**
     * sends the bluetooth information.
     *
     * @param information the bluetooth information
     */
    void sendBluetoothInformation(String information);

    /**
     * initiates a phone call
     * @param number the number to call
     * @param name the name to show
     */
    void initiatePhoneCall(String number, String name);

    /**
     * Returns the result code for the given key event.
     *
     * @param keyDeviceType the device type of the key
     * @param keyCode the key code
     * @return the result code
     */
    int handleKeyEvent(int keyDeviceType, int keyCode);

    /**
     * @return {@code true} if the client can navigate else {@code false}
     */
    boolean hasNavigationCapability();

    /**
     * Sets whether a push to talk application is available.
     */
    void setPttAvailability(final boolean available);

    /**
     * Called when a phone call begins.
     */
    void handlePhoneCallBegins();

    /**
     * sends a frame to the remote.
     *
     * @param frame the frame data
     * @param compression the compression of the frame data
     */
    void sendFrame(byte[] frame, int compression);

    /**
     * reports the launch status of an application identified by the provided package identifier
     * @param pkg application package identifier
     * @param status installation status
     */
    void sendAppLaunchStatus(String pkg, InstallStatus status);

    /**
     * sends the whitelist with the data given
     *
     * @param appwhitelists the list of allowed Apps
     * @param identifier the identifier of the segment
     */
    void sendWhitelist(List<PackageInfo> appwhitelists, String identifier);

    /**
     * sends the icon of an app
     * @param displayInfo display and session information
     * @param app package info containing app specifications
     */
    void sendIcon(DisplayInfo displayInfo, PackageInfo app);

    /**
     * Disconnects from the client.
     * @param isIntendedByUser {@code true} if the user asked for it
     */
    void disconnect(boolean isIntendedByUser);

    /**
     * Resigns the voice control.
     */
    void sendVoiceControlResign(int state);

    /**
     * If set to {@code true} the app is connected, if it is set to {@code false} an app transition starts.
     */
    void setAppConnected(boolean connected);

    /**
     * Starts or stops the OEM data.
     */
    void sendStartStopOemData(boolean start);

    /**
     * Requests the voice control.
     * @param state the requested state
     */
    void sendVoiceControlRequest(int state);

    /**
     * Sets whether the projection is connected.
     */
    void setMySpinConnected(boolean connected);

    /**
     * Called when a phone call ends.
     */
    void handlePhoneCallEnds();

    /**
     * Sends the launcher app state
     * @param state the state to send
     */
    void sendLauncherAppState(int state);

    /**
     * Registers the observer of the protocol events.
     *
     * @param observer the observer, or null to unregister
     */
    void registerForEvents(final TransitionObserver observer);

}
