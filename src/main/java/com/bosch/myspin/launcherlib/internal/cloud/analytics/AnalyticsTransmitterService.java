/*
 * Collects analytics events from two entry points and sends them on to an AnalyticsReporter.
 * onBind picks the entry point from the intent action: an in-process LocalBinder or an AIDL stub
 * for remote clients. Both pass each event to the static dispatchEvent. That method stamps
 * language and region, tracks the IVI connection flag, pairs START and STOP events through
 * pendingEvents so both share one groupId, and attaches VIEW and USER_ACTION events to the newest
 * pending event. A launcher-visibility STOP is held for one second on the scheduler thread, so a
 * START arriving within that time cancels it and the session continues.
 */
package com.bosch.myspin.launcherlib.internal.cloud.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.bosch.myspin.launcherlib.internal.ResourcesFlusher;

import com.bosch.myspin.launcherlib.internal.RegionImpl;
import com.bosch.myspin.launcherlib.internal.VersionFactory;
import com.bosch.myspin.launcherlib.internal.errors.LauncherException;
import com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsRecorder;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * {@link Service} receiving analytics events from local and remote clients, grouping them
 * and passing them on to the {@link AnalyticsReporter}.
 */
public class AnalyticsTransmitterService extends Service {

    /**
     * Its single thread runs the delayed launcher-visibility STOP reports one at a time.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Holds the one delayed launcher-visibility STOP. A new one is scheduled only when this is
     * null, cancelled or done, and a START tries to cancel it.
     */
    public ScheduledFuture flushTask;
    /**
     * Holds the open START events, newest last. The newest one is the parent for VIEW and
     * USER_ACTION events. The list is read and changed both by dispatchEvent callers and by the
     * scheduler task.
     */
    public CopyOnWriteArrayList<com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent> pendingEvents = new CopyOnWriteArrayList<>();

    @SuppressWarnings({"NonAtomicFieldUpdate", "NonAtomicOperationOnVolatileField"})
    public static boolean isConnectedToIvi;

    @SuppressWarnings({"FieldCanBeLocal", "NonAtomicFieldUpdate", "unused"})
    public AnalyticsReporter mAnalyticsReporter;

