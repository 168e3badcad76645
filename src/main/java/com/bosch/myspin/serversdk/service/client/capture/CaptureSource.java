/*
 * Empty marker type that the capturers keep as their frame source.
 */
package com.bosch.myspin.serversdk.service.client.capture;

/**
 * ViewCapturer casts its instance to ScreenCaptureManager, so it must be one.
 */
public interface CaptureSource {}
