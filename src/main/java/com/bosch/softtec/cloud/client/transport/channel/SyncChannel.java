/*
 * Sends one frame through the processor chain on the caller's thread and returns the reply; a
 * result that is not a Frame is rethrown as CloudException.
 */
package com.bosch.softtec.cloud.client.transport.channel;

import com.bosch.softtec.cloud.client.transport.channel.frame.Frame;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.exception.CloudException;

public final class SyncChannel
    extends Stage
{
    public SyncChannel(
            final Processor _head)
    {
        super(_head);
    }

    public final Frame process(
            final Frame _fTx) throws ClientException
    {
        try
        {
            return (Frame) this.head
                .process(_fTx);
        }
        catch (ClassCastException _e)
        {
            throw new CloudException(_e);
        }
    }

}
