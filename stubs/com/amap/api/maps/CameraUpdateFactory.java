/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdateFactory): the camera moves the
 * code asks for. newLatLngBounds picks the zoom at which the bounds fit the map's size less the
 * padding, on the scale Projection uses.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate zoomIn() {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(current.target, current.zoom + 1);
			}
		};
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(current.target, current.zoom - 1);
			}
		};
	}

	public static CameraUpdate newLatLng(final LatLng target) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(target, current.zoom);
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(target, zoom);
			}
		};
	}

	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
						(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
				double cos = Math.cos(Math.toRadians(center.latitude));
				// 每像素需要的度数（纬度按经度折算），取两个方向中大的那个
				double lonPerPixel = (bounds.northeast.longitude - bounds.southwest.longitude)
						/ Math.max(1, width - 2 * padding);
				// The latitude span is stretched only by 1/cos of the centre latitude, a linear
				// approximation of the Mercator scale that the AMap SDK applies along the whole
				// span, so for tall bounds the zoom chosen here differs from the SDK's.
				double latPerPixel = (bounds.northeast.latitude - bounds.southwest.latitude) / cos
						/ Math.max(1, height - 2 * padding);
				double degreesPerPixel = Math.max(lonPerPixel, latPerPixel);
				// 单点的范围：放到最大级别（AMap 会限制）
				float zoom = degreesPerPixel > 0
						? (float) (Math.log(1 / (Projection.pixelsPerDegree(0) * degreesPerPixel)) / Math.log(2))
						: Float.MAX_VALUE;
				return new CameraPosition(center, zoom);
			}
		};
	}
}
