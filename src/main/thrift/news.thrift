namespace java com.bosch.softtec.cloud.thrift.myspin.news.service

include "given/common.thrift"
include "given/service_common.thrift"

struct TNewsRequest {
  1: required common.TStructInformation structInfo = {"majorVersion": 1, "minorVersion": 9}
  2: required service_common.TRequestInformation requestInfo
  3: optional i64 lastUpdated
}
