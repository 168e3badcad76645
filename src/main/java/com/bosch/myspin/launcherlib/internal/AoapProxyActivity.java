/*
 * Activity that adds nothing to AoapProxyBaseActivity and inherits all its behaviour.
 */
package com.bosch.myspin.launcherlib.internal;

import com.bosch.myspin.accessory.AoapProxyBaseActivity;

public class AoapProxyActivity extends AoapProxyBaseActivity {
}
