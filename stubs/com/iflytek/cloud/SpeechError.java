/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechError): the error of a synthesis.
 * The stand-in synthesizer never fails, so onCompleted always gets null.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
