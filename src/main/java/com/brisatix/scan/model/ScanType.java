package com.brisatix.scan.model;

/**
 * Scan modes; toBqcScanType gives the engine type name the BQC scan service registers engines under.
 */
public enum ScanType {
    SCAN_MA("MA");

    private final String bqcType;

    ScanType(String bqcType) {
        this.bqcType = bqcType;
    }

    public String toBqcScanType() {
        return bqcType;
    }
}
