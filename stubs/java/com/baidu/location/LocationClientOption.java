// Stand-in for the Baidu location SDK's LocationClientOption. The scan span (ms; 1000 or more means
// repeated fixes) and the address switch are used; the coordinate type and mode only tune Baidu's
// own engine, so the platform fixes given here ignore them.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Battery_Saving
    }

    int scanSpan;
    boolean needAddress;

    /**
     * Ignored here; the Baidu SDK converts its fixes into this coordinate type.
     */
    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
