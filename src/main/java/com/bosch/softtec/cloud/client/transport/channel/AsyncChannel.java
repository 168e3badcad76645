/*
 * Runs one processor chain on a worker thread, serving queued frame requests one at a time and
 * passing each result or error to that request's callback. The current field doubles as the
 * channel state: it holds a request while the channel is live, null once the worker has left, and
 * the sentinel once closing. enqueue and close both read it to decide whether to reject a request
 * or defer closing. A ClientException caused by an IOException ends the channel and fails every
 * request still queued.
 */
package com.bosch.softtec.cloud.client.transport.channel;

import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.transport.channel.frame.Frame;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.exception.CloudException;
import com.bosch.softtec.cloud.client.transport2.Request2;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

public final class AsyncChannel
    extends Stage
    implements Runnable
{
    static
    {
        LoggerFactory.getLogger("NAsyncChannel");
    }

    public BlockingQueue<Request2<Frame>> queue;

    public volatile Request2<Frame> current;

    public final Request2<Frame> sentinel;

    public volatile boolean running;

    public long timeoutMillis;

    public AsyncChannel(
        final Processor _head)
    {
        super(_head);
        queue = new LinkedBlockingQueue<Request2<Frame>>();
        // Starts non-null, so requests and close calls made before run() begins are queued instead
        // of being rejected or closing the chain at once.
        current = new Request2<Frame>(null, null);
        sentinel = new Request2<Frame>(null, null);
        // The worker leaves after 10000 ms without a request.
        timeoutMillis = 10000L;
    }

    public final void enqueue(
        final Frame _task,
        final ResponseHandler<Frame> _callback)
    {
        if (_task == null)
        {
            CloudException e = new CloudException("Frame must be not null!");
            _callback.onError(e);
            return;
        }

        Request2<Frame> request = new Request2<Frame>(_task, _callback);
        // Adds first, then checks state: if the worker has already left and the request is still
        // queued, removing it succeeds and the caller is failed; if the worker took it meanwhile,
        // removal fails and the request is processed.
        queue.add(request);
        if (current == null && queue.remove(request))
        {
            _callback.onError(new CloudException("Channel is closed!"));
        }
    }

    public final int load()
    {
        // Counts queued requests plus one while a request is in progress; ChannelPool uses this to
        // pick the least busy channel.
        return queue.size() + (running ? 1 : 0);
    }

    @Override
    public final void run()
    {
        try
        {
            Request2<Frame> entry;
            while (true)
            {
                entry = queue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
                if (entry == null)
                {
                    // Leave the channel first, then take anything enqueued just before that.
                    current = null;
                    entry = queue.poll();
                }
                current = entry;
                if (entry == null || entry == sentinel)
                {
                    // Idle timeout, or the sentinel signals end of queue.
                    break;
                }
                running = true;
                try
                {
                    Frame result = (Frame) head.process(entry.header);
                    entry.callback.onResponse(result);
                }
                catch (ClientException e)
                {
                    entry.callback.onError(e);
                    // An IOException cause ends the worker: requests still queued, except the
                    // sentinel, get the same error, and the finally block closes the chain because
                    // current is null.
                    if (e.getCause() instanceof IOException)
                    {
                        // Leave this channel
                        current = null;
                        for (Request2<Frame> p : queue)
                        {
                            if (p != sentinel)
                            {
                                p.callback.onError(e);
                            }
                        }
                        return;
                    }
                }
                running = false;
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            // Just leave this channel
            current = null;
        }
        finally
        {
            close();
        }
    }

    @Override
    public final void close()
    {
        // A null or sentinel current means no worker will drain the queue, so the processor chain
        // is closed directly.
        if (current == null || current == sentinel)
        {
            running = false;
            super.close();
        }
        else
        {
            // The worker thread closes the channel once it reaches the sentinel.
            queue.add(sentinel);
        }
    }
}
