namespace java com.bosch.softtec.cloud.thrift.myspin.whitelist.service

enum TAppType {
  NATIVE = 1
  VIRTUAL = 2
  WEB = 3
}

struct TAppProperties {
  1: required bool whileMoving
  2: required bool virtualApp
  3: required bool navigation
}
