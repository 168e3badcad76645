/*
 * Exposes a myspin launcher controller through the SpinController interface by casting the wrapped
 * controller to MySpinControllerImpl and driving its fields and the server SDK and service
 * controller singletons directly. The activity lifecycle hooks depend on each other.
 * onCreateCalled registers receivers, reads the WLAN accessory filter and binds the analytics
 * service, and onDestroyCalled undoes each of these. onStart, onResume, onPause and onNewIntent
 * forward to MySpinServiceController only when connectToMySpinService succeeds. onNewIntentCalled
 * sets the two hide flags that launchApp later reads to refuse launches, and region and app-list
 * calls go through the cloud whitelist service.
 */
package yandex.auto.mobile.app.spin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbAccessory
import android.os.Parcelable
import android.widget.RemoteViews
import com.bosch.myspin.accessory.MySpinServiceController
import com.bosch.myspin.launcherlib.App
import com.bosch.myspin.launcherlib.AppListManager
import com.bosch.myspin.launcherlib.AppListManager.AppListChangedReason
import com.bosch.myspin.launcherlib.AppType
import com.bosch.myspin.launcherlib.MySpinConnectionState
import com.bosch.myspin.launcherlib.MySpinConnectionStateListener
import com.bosch.myspin.launcherlib.MySpinController
import com.bosch.myspin.launcherlib.R
import com.bosch.myspin.launcherlib.Region
import com.bosch.myspin.launcherlib.UpdateResult
import com.bosch.myspin.launcherlib.exceptions.NotAvailableDuringMySpinConnectionException
import com.bosch.myspin.launcherlib.internal.AppListManagerImpl
import com.bosch.myspin.launcherlib.internal.AutoStartSettings
import com.bosch.myspin.launcherlib.internal.CloudCompatibilityReceiver
import com.bosch.myspin.launcherlib.internal.IviInfoPreferences
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl
import com.bosch.myspin.launcherlib.internal.RegionImpl
import com.bosch.myspin.launcherlib.internal.RegionManager
import com.bosch.myspin.launcherlib.internal.ResourcesFlusher
import com.bosch.myspin.launcherlib.internal.ScreenConfigHolder
import com.bosch.myspin.launcherlib.internal.VersionFactory
import com.bosch.myspin.launcherlib.internal.WhitelistUtils
import com.bosch.myspin.launcherlib.internal.cloud.CloudService
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsEvent
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsTransmitterService
import com.bosch.myspin.launcherlib.internal.errors.LauncherException
import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist
import com.bosch.myspin.serverimpl.whitelist.PackageManagerExtension
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration
import com.bosch.myspin.serversdk.MySpinLauncherSDK
import com.bosch.myspin.serversdk.MySpinServerSDK
import com.bosch.softtec.cloud.client.sdk.myspin.CloudService as CloudSdk
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType
import com.bosch.softtec.cloud.client.sdk.myspin.model.ResultCallback
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistApi
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistParams
import java.io.IOException
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Every method except onStopCalled casts mySpinController to MySpinControllerImpl, and
 * setBlockScreenConfiguration does so only on success. Any other MySpinController implementation
 * therefore fails with ClassCastException at the first such call.
 */
