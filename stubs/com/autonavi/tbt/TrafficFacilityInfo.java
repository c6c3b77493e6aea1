/*
 * Stand-in for the AMap navigation SDK's engine type (com.autonavi.tbt.TrafficFacilityInfo): only a type in
 * the AMapNaviListener callbacks; the stand-in navigation never reports one.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
