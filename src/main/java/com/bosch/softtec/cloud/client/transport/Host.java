/*
 * Describes one server endpoint: its address, port, key store, a TLS flag and a mutable failure
 * count. Equality and hash code use only address and port, so two hosts that differ in key store,
 * flag or failure count count as the same host. FailuresComparator orders hosts by failure count,
 * so an ascending sort puts the host with the fewest failures first.
 */
package com.bosch.softtec.cloud.client.transport;

import java.security.KeyStore;
import java.util.Comparator;
import java.util.Objects;

public final class Host
{
    /**
     * Casts both arguments to Host, so it works only on collections of hosts; a negative result
     * puts the host with fewer failures first, for example 1 against 4 gives -3.
     */
    public final static class FailuresComparator implements Comparator
    {
        @Override
        public final int compare(
            final Object _o1,
            final Object _o2)
        {
            Host h1 = (Host) _o1;
            Host h2 = (Host) _o2;
            return h1.failures - h2.failures;
        }
    }

    public String address;

    public KeyStore keyStore;

    public int failures;

    public int port;

    /**
     * Whether the channels to this host use TLS or a plain socket.
     */
    public boolean secure;

    public Host(
        final String _address,
        final int _port,
        final KeyStore _keyStore)
    {
        address = _address;
        port = _port;
        keyStore = _keyStore;
    }

    public Host(
        final String _address,
        final int _port,
        final KeyStore _keyStore,
        final boolean _secure)
    {
        this(_address, _port, _keyStore);
        secure = _secure;
    }

    @Override
    public final boolean equals(
        final Object _o)
    {
        if (_o == null || _o.getClass() != Host.class)
        {
            return false;
        }

        Host other = (Host)_o;

        if (this == _o)
        {
            return true;
        }
        if (port != other.port)
        {
            return false;
        }
        if (!address.equals(other.address))
        {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(address, port);
    }

    @Override
    public final String toString()
    {
        return "Host: [address=" + address + ", port=" + port + ", failures=" +
            failures + "]";
    }

}
