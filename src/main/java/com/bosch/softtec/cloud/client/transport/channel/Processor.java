/*
 * Links processing steps through next; close walks to the end of the chain first, so the last
 * step's onClose runs before those of the steps ahead of it.
 */
package com.bosch.softtec.cloud.client.transport.channel;

import com.bosch.softtec.cloud.client.exception.ClientException;

public abstract class Processor
{
    public Processor next;

    public abstract Object process(
        Object _io) throws ClientException;

    public void onClose()
    {
        /* Nothing here */
    }

    public final void close()
    {
        if (next != null)
        {
            next.close();
        }
        onClose();
    }
}
