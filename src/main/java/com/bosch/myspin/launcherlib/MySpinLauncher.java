package com.bosch.myspin.launcherlib;

import android.annotation.SuppressLint;
import android.app.Application;

import com.bosch.myspin.launcherlib.exceptions.NotRegisteredAsLauncherException;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;

/**
 * MySpinLauncher class which gives you access to the mySPIN API
 */
public final class MySpinLauncher {

    /**
     * Stays null until registration assigns it; getMySpinController throws while it is null.
     */
    public MySpinControllerImpl mControllerImpl;

    public Application mApplication;

    /**
     * The byte argument is not used.
     */
    public MySpinLauncher(byte ignored) {
    }

    /**
     * @return the one MySpinLauncher of the process.
     */
    public static MySpinLauncher sharedInstance() {
        return MySpinLauncherHolder.INSTANCE;
    }

    /**
     * Retrieve the {@link MySpinController}.
     *
     * @return a MySpin controller interface object.
     *
     * @throws NotRegisteredAsLauncherException if the application has not been registered yet.
     */
    public final MySpinController getMySpinController() throws NotRegisteredAsLauncherException {
        // Rejects use before registration instead of handing back a null controller.
        if (mControllerImpl == null) {
            throw new NotRegisteredAsLauncherException("You have to register your Application before using this.");
        } else {
            return mControllerImpl;
        }
    }

    /**
     * The instance is created when this holder class is first initialized, and the reference is
     * final, so every caller shares one MySpinLauncher.
     */
    public static final class MySpinLauncherHolder {
        @SuppressLint("StaticFieldLeak") // this instance will not be set to null in the lifecycle of the process
        public static final MySpinLauncher INSTANCE = new MySpinLauncher((byte) 0);
    }
}
