/*
 * Holds a test server's name, host and country, and builds its download and upload URLs over plain
 * HTTP.
 */
package com.open.newtool.modules.speedtest;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class TestPoint implements Serializable {
    private String testPointName;
    private String testPointHost;
    private String testCountry;

    public TestPoint(String testPointName,String testPointHost,String testCountry){
        this.testPointName = testPointName;
        this.testPointHost = testPointHost;
        this.testCountry = testCountry;
    }

    public String getTestPointDownload() {
        return "http://"+testPointHost+"/speedtest/random4000x4000.jpg";
    }

    public String getTestPointUpload() {
        return "http://"+testPointHost+"/speedtest/upload.php";
    }

    @NonNull
    @Override
    public String toString() {
        return testPointName;
    }


}
