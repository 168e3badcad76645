/*
 * Holds the head of a processor chain; closing the stage closes the whole chain.
 */
package com.bosch.softtec.cloud.client.transport.channel;

public abstract class Stage
{
    public Processor head;

    public Stage(
        final Processor _head)
    {
        head = _head;
    }

    public void close()
    {
        head.close();
    }
}