class SpinControllerImpl(
	private val context: Context,
	private val mySpinController: MySpinController

) : SpinController {


	/**
	 * First stores the cloud whitelist preference as true, then drops WhitelistApi from the cloud
	 * service's active types, and finally returns the state that ResourcesFlusher reports for that
	 * API.
	 */
	override fun enableAppListService(): MySpinController.ServiceState {
		val result = mySpinController as MySpinControllerImpl
		val appContext = result.context
		val settings = IviInfoPreferences.getInstance(appContext)
		settings.preferences
			.edit()
			.putBoolean("com.bosch.myspin.PREF_CLOUD_WHITELIST_ENABLED", true)
			.apply()
		val cloudService = CloudService.getInstance(appContext) as CloudService
		synchronized(CloudService.lock) {
			// remove returns true only when the type was present, so the live service is
			// deactivated once; a repeated call finds nothing to remove and skips deactivation.
			if (cloudService.serviceTypes.remove(WhitelistApi::class.java)) {
				CloudSdk.INSTANCE.deactivateLiveService(WhitelistApi::class.java)
			}
		}
		return ResourcesFlusher.getServiceState(WhitelistApi::class.java, appContext)
	}

	override fun getAllApps(): List<App> {
		val result = mySpinController as MySpinControllerImpl
		return result.appListManager.allApps
	}

	override fun getMySpinConnectionState(): MySpinConnectionState {
		val result = mySpinController as MySpinControllerImpl
		return result.mySpinConnectionState
	}

	override fun getRegionList(): List<Region> {
		val result = mySpinController as MySpinControllerImpl
		val cloudService = CloudService.getInstance(result.context.applicationContext) as CloudService
		var regions: MutableList<Region>?
		try {
			val whitelistService = cloudService.getService(WhitelistApi::class.java)
			val whitelistRegions = whitelistService.regions
			regions = ArrayList()
			// Each whitelist region is wrapped in a RegionImpl in the order the service returns
			// them, so an empty service list gives an empty result, not null.
			for (whitelistRegion in whitelistRegions) {
				val region: Region = RegionImpl(whitelistRegion)
				regions.add(region)
			}
		} catch (e: LauncherException) {
			regions = null
		}
		// A failed lookup ends in an exception, the region list is required
		return regions!!
	}

	override fun getSettings(): AutoStartSettings {
		val result = mySpinController as MySpinControllerImpl
		return result.settings
	}

	/**
	 * The checks run in a fixed order: not installed, not connected, blocked, then intent
	 * resolution. Each refusal returns at once, and every callback call is null-safe, so without a
	 * launch callback refusals are silent.
	 */
	override fun launchApp(app: App) {
		val result = mySpinController as MySpinControllerImpl
		var intent: Intent? = null
		val reason = MySpinController.MySpinLaunchAppRefusedReason.APP_NOT_INSTALLED
		if (!app.isInstalled) {
			result.launchAppCallback?.onLaunchAppRefused(reason)
			return
		}
		if (!MySpinServerSDK.sharedInstance().isConnected()) {
			result.launchAppCallback?.onLaunchAppRefused(MySpinController.MySpinLaunchAppRefusedReason.NOT_CONNECTED)
			return
		}
		// && binds tighter than ||, so this reads (hideNavigationApps and a navigation app) or
		// (hideYandexNavigation and this exact identifier). With hideNavigationApps false and
		// hideYandexNavigation true, only that one package is refused.
		if (result.hideNavigationApps && MySpinControllerImpl.isNavigationApp(app)
			|| result.hideYandexNavigation && "ru.yandex.yandexnavi" == app.identifier
		) {
			result.launchAppCallback?.onLaunchAppRefused(MySpinController.MySpinLaunchAppRefusedReason.BLOCKED_TO_AVOID_MALOPERATION)

			return
		}
		val packageManagerInternal = PackageManagerExtension(
			result.context.packageManager,
			result.context.packageName
		)
		when (app.appType) {
			AppType.VIRTUAL -> intent = packageManagerInternal.createActivityIntent(app.virtualAppClassName)
			// A WEB app without webAppProperties leaves intent null and ends up refused below with
			// the APP_NOT_INSTALLED reason.
			AppType.WEB -> if (app.webAppProperties != null) {
				intent = packageManagerInternal.createHtmlContainerIntent(
					app.webAppClassName, app.identifier
				)
			}
			else -> intent = packageManagerInternal.getMySpinLaunchIntent(app.identifier)
		}
		// APP_NOT_INSTALLED is also the reason when no intent could be built. The actual start is
		// delegated to onLaunchApp, whose false result is reported as REJECTED_BY_USER; with no
		// callback set, a resolved intent is dropped.
		if (intent == null) {
			result.launchAppCallback?.onLaunchAppRefused(reason)
		} else if (result.launchAppCallback != null && !result.launchAppCallback!!.onLaunchApp(intent)) {
			result.launchAppCallback?.onLaunchAppRefused(MySpinController.MySpinLaunchAppRefusedReason.REJECTED_BY_USER)

		}
	}

	/**
	 * Stores the callback and registers both receivers before the connectToMySpinService check. If
	 * that check fails, SDK registration, service controller init, the WLAN filter and analytics
	 * binding are skipped, but the receivers stay registered until onDestroyCalled.
	 */
	override fun onCreateCalled(activity: Activity, callback: MySpinController.MySpinCallback) {
		val result = mySpinController as MySpinControllerImpl
		ResourcesFlusher.checkRegistered()
		val extensionIds = longArrayOf(
			3224792493L, 2779139997L, 3989704929L
		)
		WhitelistUtils.addVehicleDataIds(extensionIds)
		result.callback = callback
		IviInfoPreferences.getInstance(activity)
		// Kept on the controller so onDestroyCalled can unregister the same instance.
		result.compatibilityReceiver = CloudCompatibilityReceiver(result)
		activity.registerReceiver(result.compatibilityReceiver, IntentFilter("com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION"))
		result.packageChangeReceiver = AppListManagerImpl.PackageChangeBroadcastReceiver()
		val packageChangeFilter = IntentFilter()
		packageChangeFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
		packageChangeFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
		// Package added and removed broadcasts carry a package: data URI, and Android only matches
		// such intents against filters that declare the scheme, so without it the receiver would
		// get nothing.
		packageChangeFilter.addDataScheme("package")
		activity.registerReceiver(result.packageChangeReceiver, packageChangeFilter)
		if (!result.connectToMySpinService(activity)) {
			return
		}
		MySpinServerSDK.sharedInstance().registerApplication(activity.application)
		MySpinServerSDK.sharedInstance().registerConnectionStateListener(result)
		val serverSdk = MySpinServerSDK.sharedInstance()
		ResourcesFlusher.checkRegistered()
		serverSdk.setAutoScaleCapturingEnabled(false)
		val controller = MySpinServiceController.getInstance()
		val notification = result.notification
		controller.init(result, notification)
		ResourcesFlusher.checkRegistered()
		MySpinServiceController.hfpDetectionEnabled = false
		val preferences = IviInfoPreferences.getInstance(activity)
		// Integer.parseInt throws NumberFormatException when the stored debug value or the
		// resource default is not a decimal number, which aborts onCreateCalled before the filter
		// is read.
		val udpListenerPort = Integer.parseInt(
			preferences.preferences.getString(
				"com.bosch.myspin.DEBUG_PREF_UDP_LISTENER_PORT",
				preferences.context.resources.getString(R.string.default_wifi_upd_listener_port)
			)!!
		)
		// Reads the accessory whitelist used for WLAN detection
		val xml: XmlPullParser? = activity.applicationContext.resources.getXml(R.xml.wifi_accessory_filter)
		var filter = AccessoryWhitelist()
		if (xml != null) {
			try {
				var next: Int
				// Each wifi-accessory start tag becomes one map. Only the four recognised
				// attribute names are kept, matched case-insensitively, each as a one-element
				// list. For example, manufacturer="X" color="red" gives {MANUFACTURER=[X]}, and a
				// tag with none of the four names is skipped.
				do {
					next = xml.next()
					if (next == XmlPullParser.START_TAG && "wifi-accessory".equals(xml.name, ignoreCase = true)) {
						val attributes = HashMap<AccessoryWhitelist.AccessoryProperty, List<String>>()
						val attributeCount = xml.attributeCount
						for (index in 0 until attributeCount) {
							val attributeName = xml.getAttributeName(index)
							val attributeValue = xml.getAttributeValue(index)
							if (!attributeName.isNullOrEmpty() && !attributeValue.isNullOrEmpty()) {
								if ("manufacturer".equals(attributeName, ignoreCase = true)) {
									val values = ArrayList<String>()
									values.add(attributeValue)
									attributes[AccessoryWhitelist.AccessoryProperty.MANUFACTURER] = values
								} else if ("model".equals(attributeName, ignoreCase = true)) {
									val values = ArrayList<String>()
									values.add(attributeValue)
									attributes[AccessoryWhitelist.AccessoryProperty.MODEL] = values
								} else if ("version".equals(attributeName, ignoreCase = true)) {
									val values = ArrayList<String>()
									values.add(attributeValue)
									attributes[AccessoryWhitelist.AccessoryProperty.VERSION] = values
								} else if ("vendor".equals(attributeName, ignoreCase = true)) {
									val values = ArrayList<String>()
									values.add(attributeValue)
									attributes[AccessoryWhitelist.AccessoryProperty.VENDOR] = values
								}
							}
						}
						if (attributes.isNotEmpty()) {
							filter.accessories.add(attributes)
						}
					}
				} while (next != XmlPullParser.END_DOCUMENT)
			} catch (e: IOException) {
				// Any I/O or parse error discards every accessory read so far, so the empty filter
				// below turns the broadcast listener off.
				filter = AccessoryWhitelist()
			} catch (e: XmlPullParserException) {
				filter = AccessoryWhitelist()
			}
		}
		// The UDP broadcast listener runs only with a non-empty whitelist; only then are the port
		// and filter handed to the service controller.
		if (filter.accessories.isEmpty()) {
			MySpinServiceController.InstanceHolder.instance.broadcastListenerEnabled = false
		} else {
			val serviceController = MySpinServiceController.InstanceHolder.instance
			serviceController.broadcastListenerEnabled = true
			serviceController.udpBroadcastPort = udpListenerPort
			serviceController.whitelistedAccessories = filter
		}
		// The visibility events built in onPauseCalled and onResumeCalled read these four fields,
		// so events created before this point carry their earlier values.
		result.cloudAppId = result.context.packageName
		result.cloudAppVersion = ResourcesFlusher.getVersionName(result.context, result.cloudAppId)
		result.vehicleId = (ResourcesFlusher.getServiceProvider().config as VersionFactory).Version(
			2, 7, 1, 0, "1714ed47e"
		).toStringWithHash()
		result.vehicleModel = (ResourcesFlusher.getServiceProvider().config as VersionFactory).Version("3.0.4").toString()
		val bindCloudServiceIntent = Intent(
			result.context,
			AnalyticsTransmitterService::class.java
		)
		bindCloudServiceIntent.action = "com.bosch.myspin.INTENT_ACTION_BIND_ANALYTICS_TRANSMITTER_SERVICE"
		// The controller itself is the ServiceConnection. onDestroyCalled unbinds only when
		// analyticsReceiver has been set.
		result.context.bindService(bindCloudServiceIntent, result, Context.BIND_AUTO_CREATE)
	}

	/**
	 * Each receiver is unregistered and nulled only if present, so a second call does not
	 * unregister twice.
	 */
	override fun onDestroyCalled(activity: Activity) {
		val result = mySpinController as MySpinControllerImpl
		if (result.compatibilityReceiver != null) {
			activity.unregisterReceiver(result.compatibilityReceiver)
			result.compatibilityReceiver = null
		}
		if (result.packageChangeReceiver != null) {
			activity.unregisterReceiver(result.packageChangeReceiver)
			result.packageChangeReceiver = null
		}
		result.callback = null
		AppListManagerImpl.instance = null
		if (result.analyticsReceiver != null) {
			result.context.unbindService(result)
			result.analyticsReceiver = null
		}

	}

	override fun onNewIntentCalled(activity: Activity, intent: Intent) {
		val result = mySpinController as MySpinControllerImpl
		// When the service connection fails, the intent is ignored entirely and the hide flags
		// keep their previous values.
		if (!result.connectToMySpinService(activity)) {
			return
		}
		if (intent.extras != null) {
			val accessoryOfConnectedHeadUnit =
				intent.extras!!.getParcelable<Parcelable>("com.bosch.myspin.INTENT_EXTRA_USB_ACCESSORY_OF_CONNECTED_HEAD_UNIT")
			if (accessoryOfConnectedHeadUnit is UsbAccessory) {
				val accessory = accessoryOfConnectedHeadUnit
				val manufacturer = accessory.manufacturer
				val description = accessory.description
				val model = accessory.model
				// 1: other head unit, 2: Jaguar / Land Rover, 3: Denso with description, 4: Denso without description
				val vendor: Int
				// For example, the second manufacturer branch with the listed model and a null
				// description gives vendor 4. A description of any value gives 3.
				vendor = if (manufacturer.equals("Jaguar", ignoreCase = true)
					|| manufacturer.equals("Land Rover", ignoreCase = true)
				) {
					2
				} else if (manufacturer.equals("Denso", ignoreCase = true) && model.equals(
						"JLR-PCV-Gen2.1",
						ignoreCase = true
					)
				) {
					if (description == null) 4 else 3
				} else {
					1
				}
				val region = result.preferredRegion
				// Only vendors 2 and 4 can hide navigation apps, and only when a preferred region
				// exists whose iso code equals Locale.CHINA.country ("CN"), ignoring case.
				val isChinaDevice = (vendor == 4
					|| vendor == 2) && region != null && region.isoCode.equals(
					Locale.CHINA.country,
					ignoreCase = true
				)
				result.hideNavigationApps = isChinaDevice
				// Both flags change only when the extra holds a UsbAccessory; any other intent
				// leaves them as they were.
				result.hideYandexNavigation = vendor == 4 || vendor == 3
			}
		}
		val controller = MySpinServiceController.getInstance()
		val application = activity.application
		controller.onNewIntent(application, intent)
		// Both the action and a true boolean extra are required. The activity's intent is then
		// replaced, so onResumeCalled, which passes activity.intent on, sees the start-launcher
		// action.
		val accessoryAttached = "com.bosch.myspin.ACTION_ACCESSORY_ATTACHED" == intent.action && intent.getBooleanExtra(
			"com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", false
		)
		if (accessoryAttached) {
			val launcherIntent = Intent("com.bosch.myspin.INTENT_START_LAUNCHER")
			activity.intent = launcherIntent
		}

	}

	override fun onPauseCalled(activity: Activity) {
		val result = mySpinController as MySpinControllerImpl
		if (result.connectToMySpinService(activity)) {
			MySpinServiceController.getInstance().onPause(activity.application)
		}
		// The STOP event is built and delivered even when the service connection failed.
		val event = AnalyticsEvent(
			result.cloudAppId,
			result.cloudAppVersion,
			AnalyticsEventType.LAUNCHER_VISIBILITY,
			AnalyticsAction.STOP,
			result.vehicleId,
			result.vehicleModel,
			null
		)
		// Until the analytics service is bound, events are parked in analyticsQueue instead of
		// being dropped.
		val analyticsReceiver = result.analyticsReceiver
		if (analyticsReceiver != null) {
			analyticsReceiver.onEvent(event)
		} else {
			result.analyticsQueue.add(event)
		}

	}

	override fun onResumeCalled(activity: Activity) {
		val result = mySpinController as MySpinControllerImpl
		if (result.connectToMySpinService(activity)) {
			result.onResumed()
			val myspinController = MySpinServiceController.getInstance()
			val application = activity.application
			myspinController.onResume(application, activity.intent)
		}
		// Capturing is disabled on every resume, whether or not the service connection succeeded.
		MySpinLauncherSDK.sharedInstance().disableCapturing()
		val event = AnalyticsEvent(
			result.cloudAppId,
			result.cloudAppVersion,
			AnalyticsEventType.LAUNCHER_VISIBILITY,
			AnalyticsAction.START,
			result.vehicleId,
			result.vehicleModel,
			null
		)
		// The delivery rule is the same as in onPauseCalled: send straight to the receiver, or
		// queue the event when none is bound.
		val analyticsReceiver = result.analyticsReceiver
		if (analyticsReceiver != null) {
			analyticsReceiver.onEvent(event)
		} else {
			result.analyticsQueue.add(event)
		}

	}

	override fun onStartCalled(activity: Activity) {
		val result = mySpinController as MySpinControllerImpl
		if (result.connectToMySpinService(activity)) {
			val controller = MySpinServiceController.getInstance()
			val application = activity.application
			controller.enableDetection(application)

		}
	}

	override fun onStopCalled(activity: Activity) {
		// The IVI info listener is removed only while no myspin connection is up; a live
		// connection keeps it.
		if (!MySpinServerSDK.sharedInstance().isConnected()) {
			MySpinServerSDK.sharedInstance().removeIviInfoListener()
		}

	}

	override fun registerMySpinConnectionStateListener(listener: MySpinConnectionStateListener) {
		val result = mySpinController as MySpinControllerImpl
		// Holding the controller's monitor makes the add and the state read one step with respect
		// to other blocks synchronized on it. A new listener is notified at once only for
		// CONNECTED; for other states it waits for the next change.
		synchronized(result) {
			result.connectionStateListeners.add(listener)
			val mySpinConnectionState = result.mySpinConnectionState
			if (mySpinConnectionState == MySpinConnectionState.CONNECTED) {
				listener.onMySpinConnectionStateChange(mySpinConnectionState)
			}

		}
	}

	/**
	 * Always enables the block screen with auto launch. A blockScreenIconRes of -1 means no header
	 * icon is set.
	 */
	override fun setBlockScreenConfiguration(
		blockScreenIconRes: Int,
		blockScreenText: String
	) {
		val builder = ConnectedScreenConfiguration()
		builder.enabled = true
		builder.subtitle = blockScreenText
		builder.autoLaunch = true
		if (blockScreenIconRes != -1) {
			val headerView = RemoteViews(context.packageName, R.layout.launcher_conn_block_screen_icon)
			headerView.setImageViewResource(R.id.block_screen_icon, blockScreenIconRes)
			builder.headerView = headerView
		}
		// The phone mode icon view is always set, with image resource 0, so the validity check
		// below can only fail on the two texts.
		val headerView = RemoteViews(context.packageName, R.layout.launcher_conn_block_screen_icon)
		headerView.setImageViewResource(R.id.block_screen_icon, 0)
		builder.phoneModeIconView = headerView
		val remoteResource = builder.changeToPhoneModeText
		val androidResource = builder.phoneModeDescriptionText
		val result: ScreenConfigHolder?
		if (builder.disconnectEnabled && (builder.phoneModeIconView == null
			 || remoteResource == null
			 || remoteResource.isEmpty()
			 || androidResource == null
			 || androidResource.isEmpty())
		) {
			result = null
		} else {
			result = ScreenConfigHolder(builder)
		}
		val requireNonNull = result
		if (requireNonNull != null) {
			(mySpinController as MySpinControllerImpl).screenConfig = requireNonNull
			return
		}
		throw IllegalStateException("MySpinBlockScreenConfiguration is not valid. (Make sure that icon, caption and description text is set for 'manual disconnect', if it is enabled.")
	}

	/**
	 * Preconditions are no active connection and a RegionImpl argument; either failure throws
	 * before anything is stored.
	 */
	override fun setCurrentRegion(region: Region) {
		val result = mySpinController as MySpinControllerImpl
		if (MySpinServerSDK.sharedInstance().isConnected()) {
			throw NotAvailableDuringMySpinConnectionException("You must not set the current Region during an established connection!")
		}
		if (region !is RegionImpl) {
			throw IllegalArgumentException("Not a valid Region")
		}
		// Read before the change, so the comparison at the end can detect that the preferred
		// region really switched.
		val currentRegion = result.preferredRegion
		val regionManager = RegionManager(result.context)
		synchronized(regionManager) {
			val previousRegion = regionManager.preferredRegion
			// checkRegion runs before the preference write, so if it throws, the stored region
			// stays as it was.
			regionManager.checkRegion(region)
			IviInfoPreferences.getInstance(regionManager.context).preferences
				.edit()
				.putString("com.bosch.myspin.PREF_PREFERRED_REGION", region.isoCode)
				.apply()
			// Only a real change notifies the cloud service, resets the app list and posts an
			// UPDATE change; setting the same region again only rewrites the preference.
			if (region != previousRegion) {
				val cloudService = CloudService.getInstance(regionManager.context) as CloudService
				cloudService.onRegionChanged(previousRegion, region)
				AppListManagerImpl.getInstance(regionManager.context).resetAppList()
				AppListManagerImpl.getInstance(regionManager.context).postAppListChanged(AppListChangedReason.UPDATE)
			}
		}
		if (region != currentRegion) {
			result.clearPendingObjects()
		}

	}

	override fun setLaunchAppCallback(callback: MySpinController.MySpinLaunchAppCallback) {
		(mySpinController as MySpinControllerImpl).launchAppCallback = callback
	}

	override fun unregisterMySpinConnectionStateListener(listener: MySpinConnectionStateListener) {
		val result = mySpinController as MySpinControllerImpl
		synchronized(result) {
			result.connectionStateListeners.remove(listener)
		}
	}

	/**
	 * Reports DEACTIVATED synchronously when the whitelist API is disabled, and ERROR
	 * synchronously on a LauncherException. Otherwise the result arrives later through
	 * handleUpdateResult.
	 */
	override fun updateAppList(callback: AppListManager.AppListUpdateFinishedCallback) {
		val result = mySpinController as MySpinControllerImpl
		val appListManager = result.appListManager
		if (!ResourcesFlusher.isServiceEnabled(WhitelistApi::class.java, appListManager.context)) {
			callback.onAppListUpdateFinished(UpdateResult.DEACTIVATED)
			return
		}
		try {
			val cloudService = appListManager.cloudService as CloudService
			val whitelistService = cloudService.getService(WhitelistApi::class.java)
			// The lambda parameter is the cloud update result; it shadows the outer controller
			// variable of the same name.
			val callback2: ResultCallback = ResultCallback { result -> appListManager.handleUpdateResult(callback, result) }
			val carData = ResourcesFlusher.getController().regionProvider
			val currentRegion = appListManager.regionManager.preferredRegion
			val identifier = carData.identifier
			// Without a preferred region, the update starts with null params instead of failing.
			val whitelistParams = if (currentRegion != null) WhitelistParams(
				identifier,
				currentRegion.region
			) else null
			whitelistService.startUpdate(callback2, whitelistParams)
		} catch (e: LauncherException) {
			callback.onAppListUpdateFinished(UpdateResult.ERROR)

		}
	}
}
