/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model.AMapNaviCross): only a type in the
 * AMapNaviListener callbacks; the stand-in navigation never reports one.
 */
package com.amap.api.navi.model;

public class AMapNaviCross {
}
