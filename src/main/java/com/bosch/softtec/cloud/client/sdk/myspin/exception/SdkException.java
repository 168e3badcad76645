/*
 * A final exception type that hands either a message or a cause to its base class.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.exception;

import com.bosch.softtec.cloud.client.exception.BaseException;

public final class SdkException extends BaseException {

  public SdkException(String message) {

    super(message);
  }

  public SdkException(Throwable cause) {

    super(cause);
  }
}
