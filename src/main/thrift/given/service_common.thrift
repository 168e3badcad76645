namespace java com.bosch.softtec.cloud.thrift.myspin.service.common

enum TOS {
  ANDROID = 1
  IOS = 2
}

struct TRequestInformation {
  1: required TOS platform
  2: optional string platformVersion
  3: optional string region
  4: optional string languageCode
  5: optional string customerId
  6: optional string cloudSdkVersion
  7: optional string launcherId
  8: optional string launcherVersion
  9: optional string languageVariant
}
