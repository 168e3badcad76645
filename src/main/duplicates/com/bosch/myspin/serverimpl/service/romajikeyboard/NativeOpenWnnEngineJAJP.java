package com.bosch.myspin.serverimpl.service.romajikeyboard;

import com.bosch.myspin.serversdk.uielements.romajikeyboard.StrSegmentClause;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnWord;

import java.util.ArrayList;

/**
 * NativeOpenWnnEngineJAJP class to wrap a native OpenWnnEngineJAJP.
 */
public class NativeOpenWnnEngineJAJP {

    /**
     * This handle is valid from construction until nativeFreeOpenWnnEngineJAJP. After that it must
     * not be passed to any native method.
     */
    public long mHandle;

    /**
     * Instantiates a native OpenWnnEngineJAJP and stores its handle.
     */
    public NativeOpenWnnEngineJAJP() {
        // The engine is created here but is not ready until nativeInit has been called with this
        // handle.
        mHandle = nativeCreateOpenWnnEngineJAJP();
    }

    /**
     * A native method initializing the engine.
     *
     * @param aHandle
     *            the native handler.
     */
    public static native void nativeInit(long aHandle);

    /**
     * A native method creating a new OpenWnnEngineJAJP object.
     *
     * @return nativeCreateOpenWnnEngineJAJP handler.
     */
    public static native long nativeCreateOpenWnnEngineJAJP();

    /**
     * A native method setting dictionaryLevel in OpenWnnJAJP.
     *
     * @param aHandle
     *            the native handler.
     * @param dictionaryLevel
     *            dictionaryLevel.
     */
    public static native boolean nativeSetDictionary(long aHandle, int dictionaryLevel);

    /**
     * A native method freeing the OpenWnnEngineJAJP object.
     *
     * @param aHandle
     *            the native handler.
     */
    public static native void nativeFreeOpenWnnEngineJAJP(long aHandle);

    /**
     * Converts the input romaji into kana-kanji candidates.
     *
     * @param a_handle
     *            the pointer of the native engine.
     * @param aRomaji
     *            the string array of romaji.
     * @param aKana
     *            the string array of kana characters.
     * @param aNumReq
     *            the requested number of candidates.
     * @return the list of StrSegmentClauses.
     */
    public static native ArrayList<StrSegmentClause> nativeConvert(long a_handle, String[] aRomaji,
                                                          String[] aKana, int aNumReq);

    /**
     * Moves a pointer to the next candidate word.
     *
     * @param aHandle
     *            the handle of the native engine.
     * @return the next candidate.
     */
    public static native WnnWord nativeGetNextCandidate(long aHandle);

    /**
     * Predicts next words corresponding to the input string, and makes a candidate list.
     *
     * @param a_handle
     *            the pointer of the native engine.
     * @param aInput
     *            the input string.
     * @param aRemain
     *            the remaining string.
     * @param aNumReq
     *            the requested number of candidates.
     * @param mode
     *            the mode of this prediction.
     * @return the native result code.
     */
    public static native int nativePredict(long a_handle, java.lang.String aInput,
                                            java.lang.String aRemain, int aNumReq, int mode);

    /**
     * Makes a candidate list of given candidate index.
     *
     * @param a_handle
     *            the pointer of the native engine.
     * @param index
     *            the index of candidates.
     * @return number of candidates.
     */
    public static native int nativeMakeCandidateListOf(long a_handle, int index);
}
