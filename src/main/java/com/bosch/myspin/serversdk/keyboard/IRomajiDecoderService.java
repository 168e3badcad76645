package com.bosch.myspin.serversdk.keyboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bosch.myspin.serversdk.uielements.romajikeyboard.StrSegmentClause;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnWord;

import java.util.List;

/**
 * Binder of the Japanese romaji decoder service.
 */
public interface IRomajiDecoderService extends IInterface {

    String DESCRIPTOR = "com.bosch.myspin.serversdk.keyboard.IRomajiDecoderService";

    List<StrSegmentClause> convert(List<String> romaji, List<String> kana, int numRequested) throws RemoteException;

    WnnWord getNextCandidate() throws RemoteException;

    boolean predict(String input, String remain, int numRequested, int mode) throws RemoteException;

    void makeCandidateListOf(int strokeClauseLength) throws RemoteException;

    /**
     * The binder on the service side.
     */
    abstract class Stub extends Binder implements IRomajiDecoderService {

        static final int TRANSACTION_convert = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getNextCandidate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_predict = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_makeCandidateListOf = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_convert: {
                    data.enforceInterface(DESCRIPTOR);
                    final List<String> romaji = data.createStringArrayList();
                    final List<String> kana = data.createStringArrayList();
                    final List<StrSegmentClause> result = convert(romaji, kana, data.readInt());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getNextCandidate: {
                    data.enforceInterface(DESCRIPTOR);
                    final WnnWord result = getNextCandidate();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_predict: {
                    data.enforceInterface(DESCRIPTOR);
                    final boolean result = predict(data.readString(), data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_makeCandidateListOf:
                    data.enforceInterface(DESCRIPTOR);
                    makeCandidateListOf(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
