package yandex.auto.mobile.app.presentation.connect;

import yandex.auto.mobile.app.spin.SpinController;

/**
 * Indicates if connection to bosch is done or not.
 */

public final class ConnectedBosch {

    /**
     * Held alongside isActivated, which starts as false.
     */
    public final SpinController spinController;

    public boolean isActivated;

    public ConnectedBosch(SpinController spinController) {
        this.spinController = spinController;
    }
}
