namespace java com.bosch.softtec.cloud.thrift.myspin.common

struct TStructInformation {
  1: required i32 majorVersion
  2: required i32 minorVersion
}