    /**
     * Removes and returns the pending event of the same type with the opposite action, if any.
     */
    public final com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent matchingEvent(
            final com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent ev) {
        // START looks for a pending STOP and STOP looks for a pending START of the same eventType.
        // The first match in list order wins and is removed. Example: with pending
        // [LAUNCHER_VISIBILITY START, VIEW START], a VIEW STOP takes the second entry. For
        // SINGULAR the result is null and the list is left as it is. ev.eventAction must not be
        // null, since a switch on a null enum throws NullPointerException.
        com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent matchingEvent = null;
        AnalyticsAction requiredAction = null;
        switch (ev.eventAction) {
            case START:
                requiredAction = AnalyticsAction.STOP;
                break;
            case STOP:
                requiredAction = AnalyticsAction.START;
                break;
            default:
                break;
        }
        if (requiredAction != null) {
            for (com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent pendingEvent : pendingEvents) {
                if (pendingEvent.eventAction == requiredAction && pendingEvent.eventType == ev.eventType) {
                    matchingEvent = pendingEvent;
                    break;
                }
            }
            if (matchingEvent != null) {
                pendingEvents.remove(matchingEvent);
            }
        }
        return matchingEvent;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // On the first bind, this also asks the reporter's cloud service for the
        // AnalyticsRecorder. A LauncherException is swallowed, so binding still succeeds without
        // it.
        if (mAnalyticsReporter == null) {
            mAnalyticsReporter = new AnalyticsReporter(getApplicationContext());
            final AnalyticsReporter reporter = mAnalyticsReporter;
            try {
                reporter.cloudService.getService(AnalyticsRecorder.class);
            } catch (LauncherException e) {
                // the analytics recorder is not available
            }
        }
        // Only this action gets the LocalBinder. Any other action, including a null one, gets the
        // AIDL stub.
        if ("com.bosch.myspin.INTENT_ACTION_BIND_ANALYTICS_TRANSMITTER_SERVICE".equals(intent.getAction())) {
            return new LocalBinder();
        } else {
            return new EventServiceStub();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Resetting the reporter to null makes later stub calls return early.
        isConnectedToIvi = false;
        if (mAnalyticsReporter != null) {
            mAnalyticsReporter = null;
        }
        super.onDestroy();
    }

    /**
     * Stub AIDL implementation for remote clients.
     */
    public final class EventServiceStub extends IAnalyticsEventService.Stub {

        public AnalyticsTransmitterService service = AnalyticsTransmitterService.this;

        @Override
        public void sendEvent(final com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent externalEvent)
                throws RemoteException {
            // Null events, and events that arrive before a bind or after destruction, are dropped.
            if (externalEvent == null || service.mAnalyticsReporter == null) {
                return;
            }
            // A client that sends no appId is recorded under this app's own package name and
            // version.
            if (externalEvent.appId == null) {
                externalEvent.appId = service.getApplicationContext().getPackageName();
                externalEvent.appVersion = ResourcesFlusher.getVersionName(service.getApplicationContext(), externalEvent.appId);
            }

            String appId = externalEvent.appId;
            String appVersion = externalEvent.appVersion;

            // Groups and actions missing from these mappings become null fields on the SDK event.
            AnalyticsEventType type = null;
            switch (externalEvent.eventGroup) {
                case APP_REGISTRATION:
                    type = AnalyticsEventType.APP_REGISTRATION;
                    break;
                case APP_VISIBILITY:
                    type = AnalyticsEventType.APP_VISIBILITY;
                    break;
                case PROTOCOL_CONNECTION:
                    type = AnalyticsEventType.PROTOCOL_CONNECTION;
                    break;
                default:
                    break;
            }

            AnalyticsAction action = null;
            switch (externalEvent.action) {
                case START:
                    action = AnalyticsAction.START;
                    break;
                case STOP:
                    action = AnalyticsAction.STOP;
                    break;
                case SINGULAR:
                    action = AnalyticsAction.SINGULAR;
                    break;
                default:
                    break;
            }

            String sdkVersion = externalEvent.sdkVersion;
            // Builds a version string from the fixed value 3.0.4 through the configured
            // VersionFactory. It is passed as the sixth constructor argument, next to the client's
            // own sdkVersion.
            String mSdkVersion = ((VersionFactory) ResourcesFlusher.getServiceProvider().getConfig()).new Version("3.0.4").toString();

            String groupId = externalEvent.groupId;
            com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent analyticsEvent =
                    new com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent(appId, appVersion, type,
                            action, sdkVersion, mSdkVersion, groupId);
            analyticsEvent.parentGroupId = externalEvent.parentGroupId;
            // The client's creation Date is converted to a Calendar because setTimestamp takes a
            // Calendar.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(externalEvent.created);
            analyticsEvent.setTimestamp(calendar);
            dispatchEvent(service, analyticsEvent);
        }

    }

    /**
     * Local binder implementation.
     */
    public final class LocalBinder extends Binder implements AnalyticsListener {

        public AnalyticsTransmitterService service = AnalyticsTransmitterService.this;

        @Override
        public void onEvent(final AnalyticsEvent event) {
            // Local events are already SDK events, so they go straight to the shared dispatch.
            dispatchEvent(service, event);
        }

    }

    public static void dispatchEvent(AnalyticsTransmitterService service,
            com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent event) {
        // The language comes from the device's default locale at dispatch time.
        Locale locale = Locale.getDefault();
        Language language = new Language(locale.getLanguage());
        RegionImpl region = ResourcesFlusher.getController().getPreferredRegion();
        // Without a preferred region the event is dropped before any state changes, so the IVI
        // flag, the pairing and pendingEvents are all left as they were.
        if (region != null) {
            event.language = language;
            event.region = region.region;
        } else {
            return;
        }
        if (event.eventType == AnalyticsEventType.PROTOCOL_CONNECTION) {
            if (event.eventAction == AnalyticsAction.START) {
                isConnectedToIvi = true;
            } else if (event.eventAction == AnalyticsAction.STOP) {
                isConnectedToIvi = false;
            }
        }
        if (event.eventType == AnalyticsEventType.LAUNCHER_VISIBILITY) {
            // A START that cancels a pending STOP is dropped; a STOP is reported with a delay.
            switch (event.eventAction) {
                case START:
                    // cancel(false) runs only for a live task. If it succeeds, both the pending
                    // STOP and this START are discarded. Example: a STOP at 0 s and a START at 0.5
                    // s leave the earlier START pending as the open session. If there is no live
                    // task, or cancel fails because the STOP is already running, the START gets a
                    // new groupId, becomes pending and is reported at the end.
                    if (service.flushTask == null || service.flushTask.isCancelled() || service.flushTask.isDone() ||
                            !service.flushTask.cancel(false)
                            ) {
                        event.groupId = UUID.randomUUID().toString();
                        service.pendingEvents.add(event);
                        break;
                    }
                    return;
                // A SINGULAR launcher-visibility event is never reported.
                case SINGULAR:
                    return;
                case STOP:
                    // A STOP that arrives while another is still waiting is dropped. After one
                    // second the task pairs the STOP with a pending START, removes that START,
                    // takes its groupId and reports the STOP directly. The method returns here so
                    // the STOP is not also reported at once.
                    if (service.flushTask == null || service.flushTask.isCancelled() || service.flushTask.isDone()) {
                        service.flushTask = service.scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent matchingEvent =
                                        service.matchingEvent(event);
                                if (matchingEvent != null) {
                                    event.groupId = matchingEvent.groupId;
                                }
                                service.mAnalyticsReporter.reportEvent(event);
                            }
                        }, 1, TimeUnit.SECONDS);
                    }
                    return;
                default:
                    return;
            }
        }
        // The parent is the newest pending event of any type, so a VIEW START can itself become
        // the parent of later VIEW or USER_ACTION events. With nothing pending, the event is
        // dropped.
        if (event.eventType == AnalyticsEventType.VIEW || event.eventType == AnalyticsEventType.USER_ACTION) {
            if (service.pendingEvents.isEmpty()) {
                new StringBuilder("could not find parent for event of type ").append(event.eventType);
                return;
            }
            com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent parent =
                    service.pendingEvents.get(service.pendingEvents.size() - 1);
            switch (event.eventAction) {
                // A START becomes pending, so it serves as the parent for the events that follow
                // it until its STOP arrives.
                case START:
                    event.parentGroupId = parent.groupId;
                    event.groupId = UUID.randomUUID().toString();
                    service.pendingEvents.add(event);
                    break;
                case SINGULAR:
                    event.parentGroupId = parent.groupId;
                    break;
                // The parent taken first may be this STOP's own START. Matching then replaces both
                // ids with the START's groupId and parentGroupId, so the pair agrees. Without a
                // match, the STOP keeps the newest pending event as its parent and keeps its own
                // groupId.
                case STOP:
                    event.parentGroupId = parent.groupId;
                    com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent matchingEvent =
                            service.matchingEvent(event);
                    if (matchingEvent != null) {
                        event.groupId = matchingEvent.groupId;
                        event.parentGroupId = matchingEvent.parentGroupId;
                    }
                    break;
                default:
                    break;
            }
        }
        // Other event types, such as APP_REGISTRATION, reach this point changed only by the
        // language and region stamp.
        if (service.mAnalyticsReporter != null) {
            service.mAnalyticsReporter.reportEvent(event);
        }
    }

}
