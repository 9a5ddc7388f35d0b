/*
 * Plain holder for the option names picked per category, filled by the adapter's click handler
 * through the setters; each field stays null until it is set.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders;

public class ValuationCarHolderChoosenItems {

    /**
     * The fields are public as well as behind accessors. bodyType through interior are the five
     * slots the adapter fills by group index.
     */
    public String bodyType;
    public String conditioner;
    public String drive;
    public String gearBox;
    public String interior;
    public String engineValue;
    public String comment;

    public ValuationCarHolderChoosenItems() {

    }

    public String getBodyType() {
        return bodyType;
    }

    public String getConditioner() {
        return conditioner;
    }

    public String getDrive() {
        return drive;
    }

    public String getEngineValue() {
        return engineValue;
    }

    public String getGearBox() {
        return gearBox;
    }

    public String getInterior() {
        return interior;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setConditioner(String conditioner) {
        this.conditioner = conditioner;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public void setEngineValue(String engineValue) {
        this.engineValue = engineValue;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public void setInterior(String interior) {
        this.interior = interior;
    }
}
