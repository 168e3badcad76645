package com.bosch.softtec.cloud.client.sdk.myspin.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persisted by ORMLite with the Locale stored as a serialized value.
 */
@DatabaseTable(tableName = "language")
public class Language {

  public static final Logger LOG = LoggerFactory.getLogger("Language");

  @DatabaseField(generatedId = true)
  public long id;

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  public Locale locale;

  public Language() {
    // ORMLite needs a no-arg constructor
  }

  /**
   * Initializes a new instance with the given isoLanguageCode.
   *
   * @param isoLanguageCode ISO-conform language code.
   */
  public Language(String isoLanguageCode) {

    // Null becomes an empty language, so getIsoCode returns "" rather than throwing.
    if (isoLanguageCode == null) {
      LOG.warn("isoLanguageCode is null - using empty String instead.");
      isoLanguageCode = "";
    }

    // Lower-cased so "DE" and "de" produce equal languages.
    this.locale = new Locale(isoLanguageCode.toLowerCase(Locale.ROOT));
  }

  @Override
  public boolean equals(Object obj) {

    // Equality and hashCode both use only the ISO language code, keeping them consistent.
    return obj instanceof Language && this.getIsoCode().equals(((Language) obj).getIsoCode());
  }

  /**
   * Retrieves the ISO-conform language code of this language.
   *
   * @return The ISO-conform language code of this language.
   */
  public String getIsoCode() {

    return locale.getLanguage();
  }

  @Override
  public int hashCode() {

    return this.getIsoCode().hashCode();
  }

  @Override
  public String toString() {

    return "Language [code= " + this.getIsoCode() + "]";
  }
}
