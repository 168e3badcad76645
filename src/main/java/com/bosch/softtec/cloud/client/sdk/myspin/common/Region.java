package com.bosch.softtec.cloud.client.sdk.myspin.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Comparator;
import java.util.Locale;

/**
 * Persisted by ORMLite and passed between Android components as a Parcelable.
 */
@DatabaseTable(tableName = "region")
public class Region implements Parcelable {

  /**
   * Android uses this to rebuild Region instances from a Parcel.
   */
  public static final Creator<Region> CREATOR = new Creator<Region>() {

    @Override
    public Region createFromParcel(Parcel in) {

      return new Region(in);
    }

    @Override
    public Region[] newArray(int size) {

      return new Region[size];
    }
  };

  /**
   * Not a database field, so it is not stored; only parcels carry it.
   */
  public String localizedName;

  @DatabaseField(generatedId = true)
  public long id;

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  public Locale locale;

  public Region() {
    // for ORMLite
  }

  /**
   * Initializes a new instance with the given ISO conform region code. Example: DE for Germany.
   *
   * @param iso3166 ISO-conform region code. Must not be null or empty and must resolve to ISO 3166.
   * @throws IllegalArgumentException If region code is null, empty or cannot be resolved to ISO
   *                                  3166.
   */
  public Region(String iso3166) {

    // Unlike Language, invalid input throws instead of falling back.
    if (iso3166 == null || iso3166.isEmpty()) {
      throw new IllegalArgumentException("Region code is null or empty!");
    }

    // Upper-cased because Locale country codes are upper case; "de" becomes "DE".
    iso3166 = iso3166.toUpperCase(Locale.ROOT); // ensure that region code is uppercase

    boolean validCode = false;

    // The region code is valid if one of the available Java Locales has it as its country.
    for (Locale locale : Locale.getAvailableLocales()) {
      if (iso3166.equals(locale.getCountry())) {
        validCode = true;
        break;
      }
    }

    // A code counts as valid only if some installed Locale uses it, so the result depends on the
    // runtime's locale data.
    if (!validCode) {
      throw new IllegalArgumentException("Region code is invalid. Check if it conforms to the"
          + " ISO 3166 rules.");
    }
    // Initialize this region with the two letter code resolving to it.
    // Call Locale(language,
    // country) constructor with empty language to get region only.
    this.locale = new Locale("", iso3166);
  }

  /**
   * Initializes a new instance by reading from the given {@link Parcel}. The fields have to be
   * read in the very same order like they were written to that {@link Parcel}.
   *
   * @param in {@link Parcel} to read from.
   */
  public Region(Parcel in) {

    // Must match the order in writeToParcel: id, locale, then localizedName.
    this.id = in.readLong();
    this.locale = (Locale) in.readSerializable();
    this.localizedName = in.readString();
  }

  @Override
  public boolean equals(Object obj) {

    // Only the country code matters; id and localizedName are ignored, so rows with different ids
    // can be equal.
    return obj instanceof Region && this.getIsoCode().equals(((Region) obj).getIsoCode());
  }

  @Override
  public int describeContents() {

    return 0;
  }

  public String getIsoCode() {

    return locale.getCountry();
  }

  @Override
  public int hashCode() {

    return this.getIsoCode().hashCode();
  }

  @Override
  public String toString() {

    // Prints the whole Locale, for example "_DE", not just the country code.
    return "Region [" + "code=" + locale + "]";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // Field order here must match the Parcel constructor.
    dest.writeLong(this.id);
    dest.writeSerializable(this.locale);
    dest.writeString(this.localizedName);
  }

  /**
   * A Comparator for Region instances, comparing them by their Region#localizedName field.
   */
  public static final class RegionNameComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

      // Throws NullPointerException if either region has no localizedName.
      return ((Region) lhs).localizedName.compareTo(((Region) rhs).localizedName);
    }
  }
}
