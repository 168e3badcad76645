namespace java com.bosch.softtec.cloud.thrift.myspin.analytics.service

include "given/analytics.thrift"

struct TEvent {
  1: required analytics.TEventType eventType
  2: required analytics.TEventAction eventAction
  3: required i64 timestamp
  4: optional i32 timeOffset
  5: optional string groupId
  6: optional string parentGroupId
  7: optional string region
  8: optional string language
  9: optional string launcherId
  10: optional string launcherVersion
  11: optional string cloudSdkVersion
  12: optional binary payload
  13: optional analytics.TAppDataType appDataType
  14: optional map<string, string> properties
}
