/*
 * Mutable pair of a numeric error code and a description, filled directly or from an ApiErrorCode.
 */
package com.ralnevan.android.ad.base;

import com.ralnevan.android.ad.log.ApiErrorCode;

public final class AdErrorInfo {

  private int code;
  private String description;

  /**
   * The no-argument form leaves the code at 0 and the description null until the setters run.
   */
  public AdErrorInfo() { }

  public AdErrorInfo(int code, String description) {
    this.code = code;
    this.description = description;
  }

  public AdErrorInfo(ApiErrorCode errorCode) {
    this.code = errorCode.getCode();
    this.description = errorCode.getDescription();
  }

  public AdErrorInfo(ApiErrorCode errorCode, byte marker) {
    this.code = errorCode.getCode();
    this.description = errorCode.getDescription();
  }

  public final int getCode() {
    return this.code;
  }

  public final void setCode(int code) {
    this.code = code;
  }

  public final String getDescription() {
    return this.description;
  }

  public final void setDescription(String description) {
    this.description = description;
  }

  @Override
  public final String toString() {
    // For example, code 404 with description "Not Found" prints as 404:Not Found, and a null
    // description prints as null.
    return Integer.toString(this.code) + ":" + this.description;
  }
}
