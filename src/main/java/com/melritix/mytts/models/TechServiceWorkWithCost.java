/*
 * Pairs the name of a technical service job with its cost. Both are kept as strings, so the cost
 * is stored exactly as given, with no numeric parsing.
 */
package com.melritix.mytts.models;

public class TechServiceWorkWithCost {
    private String mWorkName;
    private String mWorkCost;

    public TechServiceWorkWithCost() {
    }

    public TechServiceWorkWithCost(String workName, String workCost) {
        mWorkName = workName;
        mWorkCost = workCost;
    }

    public String getWorkCost() {
        return mWorkCost;
    }

    public String getWorkName() {
        return mWorkName;
    }

    public void setWorkCost(String workCost) {
        mWorkCost = workCost;
    }

    public void setWorkName(String workName) {
        mWorkName = workName;
    }
}
