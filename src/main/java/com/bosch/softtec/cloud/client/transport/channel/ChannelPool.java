/*
 * Keeps a list of AsyncChannel workers for one host and credential set, each run on this
 * executor's threads. acquire hands out the least loaded live channel or starts a new one, and
 * when the executor cannot take another worker it backs off and retries. Changing the host or the
 * credentials closes all channels, and afterExecute drops a worker from the list when it ends.
 * setHost and setSettings must be called before acquire or acquireSync, since both read those
 * fields.
 */
package com.bosch.softtec.cloud.client.transport.channel;

import com.bosch.softtec.cloud.client.transport.Host;
import com.bosch.softtec.cloud.client.exception.CloudException;
import com.bosch.softtec.cloud.client.transport2.NamedThreadFactory;
import com.bosch.softtec.cloud.client.transport.credentials.Credentials;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChannelPool extends ThreadPoolExecutor implements PoolMarker
{
    public final static Logger log = LoggerFactory
        .getLogger("NChannelPool");

    public final List<AsyncChannel> channels;

    public int maxChannels;

    public Host host;

    public Credentials settings;

    public ChannelPool()
    {
        // The SynchronousQueue holds no tasks, so each execute needs a free or new thread, up to
        // 10; past that, execute throws RejectedExecutionException. Idle threads above one end
        // after 12000 ms.
        super(
            1,
            10,
            12000L,
            TimeUnit.MILLISECONDS,
            new SynchronousQueue<Runnable>(),
            new NamedThreadFactory("NAsyncChannel"));
        channels = new ArrayList<AsyncChannel>(10);
        // A per-channel load limit checked in acquire, not a channel count.
        maxChannels = 5;
    }

    public final void setHost(
            final Host _host)
    {
        synchronized (channels)
        {
            // Host.equals compares address and port, so only a change to either of them closes the
            // channels.
            if (!_host.equals(host))
            {
                closeChannels();
                host = _host;
            }
        }
    }

    @Override
    public final void afterExecute(
            final Runnable _r,
            final Throwable _t)
    {
        // Runs on the worker thread after AsyncChannel.run returns and removes the finished
        // channel, so acquire no longer offers it.
        AsyncChannel channel = (AsyncChannel) _r;
        synchronized (channels)
        {
            channels.remove(channel);
        }
        super.afterExecute(_r, _t);
    }

    public final void closeChannels()
    {

        // A channel with a request in progress only queues its sentinel and closes after draining;
        // the list is cleared at once either way.
        for (AsyncChannel c : new ArrayList<>(channels))
        {
            c.close();
        }
        channels.clear();
    }

    public final void setSettings(
            final Credentials _settings)
    {
        synchronized (channels)
        {
            if (!_settings.equals(settings))
            {
                closeChannels();
                settings = _settings;
            }
        }
    }

    public final AsyncChannel acquire() throws CloudException
    {
        synchronized (channels)
        {
            int backOff = 500;
            while (!Thread.currentThread().isInterrupted())
            {
                AsyncChannel handle = null;
                // Keeps the first channel with the lowest load; a later channel replaces it only
                // if its load is strictly lower.
                for (AsyncChannel c : channels)
                {
                    if (handle != null && c.load() >= handle.load())
                    {
                        continue;
                    }
                    handle = c;
                }
                // check if available and connected
                if (handle != null && handle.current != null
                        && handle.current != handle.sentinel)
                {
                    if (handle.load() < maxChannels)
                    {
                        return handle;
                    }
                }
                // Create a new handle
                boolean ssl = host.secure;
                try
                {
                    handle = new AsyncChannel(ChannelFactory.create(host,
                        settings, ssl));
                    channels.add(handle);
                    execute(handle);
                    return handle;
                }
                catch (RejectedExecutionException e)
                {
                    // No free worker thread; back off below.
                }
                log.warn(
                    "NChannelPool is full. Cannot create new NAsyncChannel. Backing off.");
                // Too many requests
                if (handle != null)
                {
                    // Drops the new channel that the executor rejected.
                    channels.remove(handle);
                }
                try
                {
                    // Waits with the channels lock released, so finishing workers can drop their
                    // channels in afterExecute.
                    channels.wait(backOff);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                }
                // The waits run 500, 1000 and so on up to 256000 ms; after the tenth wait backOff
                // reaches 512000 and the loop ends after about 511.5 s in total, then
                // CloudException is thrown. An interrupt also ends the loop.
                backOff <<= 1;
                // Waited too long
                if (backOff > 256000)
                {
                    break;
                }
            }
            throw new CloudException("Could not create channel.");
        }
    }

    public final SyncChannel acquireSync(
            final boolean ssl) throws CloudException
    {
        // Makes a new channel outside the pool on each call, using the ssl argument rather than
        // host.secure.
        return new SyncChannel(ChannelFactory.create(host, settings, ssl));
    }
}
