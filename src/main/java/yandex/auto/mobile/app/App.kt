/*
 * Prepares the application process for the phone launcher. It builds a notification channel and a
 * notification, then registers this application and that notification with the launcher singleton.
 * After that it runs Dagger injection and sets up the connection screen of the injected
 * SpinController. It also installs a default font through ViewPump and plants a Timber tree. The
 * order counts: launcher registration runs before super.onCreate(), and spinController can only be
 * read after applicationComponent.inject(this).
 */
package yandex.auto.mobile.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bosch.myspin.accessory.MySpinServiceController
import com.bosch.myspin.launcherlib.MySpinLauncher
import com.bosch.myspin.launcherlib.exceptions.AlreadyRegisteredAsLauncherException
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import java.util.Objects
import javax.inject.Inject
import timber.log.Timber
import yandex.auto.mobile.app.di.component.ApplicationComponent
import yandex.auto.mobile.app.di.component.DaggerApplicationComponent
import yandex.auto.mobile.app.di.module.ApplicationModule
import yandex.auto.mobile.app.presentation.connect.ConnectedActivity
import yandex.auto.mobile.app.spin.SpinController
import yandex.auto.mobile.R

class App : DaggerApplication() {

    /**
     * Built once, on first access, and then reused, so applicationInjector() and the explicit
     * inject call in onCreate share one component instance.
     */
    private val applicationComponent: ApplicationComponent by lazy {
        DaggerApplicationComponent
            .builder()
            .applicationModule(ApplicationModule())
            .application(this)
            .build()
    }

    /**
     * DaggerApplication asks for this injector during its own onCreate, which is what first
     * triggers the lazy build.
     */
    override fun applicationInjector(): AndroidInjector<out App> = applicationComponent

    /**
     * Only injection sets this; reading it before applicationComponent.inject(this) throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var spinController: SpinController

    override fun onCreate() {
        val launcher = MySpinLauncher.MySpinLauncherHolder.INSTANCE

        val intent = Intent(this, ConnectedActivity::class.java)
        intent.apply {
            // NEW_TASK is needed because the notification starts the activity from outside an
            // activity context. SINGLE_TOP reuses an instance already on top instead of stacking a
            // second one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            action = "YANDEX.AUTO.NOTIFICATION"
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a later PendingIntent for an equal intent
        // keeps this token and only replaces its extras.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val channelId = getString(R.string.default_notification_channel_id)
        // Notification channels exist only from API 26. Below that, the channel id given to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once a channel with this id exists, later calls cannot change its importance, lights
            // or vibration; only the user or a reinstall can.
            createNotificationChannel(
                NotificationChannel(
                    channelId,
                    "YANDEX.AUTO.CHANNEL",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableLights(true)
                    lightColor = Color.RED
                    enableVibration(true)
                },
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            )
        }

        val resources = resources
        val title = resources.getString(R.string.app_name)
        val text = resources.getString(R.string.notification_text)
        val buttonText = resources.getString(R.string.notification_button)

        // The notification is handed to the launcher controller rather than posted here. Its
        // action button uses the service controller's stop intent, so tapping it stops the service
        // instead of opening the app. DEFAULT_ALL only takes effect below API 26, where no channel
        // settings apply.
        val notification = NotificationCompat
            .Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notifiation)
            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_notifiation))
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentText(text)
            .setTicker(text)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setChannelId(channelId)
            .addAction(
                android.R.drawable.ic_delete,
                buttonText,
                MySpinServiceController.getStopServicePendingIntent(this)
            )
            .build()

        // Registers this application as the mySPIN launcher.
        synchronized(launcher) {
            // The check and the assignments hold the launcher's lock, so a second registration
            // anywhere in the process fails with AlreadyRegisteredAsLauncherException instead of
            // overwriting the first.
            if (launcher.mApplication != null) {
                throw AlreadyRegisteredAsLauncherException("You can't register two applications as Launcher.")
            }
            Objects.requireNonNull(this, "You can't register a Launcher without an Application.")
            Objects.requireNonNull(notification, "You can't register a Launcher without a Notification.")
            launcher.mApplication = this
            // The controller is registered as component callbacks on the application, so it
            // receives configuration changes and low-memory calls for the process.
            val callbacks = MySpinControllerImpl(applicationContext, notification)
            launcher.mControllerImpl = callbacks
            launcher.mApplication.registerComponentCallbacks(callbacks)
        }
        // Dagger's own injection in super.onCreate() therefore runs after the launcher already
        // holds the application.
        super.onCreate()

        applicationComponent.inject(this)
        val descriptionDemo = getString(R.string.connectionInfo)
        // Supplies the drawable id and description text that the controller shows as its blocking
        // screen.
        spinController.setBlockScreenConfiguration(R.drawable.ic_connection_screen, descriptionDemo)

        // Views inflated through ViewPump get the default font, and a layout can override it per
        // view with the fontPath attribute.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath(getString(R.string.default_font))
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )

        // The tree is planted in every build, so every Timber call in the app produces no output.
        Timber.plant(ReleaseTree())
    }

    private fun createNotificationChannel(
        channel: NotificationChannel,
        notificationManager: NotificationManager
    ) {
        notificationManager.createNotificationChannel(channel)
    }

    class ReleaseTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Log output is discarded.
        }
    }
}
