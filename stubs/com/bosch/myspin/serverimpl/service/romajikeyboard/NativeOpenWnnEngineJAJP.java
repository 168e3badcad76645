package com.bosch.myspin.serverimpl.service.romajikeyboard;

import com.bosch.myspin.serversdk.uielements.romajikeyboard.StrSegmentClause;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnWord;

import java.util.ArrayList;

/**
 * Stand-in for the Japanese romaji conversion engine, whose native library (libjni_romajiime)
 * is not in the tree: it keeps engine handles and answers every conversion with no clauses
 * and no candidates, so the keyboard service runs without it. The class of the first commit
 * with the native declarations stays in src/main/duplicates, out of the build.
 */
public class NativeOpenWnnEngineJAJP {
    private static long nextHandle;

    public long mHandle;

    public NativeOpenWnnEngineJAJP() {
        mHandle = nativeCreateOpenWnnEngineJAJP();
    }

    public static void nativeInit(long aHandle) {
    }

    public static synchronized long nativeCreateOpenWnnEngineJAJP() {
        return ++nextHandle;
    }

    public static boolean nativeSetDictionary(long aHandle, int dictionaryLevel) {
        return true;
    }

    public static void nativeFreeOpenWnnEngineJAJP(long aHandle) {
    }

    public static ArrayList<StrSegmentClause> nativeConvert(long aHandle, String[] aRomaji, String[] aKana, int aNumReq) {
        return new ArrayList<StrSegmentClause>();
    }

    public static WnnWord nativeGetNextCandidate(long aHandle) {
        return null;
    }

    public static int nativePredict(long aHandle, String aInput, String aRemain, int aNumReq, int mode) {
        return 0;
    }

    public static int nativeMakeCandidateListOf(long aHandle, int index) {
        return 0;
    }
}
