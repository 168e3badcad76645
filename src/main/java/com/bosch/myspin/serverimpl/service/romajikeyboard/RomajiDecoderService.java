/*
 * Android service whose binder forwards each call to the static native methods of
 * NativeOpenWnnEngineJAJP, all using the one engine handle held in mEngine. The static block loads
 * the jni_romajiime library when the class loads. onCreate creates the engine, initializes it and
 * sets the dictionary level. onDestroy frees the engine. The binder methods rely on onCreate
 * having already run.
 */
package com.bosch.myspin.serverimpl.service.romajikeyboard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bosch.myspin.serversdk.keyboard.IRomajiDecoderService;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.StrSegmentClause;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnWord;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Romaji decoder service backed by the native OpenWnn engine.
 */
public class RomajiDecoderService extends Service {

    /**
     * Logging component for the service.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.Keyboard;

    /**
     * Set in onCreate and freed in onDestroy; every binder method reads its mHandle.
     */
    public NativeOpenWnnEngineJAJP mEngine;

    /**
     * JAJP dictionaryLevel
     */
    public static final int DICTIONARY_LEVEL_NORMAL = 0;

    /**
     * The Stub implementation of service's {@link IRomajiDecoderService} interface.
     */
    public final IRomajiDecoderService.Stub mBinder = new IRomajiDecoderService.Stub() {

        @Override
        public List<StrSegmentClause> convert(List<String> romaji, List<String> kana, int num_requested) {

            // The native convert takes String arrays, so each list is copied into an array sized
            // to that list; romaji and kana are copied separately and may differ in length.
            String[] aRomaji = new String[romaji.size()];
            romaji.toArray(aRomaji);
            String[] aKana = new String[kana.size()];
            kana.toArray(aKana);

            ArrayList<StrSegmentClause> a_strClause = NativeOpenWnnEngineJAJP.
                    nativeConvert(mEngine.mHandle, aRomaji, aKana, num_requested);
            return a_strClause;
        }

        @Override
        public WnnWord getNextCandidate() {
            WnnWord word = null;
            word = NativeOpenWnnEngineJAJP.nativeGetNextCandidate(mEngine.mHandle);
            return word;
        }

        @Override
        public boolean predict(String input, String remain, int aNumReq, int mode) {
            int result = NativeOpenWnnEngineJAJP.nativePredict(mEngine.mHandle, input, remain, aNumReq, mode);
            // Only a native result of exactly 1 maps to true; for example, 0 or 2 both give false.
            boolean ret = (result == 1);
            return ret;
        }

        @Override
        public void makeCandidateListOf(int stroke_clause_length) {
            NativeOpenWnnEngineJAJP.nativeMakeCandidateListOf(mEngine.mHandle, stroke_clause_length);
        }
    };

    static {
        try {
            // If the library cannot be loaded, the error is logged and not rethrown, so the
            // failure only shows later as an UnsatisfiedLinkError at the first native call.
            System.loadLibrary("jni_romajiime");
            Logger.logDebug(logComponent, "RomajiDecoderService/jni_romajiime loaded");
        } catch (UnsatisfiedLinkError e) {
            Logger.logError(logComponent, "RomajiDecoderService/WARNING: Could not load jni_romajiime natives", e);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEngine = new NativeOpenWnnEngineJAJP();
        // Initialization and dictionary setup both take the new handle, so they must follow its
        // creation.
        NativeOpenWnnEngineJAJP.nativeInit(mEngine.mHandle);
        NativeOpenWnnEngineJAJP.nativeSetDictionary(mEngine.mHandle,DICTIONARY_LEVEL_NORMAL);
    }

    @Override
    public void onDestroy() {
        NativeOpenWnnEngineJAJP.nativeFreeOpenWnnEngineJAJP(mEngine.mHandle);
        super.onDestroy();
    }
}
