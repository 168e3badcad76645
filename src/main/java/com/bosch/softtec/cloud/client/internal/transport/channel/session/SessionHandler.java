/*
 * Runs the client side of the session handshake as one step in a processor chain. Each frame
 * passing through gets the current session status and the serialized current request as its
 * payload, then goes to the next processor, and the status on the reply decides the next state.
 * Until a grant, the request is a login carrying user name, password and metadata. A GRANTED reply
 * swaps in a request carrying the granted session id, while rejected sessions reset to a fresh
 * login and throw. The state, request and metadata fields persist between calls, so each call
 * depends on how the previous reply was handled.
 */
package com.bosch.softtec.cloud.client.internal.transport.channel.session;

import com.bosch.softtec.cloud.client.transport.channel.Processor;
import com.bosch.softtec.cloud.client.transport.channel.frame.Frame;
import com.bosch.softtec.cloud.client.transport.credentials.Credentials;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.exception.CloudException;
import com.bosch.softtec.cloud.client.exception.DetailedException;
import com.bosch.softtec.cloud.client.exception.MessageException;
import com.bosch.softtec.cloud.client.exception.ProtocolVersionException;
import com.bosch.softtec.cloud.thrift.common.nightling.session.TEstablishedSessionRequest;
import com.bosch.softtec.cloud.thrift.common.nightling.session.TInitSessionRequest;
import com.bosch.softtec.cloud.thrift.common.nightling.session.TInitSessionResponse;
import com.bosch.softtec.cloud.thrift.common.nightling.session.TMetaData;

import java.util.Calendar;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.TSerializer;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SessionHandler extends Processor {

    private static final Logger logger = LoggerFactory.getLogger("SessionHandler");

    /**
     * Status stamped on every outgoing frame. It starts as AUTHENTICATE, becomes ESTABLISHED after
     * a grant, and becomes RENEW or AUTHENTICATE after a rejection.
     */
    public SessionStatus state;

    /**
     * Thrift object serialized into each outgoing payload: a login request until a grant, then an
     * established-session request.
     */
    public TBase<?, ?> request;

    public Credentials credentials;

    /**
     * One instance shared by every request built here; createMetaData updates it in place rather
     * than creating a new one.
     */
    public TMetaData metaData = new TMetaData();


    /**
     * Creates a session handler for the given credentials.
     *
     * @param credentials the account to create or authenticate a session for.
     */
    public SessionHandler(final Credentials credentials) {
        this.credentials = credentials;
        // Must come after the credentials are assigned, since createInitRequest reads the user
        // name and password from them.
        this.request = createInitRequest();
        this.state = SessionStatus.AUTHENTICATE;
    }


    @Override
    public final Object process(final Object data) throws ClientException {
        if(!(data instanceof Frame)) {
            throw new CloudException("Input must be of type frame!");
        }
        final Frame frame = (Frame)data;
        frame.session = state;

        try {
            frame.payload = new TSerializer(new TBinaryProtocol.Factory()).serialize(request);
        }catch(TException e) {
            throw new DetailedException("Could not serialize session payload.", e);
        }

        final Frame result = (Frame)next.process(frame);

        // Statuses such as ESTABLISHED, AUTHENTICATE, RENEW or KILL arriving on the reply fall
        // through to default and throw.
        switch(result.session) {
            case OK:
                break;

            case UNKNOWN:
            case EXPIRED:
                // State and request are reset before throwing, so the next call sends a fresh
                // login marked RENEW instead of the rejected session id.
                state = SessionStatus.RENEW;
                request = createInitRequest();
                throw new CloudException("The server did not accept the expired session id.");
                
            case CORRUPTED_PAYLOAD:
                throw new ProtocolVersionException("The outgoing payload was corrupted and could not be decoded");

            case INVALID_SESSION:
                state = SessionStatus.AUTHENTICATE;
                request = createInitRequest();
                throw new CloudException("The server did not accept the session id.");

            case INVALID_CREDENTIALS:
                throw new MessageException(credentials.username);

            case ILLEGAL_CODE:
                throw new CloudException("The server did not understand our session code.");

            case GRANTED:
                try {
                    final TInitSessionResponse response = new TInitSessionResponse();
                    new TDeserializer(new TBinaryProtocol.Factory()).deserialize(response, result.payload);

                    final TEstablishedSessionRequest sessionRequest = new TEstablishedSessionRequest();
                    sessionRequest.sessionId = response.sessionId;
                    sessionRequest.metaData = createMetaData();
                    request = sessionRequest;
                }catch(final TException e) {
                    throw new ProtocolVersionException("Could not de-serialize session payload.", e);
                }

                // Reached only after the new request is in place; a deserialization failure throws
                // first and leaves both the state and the login request unchanged.
                state = SessionStatus.ESTABLISHED;
                break;

            default:
                throw new CloudException("State not defined: " + state.code);
        }
        return result;
    }


    public final TMetaData createMetaData() {
        // time zone offset including daylight saving time, in milliseconds
        final Calendar calendar = Calendar.getInstance();
        // For example, a zone one hour east of UTC during summer time gives 3600000 + 3600000 =
        // 7200000.
        final int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);

        metaData.timeOffset = offset;
        metaData.setTimeOffsetIsSet(true);
        return metaData;
    }


    /**
     * Builds a login request from the stored credentials with freshly refreshed metadata; it is
     * used by the constructor and after the server rejects a session.
     */
    public final TInitSessionRequest createInitRequest() {
        final TInitSessionRequest request = new TInitSessionRequest();
        request.user = credentials.username;
        request.password = credentials.password;
        request.metaData = createMetaData();
        return request;
    }
}
