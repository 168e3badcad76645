package com.bosch.myspin.launcherlib.internal;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bosch.myspin.launcherlib.MySpinKeyboard;
import com.bosch.myspin.launcherlib.R;
import com.bosch.myspin.serverimpl.CoordinateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for accessing keyboard resources
 */
public final class KeyboardRegistry {

    /**
     * Map containing keyboardId to keyboard resource
     */
    public static final Map<String, Integer> keyboardResources = new HashMap<String, Integer>();

    /**
     * The SDK's internal list of all keyboards.
     */
    public static List<MySpinKeyboard> keyboards;

    /**
     * A keyboard carrying its display name translated into every region listed in the
     * keyboard_translations resource plus English. Equality compares the id info and the
     * translations; the hash uses only the id info, which stays consistent with equals.
     */
    public static final class LocalizedKeyboard implements MySpinKeyboard {

        public Map<String, String> translations;
        public CoordinateUtils.KeyboardInfo keyboardInfo;

        public LocalizedKeyboard(@NonNull final CoordinateUtils.KeyboardInfo keyboardInfo,
                @NonNull final Context context) {
            this.keyboardInfo = keyboardInfo;

            // populate the translations map
            translations = new HashMap<String, String>();
            // Entries are resource qualifiers such as "de" or "pt-rBR"; each entry also becomes
            // the key of its translation in the map.
            ArrayList<String> localizedResources =
                    new ArrayList<String>(Arrays.asList(context.getString(R.string.keyboard_translations).split(",")));
            // add english as default
            localizedResources.add(Locale.ENGLISH.getLanguage());
            for (String region : localizedResources) {
                // Splits a qualifier such as "pt-rBR" into language "pt" and country "BR"; a plain
                // "de" yields an empty country.
                String[] tokens = region.split("-r");
                String language = tokens[0];
                String country = (tokens.length > 1) ? tokens[1] : "";

                Locale locale = new Locale(language, country);

                // initialize configuration with current settings from which to change locale
                Configuration languageConfig = new Configuration(context.getResources().getConfiguration());
                languageConfig.setLocale(locale);

                // create configuration based off default and update locale, then get this context to retrieve locale
                // translation
                Context localizedContext = context.createConfigurationContext(languageConfig);
                // Throws if the keyboard id has no entry in keyboardResources, because unboxing
                // the null lookup result fails; every id from getKeyboardInfos needs a mapping in
                // the static block.
                String translation = localizedContext.getResources().getString(
                        keyboardResources.get(keyboardInfo.keyboardId));
                translations.put(region, translation);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getKeyboardId() {
            return keyboardInfo.keyboardId;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LocalizedKeyboard)) {
                return false;
            }

            LocalizedKeyboard keyboard = (LocalizedKeyboard) o;

            // Two keyboards with the same id info but different translations are unequal, while
            // their hash codes stay the same.
            if (translations != null ? !translations.equals(keyboard.translations) : keyboard.translations != null) {
                return false;
            }
            return keyboardInfo != null ? keyboardInfo.equals(keyboard.keyboardInfo) : keyboard.keyboardInfo == null;

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            return keyboardInfo != null ? keyboardInfo.hashCode() : 0;
        }
    }

    static {
        keyboardResources.put("com.bosch.myspin.keyboard.en", R.string.com_bosch_myspin_keyboard_en);
        keyboardResources.put("com.bosch.myspin.keyboard.de", R.string.com_bosch_myspin_keyboard_de);
        keyboardResources.put("com.bosch.myspin.keyboard.es", R.string.com_bosch_myspin_keyboard_es);
        keyboardResources.put("com.bosch.myspin.keyboard.fr", R.string.com_bosch_myspin_keyboard_fr);
        keyboardResources.put("com.bosch.myspin.keyboard.nl", R.string.com_bosch_myspin_keyboard_nl);
        keyboardResources.put("com.bosch.myspin.keyboard.pt", R.string.com_bosch_myspin_keyboard_pt);
        keyboardResources.put("com.bosch.myspin.keyboard.ru", R.string.com_bosch_myspin_keyboard_ru);
        keyboardResources.put("com.bosch.myspin.keyboard.ko", R.string.com_bosch_myspin_keyboard_ko);
        keyboardResources.put("com.bosch.myspin.keyboard.ar", R.string.com_bosch_myspin_keyboard_ar);
        keyboardResources.put("com.bosch.myspin.keyboard.ja", R.string.com_bosch_myspin_keyboard_romaji);
        keyboardResources.put("com.bosch.myspin.keyboard.pinyin", R.string.com_bosch_myspin_keyboard_pinyin);
    }

