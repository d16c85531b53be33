/*
 * Tracks the device location through a lazily created singleton: init must be called first,
 * because the constructor reads the static context and every update calls the static callback. The
 * constructor subscribes one listener to whichever of the network and GPS providers are enabled,
 * with a one-minute and 10-metre minimum, then seeds mLastLocation from cached fixes. Each
 * accepted location is stored and forwarded to the callback, and destoryLocationManager
 * unsubscribes the listener.
 */
package com.welvozo.shequ.service;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationGpsManager {

	// 获取定位用户位置最小间隔时间
    private static final int MINTIME = 60000;

    // 获取定位用户位置最小距离间隔
    private static final int MININSTANCE = 10;

    private static LocationGpsManager mInstance;

    private static LocationCallBack mCallback;
    
    private static Context mContext;
    
    private LocationManager mLocationManager;

    private Location mLastLocation = null;

    /**
     * Only stores the values; a call after the singleton exists changes no subscription, but later
     * updates go to the new callback.
     */
    public static void init(Context c, LocationCallBack callback) {
        mContext = c;

        mCallback = callback;
    }

    /**
     * 构造函数
     */
    private LocationGpsManager() {

        // 初始化Location服务
        mLocationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);

        // 当前网络定位是否打开
        boolean gpsEnabled = mLocationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // A provider that is disabled now is not subscribed later, because onProviderEnabled does
        // nothing.
        if (gpsEnabled) {
            // 通过网络获取当前位置
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, MINTIME, MININSTANCE,
                    locationListener);
        }

        gpsEnabled = mLocationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            // 通过GPS获取当前位置
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, MINTIME, MININSTANCE,
                    locationListener);
        }

        // Runs after subscribing, so a cached fix can reach the callback during construction,
        // before getInstance returns.
        SetInitLocation();
    }

    void SetInitLocation() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // With true only enabled providers are considered, and the result may be null.
        String bestLoc = mLocationManager.getBestProvider(criteria, true);

        if (bestLoc != null) {
            Location loc = mLocationManager.getLastKnownLocation(bestLoc);
            if (loc != null)
                updateLocation(loc);

        }

        Location loc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // A cached fix replaces the current one only when strictly newer: if the best provider
        // gave t=100 and network has t=150, network wins, and a GPS fix at t=100 is then skipped;
        // the callback can fire up to three times here.
        if (loc != null && (mLastLocation == null || loc.getTime() > mLastLocation.getTime()))
            updateLocation(loc);

        loc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (loc != null && (mLastLocation == null || loc.getTime() > mLastLocation.getTime()))
            updateLocation(loc);

    }

    /**
     * 获取单例对象
     *
     * @return LocationGpsManager单例对象
     */
    public static LocationGpsManager getInstance() {
        // The first call builds the instance and subscribes the listener; later calls return the
        // same object.
        if (mInstance == null) {
            mInstance = new LocationGpsManager();
        }

        return mInstance;
    }

    /**
     * 位置侦听器<br>
     * 当位置发生变化的时候将回调该函数
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location l) {
            // 位置改变
            updateLocation(l);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 状态改变
            System.out.println("onStatusChanged");
        }
    };

    /**
     * 刷新显示位置
     *
     * @param l 位置
     */
    private void updateLocation(Location l) {
        mLastLocation = l;

        mCallback.onCurrentLocation(l);
    }

    /**
     * 获取当前地理位置
     *
     * @return 当前地理位置
     */
    public Location getMyLocation() {
        // Null until the first fix is stored.
        return mLastLocation;
    }

    // 删除定位管理者
    public void destoryLocationManager() {
        // Stops updates but keeps mInstance, so a later getInstance returns this instance without
        // subscribing again.
        mLocationManager.removeUpdates(locationListener);
    }

    // 定位回调接口
    public interface LocationCallBack {
        /**
         * 当前位置回调函数
         *
         * @param l 当前的位置
         */
        public void onCurrentLocation(Location l);
    }
}
