namespace java com.bosch.softtec.cloud.thrift.myspin.service.common

struct TTextI18n {
  1: required string code
  2: required string text
  3: optional string variant
}

struct TResponseInformation {
  1: required i32 statusId
  2: optional string statusText
}
