/*
 * Lists the states of an install and maps each one to a numeric result code.
 */
package com.bosch.myspin.serverimpl.service.appinfo;

public enum InstallStatus {
    Unknown,
    InProgress,
    Success,
    Failed,
    NotInstalled,
    NotAllowed;

    /**
     * Codes for Failed, NotInstalled and NotAllowed all have the high bit set: InProgress gives
     * 0x01, Success 0x02, Failed 0x80, NotInstalled 0x81 and NotAllowed 0x82. Unknown falls
     * through to the default, 0x00.
     */
    public int toResultCode() {
        int code = 0x00;
        switch (this) {
            case InProgress:
                code = 0x01;
                break;
            case Success:
                code = 0x02;
                break;
            case Failed:
                code = 0x80;
                break;
            case NotInstalled:
                code = 0x81;
                break;
            case NotAllowed:
                code = 0x82;
                break;
            default:
                code = 0x00;
                break;
        }
        return code;
    }

}
