package com.bosch.myspin.serversdk.phonecall;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Phone Call Logger.
 */
public final class PhoneCallLog {

    /** LogTag for logging route. */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.PhoneCall;
}
