namespace java com.bosch.softtec.cloud.thrift.myspin.whitelist.service

include "given/common.thrift"
include "given/service_common.thrift"
include "given/whitelist.thrift"
include "service_common.thrift"

struct TAllowedVehicleData {
  1: required i64 key
  2: required bool urgent
}

struct TWebAppProperties {
  1: optional string appUrl
  2: optional string username
  3: optional string password
  4: optional string nativeId
}

struct TOAuthProvider {
  1: optional string name
  2: optional string authorizeURL
  3: optional string scope
  4: optional string accessTokenURL
  5: optional string revokeTokenURL
  6: optional map<string, string> properties
}

struct TAppInfo {
  1: required i32 id
  2: required string appId
  3: required string name
  4: optional string desc
  5: optional string company
  6: optional i32 textColor
  7: optional whitelist.TAppType appType
  8: required whitelist.TAppProperties properties
  9: optional set<service_common.TTextI18n> i18nNames
  10: optional set<service_common.TTextI18n> i18nDescriptions
  11: optional list<string> unsupportedVersions
  12: required bool integratedIcon
  13: optional string icon
  14: optional i32 iconId
  15: optional string tile
  16: optional i32 tileId
  17: optional string downloadIdentifier
  18: optional set<TAllowedVehicleData> allowedVehicleData
  19: optional TWebAppProperties webAppProperties
  20: optional set<TOAuthProvider> oAuthProvider
  21: optional string osVersionBlacklist
}

struct TRegionList {
  1: required string code
  2: required list<i32> apps
}

struct TAppCategory {
  1: required string name
  2: optional list<i32> apps
  3: optional set<service_common.TTextI18n> i18nNames
}

struct TWhitelistRequest {
  1: required common.TStructInformation structInfo = {"majorVersion": 1, "minorVersion": 9}
  2: required service_common.TRequestInformation requestInfo
  3: optional i64 lastUpdated
  4: required string whitelistName
}
