package com.bosch.myspin.launcherlib;

/**
 * A proxy for a mySpin keyboard object
 */
public interface MySpinKeyboard {
    /**
     * @return the ID of the mySpin keyboard
     */
    String getKeyboardId();
}
