/*
 * Stand-in for the QQ SDK (com.tencent.tauth.UiError): the error of a QQ share. The stand-in
 * Tencent never reports one.
 */
package com.tencent.tauth;

public class UiError {
}