    /**
     * Instantiates a new Keyboard registry.
     */
    private KeyboardRegistry() {
    }

    /**
     * Lazy initializing keyboard list based on supported keyboard ids and localization
     * @return complete list of keyboards
     */
    public synchronized static List<MySpinKeyboard> getKeyboards(@NonNull final Context context) {
        // Built once on the first call and cached; later calls reuse the translations resolved
        // with the first context, even if the locale changes afterwards.
        if (keyboards == null) {
            keyboards = new ArrayList<MySpinKeyboard>();
            /**
             * NOTE: this block does NOT respect the current prefs settings so as to always contain all the names.
             */
            for (CoordinateUtils.KeyboardInfo keyboardInfo : CoordinateUtils.getKeyboardInfos()) {
                // Unlike getAllowedKeyboards, this list ignores the preferences, so every keyboard
                // keeps its translated names.
                keyboards.add(new LocalizedKeyboard(keyboardInfo, context));
            }
        }

        /**
         * NOTE: this returns a copy of the complete list
         */
        return new ArrayList<MySpinKeyboard>(keyboards);
    }

    /**
     * Gets currently allowed keyboards based on current preferences -- serialized
     *
     * @param context the context
     * @return the allowed keyboards
     */
    public synchronized static List<MySpinKeyboard> getAllowedKeyboards(@NonNull final Context context) {
        // Both methods lock the class, so calling getKeyboards from here re-enters the same lock
        // without blocking.
        List<MySpinKeyboard> allKeyboards = getKeyboards(context);

        ArrayList<String> availableKeyboards = getPreferredKeyboardIds(context);

        // remove any keyboards not available
        ArrayList<MySpinKeyboard> trimmedList = new ArrayList<MySpinKeyboard>(allKeyboards);
        Iterator<MySpinKeyboard> iterator = trimmedList.iterator();
        while (iterator.hasNext()) {
            MySpinKeyboard mySpinKeyboard = iterator.next();
            // Keeps only keyboards whose id is in the preferred list, in the order of the full
            // list; English stays when no preference is stored.
            if (!availableKeyboards.contains(mySpinKeyboard.getKeyboardId())) {
                iterator.remove();
            }
        }
        return trimmedList;
    }

    /**
     * Gets the user's current preferred keyboards, so as to comply with the allowed list.
     */
    public synchronized static ArrayList<String> getPreferredKeyboardIds(@NonNull final Context context) {
        // The stored set is copied before use, so later edits of the list never touch the
        // preferences' own set.
        Set<String> availableKeyboards = IviInfoPreferences.getInstance(context).preferences
                .getStringSet("com.bosch.myspin.PREF_PREFERRED_KEYBOARDS", new HashSet<String>());

        ArrayList<String> trimmedList = new ArrayList<String>(availableKeyboards);

        // Make sure there is at least English keyboard
        if (trimmedList.size() == 0) {
            trimmedList.add("com.bosch.myspin.keyboard.en");
        }
        return trimmedList;
    }

    /**
     * Sets preferred keyboards to serialized access
     * @param context the context
     * @param preferredKeyboards the preferred keyboards
     * @return true if preference changed, false otherwise
     */
    public synchronized static boolean setPreferredKeyboards(@NonNull final Context context, @NonNull final Set<MySpinKeyboard> preferredKeyboards) {
        // generate the new setting
        HashSet<String> preferredKeyboardIds = new HashSet<String>();
        for (MySpinKeyboard mySpinKeyboard : preferredKeyboards) {
            // Rejects any foreign MySpinKeyboard implementation before anything is stored, so a
            // failing call leaves the preference unchanged.
            if (!(mySpinKeyboard instanceof LocalizedKeyboard)) {
                throw new IllegalArgumentException("Not a valid MySpinKeyboard");
            }
            preferredKeyboardIds.add(mySpinKeyboard.getKeyboardId());
        }

        // get the previous setting
        Set<String> oldPreferredKeyboardIds = IviInfoPreferences.getInstance(context).preferences
                .getStringSet("com.bosch.myspin.PREF_PREFERRED_KEYBOARDS", new HashSet<String>());

        // apply() writes asynchronously; the return value compares against the set read just
        // before the write.
        IviInfoPreferences.getInstance(context).preferences.edit()
                .putStringSet("com.bosch.myspin.PREF_PREFERRED_KEYBOARDS", preferredKeyboardIds).apply();

        // return true if the set of keyboards changed, false otherwise
        return !oldPreferredKeyboardIds.equals(preferredKeyboardIds);
    }
}
