package com.bosch.myspin.serversdk.service.client.capture;

/**
 * <p>
 *     Simple capture runnable, captures the frame when run on the capture handler.
 * </p>
 */
public final class CaptureRunnable implements Runnable {
    public ViewCapturer capturer;

    /**
     * <p>
     *     Creates new capture runnable.
     * </p>
     * @param viewCapturer
     *              Instance running the capturing process.
     */
    public CaptureRunnable(final ViewCapturer viewCapturer) {
        this.capturer = viewCapturer;
    }


    @Override
    public final void run() {
        // Checked again at run time, since capture may stop between posting and execution.
        if (!capturer.running) {
            return;
        }

        capturer.captureFrame();
    }
}
