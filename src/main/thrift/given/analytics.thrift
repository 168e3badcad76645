namespace java com.bosch.softtec.cloud.thrift.myspin.analytics.service

enum TEventType {
  START = 1
  STOP = 2
  ERROR = 3
  CRASH = 4
  PROTOCOL_CONNECTION = 5
  APP_REGISTRATION = 6
  APP_VISIBILITY = 7
  VIEW = 8
  USER_ACTION = 9
  LAUNCHER_VISIBILITY = 10
  LEGACY_APP_VISIBILITY = 11
}

enum TEventAction {
  START = 1
  STOP = 2
  SINGULAR = 3
}

enum TAppDataType {
  REPORT = 1
  MESSAGE = 2
}
