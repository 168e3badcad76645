package com.bosch.softtec.cloud.client.transport.channel;

/**
 * Marker interface for handle identification inside a ChannelPool.
 */
public interface PoolMarker
{
}
