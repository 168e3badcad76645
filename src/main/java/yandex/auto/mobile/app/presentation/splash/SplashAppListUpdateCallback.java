/*
 * Receives the result of an app list update and marks the presenter's list as updated. A failed
 * result while the first-update flag is still set posts an error dialog, and a successful one
 * clears that flag. Either way it then asks the presenter to open the next screen.
 */
package yandex.auto.mobile.app.presentation.splash;

import android.os.Handler;
import android.os.Looper;

import com.bosch.myspin.launcherlib.AppListManager;
import com.bosch.myspin.launcherlib.UpdateResult;

public final class SplashAppListUpdateCallback implements AppListManager.AppListUpdateFinishedCallback{
    private final SplashPresenter splashPresenter;
    public SplashAppListUpdateCallback(SplashPresenter splashPresenter) {
        this.splashPresenter = splashPresenter;
    }

    @Override
    public final void onAppListUpdateFinished(UpdateResult result) {
        // Set before openNextActivity runs, so that its first-update guard never returns early
        // from this path.
        splashPresenter.isUpdatedAppList = true;
        if ((result != UpdateResult.CHANGES) && (result != UpdateResult.NO_CHANGES)) {
            // обновление не удалось: при первом обновлении списка показываем ошибку
            if (splashPresenter.preference.getFirstUpdateWhiteList()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        splashPresenter.getViewState().showErrorDialog();
                    }
                });
            }
        } else {
            splashPresenter.preference.setFirstUpdateWhiteList(false);
        }
        splashPresenter.openNextActivity();
    }
}
