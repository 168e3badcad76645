namespace java com.bosch.softtec.cloud.thrift.myspin.file.service

include "given/common.thrift"
include "given/service_common.thrift"
include "service_common.thrift"

struct TFileRequest {
  1: required common.TStructInformation structInfo = {"majorVersion": 1, "minorVersion": 9}
  2: required service_common.TRequestInformation requestInfo
  3: required string uri
}

struct TFileResponse {
  1: required common.TStructInformation structInfo = {"majorVersion": 1, "minorVersion": 9}
  2: required service_common.TResponseInformation responseInfo
  3: optional binary content
  4: optional string filePath
}
