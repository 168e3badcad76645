namespace java com.bosch.softtec.cloud.thrift.common.nightling.session

struct TMetaData {
  1: optional i32 timeOffset
}

struct TInitSessionRequest {
  1: required string user
  2: required string password
  3: optional TMetaData metaData
}

struct TInitSessionResponse {
  1: required string sessionId
}

struct TEstablishedSessionRequest {
  1: required string sessionId
  2: optional TMetaData metaData
}
